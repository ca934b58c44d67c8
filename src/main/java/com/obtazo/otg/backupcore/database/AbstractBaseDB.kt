/*
 * Wraps a single SQLiteDatabase handle opened from a file, and runs every query, insert, update,
 * replace, delete and raw SQL call through it, turning SQLiteException or SQLException into
 * DatabaseException. The handle is shared state: each operation first checks it for null and
 * returns an empty result (null, 0 or -1) instead of failing. It then locks on the handle object
 * so that calls from different threads do not interleave. openDatabase must succeed before any
 * operation does real work, and after close or deleteDatabaseFile the operations do nothing until
 * the database is opened again.
 */
package com.obtazo.otg.backupcore.database

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.obtazo.otg.backupcore.exception.DatabaseException
import java.io.File

abstract class AbstractBaseDB {
    companion object {
        const val __ID = "__ID"
        const val COLUMN_TABLE_NAME = "_table"
        const val COLUMN_ROW = "row"
        const val COLUMN_COLUMN = "column"
        @JvmField val COLUMN_NAME = "name"
        @JvmField val COLUMN_VALUE = "value"
        const val COLUMN_BLOB = "image"
    }

    /**
     * Null whenever no database is open; every operation tests this before locking on it.
     */
    private var mSQLiteDatabase: SQLiteDatabase? = null
    /**
     * Set only after a successful open and kept after close, so deleteDatabaseFile still knows
     * which file belongs to the handle.
     */
    private var mDatabaseFile: File? = null

    @Throws(DatabaseException::class)
    constructor(databaseFile: File?) {
        // A null file leaves the instance with no database, so every operation returns its empty
        // result.
        openDatabase(databaseFile)
    }

    /**
     * Run by the garbage collector, this closes a handle the owner never closed.
     */
    protected fun finalize() {
        close()
    }

    @Throws(DatabaseException::class)
    fun openDatabase(databaseFile: File?) {
        // A null file returns early and keeps the current handle and file as they are.
        if (databaseFile == null) {
            return
        }
        // SQLite cannot create a file in a directory that does not exist, so the parent
        // directories are made first.
        if (!databaseFile.getParentFile().exists()) {
            databaseFile.getParentFile().mkdirs()
        }
        // Closes any handle that is already open before replacing it, so reopening does not leave
        // the old connection open.
        close()
        try {
            // CREATE_IF_NECESSARY creates a missing file; NO_LOCALIZED_COLLATORS opens the
            // database without setting up localized collation.
            mSQLiteDatabase = SQLiteDatabase.openDatabase(databaseFile.absolutePath, null, SQLiteDatabase.CREATE_IF_NECESSARY or SQLiteDatabase.NO_LOCALIZED_COLLATORS)
        } catch (e: SQLiteException) {
            throw DatabaseException(e)
        }
        // Set only after the open succeeds; a failed open leaves the handle null and the previous
        // file reference in place.
        mDatabaseFile = databaseFile
    }

    fun isDatabaseReady(): Boolean {
        // False both before any open and after close, because close sets the field to null.
        return mSQLiteDatabase != null && mSQLiteDatabase!!.isOpen
    }

    fun close() {
        if (mSQLiteDatabase != null) {
            // Locking on the handle lets a running operation finish before the close; setting the
            // field to null makes later calls return empty results.
            synchronized(mSQLiteDatabase!!) {
                mSQLiteDatabase!!.close()
                mSQLiteDatabase = null
            }
        }
    }

    fun deleteDatabaseFile(): Boolean {
        if (mSQLiteDatabase != null) {
            synchronized(mSQLiteDatabase!!) {
                if (mSQLiteDatabase!!.isOpen) {
                    close()
                }
                // SQLiteDatabase.deleteDatabase also removes the journal and related side files,
                // and returns false if it deleted nothing.
                return SQLiteDatabase.deleteDatabase(mDatabaseFile!!)
            }
        }
        // With no handle, nothing is deleted, even when mDatabaseFile is still set.
        return false
    }

    fun getDatabaseFile(): File? {
        return mDatabaseFile
    }

    fun getDatabase(): SQLiteDatabase? {
        return mSQLiteDatabase
    }

    @Throws(DatabaseException::class)
    fun query(table: String, columns: Array<String>?, selection: String?, selectionArgs: Array<String?>?, groupBy: String?, having: String?, orderBy: String?): Cursor? {
        // Returns null instead of throwing when no database is open; the caller owns the returned
        // cursor and must close it.
        if (mSQLiteDatabase == null) return null
        synchronized(mSQLiteDatabase!!) {
            try {
                return mSQLiteDatabase!!.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)
            } catch (e: SQLiteException) {
                throw DatabaseException(e)
            }
        }
    }

    @Throws(DatabaseException::class)
    fun delete(table: String, whereClause: String?, whereArgs: Array<String>?): Int {
        if (mSQLiteDatabase == null) return 0
        synchronized(mSQLiteDatabase!!) {
            try {
                return mSQLiteDatabase!!.delete(table, whereClause, whereArgs)
            } catch (e: SQLiteException) {
                throw DatabaseException(e)
            }
        }
    }

    @Throws(DatabaseException::class)
    fun insert(table: String, nullColumnHack: String?, values: ContentValues?): Long {
        // -1 is also what SQLiteDatabase.insert returns on its own failure, so a caller cannot
        // tell "closed" from "insert failed".
        if (mSQLiteDatabase == null) return -1
        synchronized(mSQLiteDatabase!!) {
            try {
                return mSQLiteDatabase!!.insert(table, nullColumnHack, values)
            } catch (e: SQLiteException) {
                throw DatabaseException(e)
            }
        }
    }

    @Throws(DatabaseException::class)
    fun insert(table: String, nullColumnHack: String?, valuesList: List<ContentValues>?): List<Long>? {
        // An empty or null list returns null, not an empty list.
        if (mSQLiteDatabase == null || valuesList == null || valuesList.isEmpty()) return null

        val rowIds = ArrayList<Long>()
        synchronized(mSQLiteDatabase!!) {
            // All rows run in one transaction. SQLiteDatabase.insert returns -1 for a row it
            // cannot insert, and the other rows still commit.
            mSQLiteDatabase!!.beginTransaction()
            try {
                for (values in valuesList) {
                    rowIds.add(mSQLiteDatabase!!.insert(table, nullColumnHack, values))
                }

                mSQLiteDatabase!!.setTransactionSuccessful()
            } catch (e: SQLiteException) {
                throw DatabaseException(e)
            } finally {
                // Runs even when an exception is thrown; if setTransactionSuccessful was not
                // reached, the transaction is rolled back.
                mSQLiteDatabase!!.endTransaction()
            }
        }
        // The row ids are in the same order as valuesList.
        return rowIds
    }

    @Throws(DatabaseException::class)
    fun update(table: String, values: ContentValues?, whereClause: String?, whereArgs: Array<String>?): Int {
        if (mSQLiteDatabase == null) return 0
        synchronized(mSQLiteDatabase!!) {
            try {
                return mSQLiteDatabase!!.update(table, values, whereClause, whereArgs)
            } catch (e: SQLiteException) {
                throw DatabaseException(e)
            }
        }
    }

    @Throws(DatabaseException::class)
    fun replace(table: String, nullColumnHack: String?, initialValues: ContentValues?): Long {
        if (mSQLiteDatabase == null) return -1
        synchronized(mSQLiteDatabase!!) {
            try {
                return mSQLiteDatabase!!.replace(table, nullColumnHack, initialValues)
            } catch (e: SQLiteException) {
                throw DatabaseException(e)
            }
        }
    }

    @Throws(DatabaseException::class)
    fun replace(table: String, nullColumnHack: String?, valuesList: List<ContentValues>?): List<Long>? {
        // Same rules as the list insert: an empty or null list, or no open database, returns null.
        if (mSQLiteDatabase == null || valuesList == null || valuesList.size <= 0) return null

        val rowIds = ArrayList<Long>()
        synchronized(mSQLiteDatabase!!) {
            mSQLiteDatabase!!.beginTransaction()
            try {
                for (values in valuesList) {
                    rowIds.add(mSQLiteDatabase!!.replace(table, nullColumnHack, values))
                }
                mSQLiteDatabase!!.setTransactionSuccessful()
            } catch (e: SQLiteException) {
                throw DatabaseException(e)
            } finally {
                mSQLiteDatabase!!.endTransaction()
            }
        }
        return rowIds
    }

    @Throws(DatabaseException::class)
    fun execSQL(sql: String) {
        // An empty string or a missing database does nothing and throws nothing.
        if (sql.length > 0 && mSQLiteDatabase != null) {
            synchronized(mSQLiteDatabase!!) {
                try {
                    mSQLiteDatabase!!.execSQL(sql)
                } catch (e: SQLException) {
                    throw DatabaseException(e)
                }
            }
        }
    }

    @Throws(DatabaseException::class)
    fun rawQuery(sql: String, selectionArgs: Array<String>?): Cursor? {
        if (sql.length > 0 && mSQLiteDatabase != null) {
            synchronized(mSQLiteDatabase!!) {
                try {
                    return mSQLiteDatabase!!.rawQuery(sql, selectionArgs)
                } catch (e: SQLException) {
                    throw DatabaseException(e)
                }
            }
        }
        // Also reached for an empty sql string.
        return null
    }

    @Throws(DatabaseException::class)
    protected fun isExistingTable(tableName: String): Boolean {
        // A closed or missing database, or an empty name, counts as "no such table".
        if (tableName.length == 0 || mSQLiteDatabase == null || !mSQLiteDatabase!!.isOpen()) {
            return false
        }

        var existing = false
        // Type and name are passed as bound arguments, so no quoting is needed.
        val selectionArgs = arrayOf("table", tableName)

        var cursor : Cursor? = null;
        try {
            cursor = rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                    selectionArgs)
            // -1 when the cursor is null or has no row, which makes existing false.
            val columnCount: Int = if (cursor != null && cursor.moveToFirst()) cursor.getInt(0) else -1
            existing = columnCount > 0
        } catch (e: java.lang.IllegalStateException) {
            return existing // false
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return existing
    }

    @Throws(DatabaseException::class)
    protected fun countTable(tableName: String): Int {
        if (tableName.length > 0) {
            var count = 0
            var cursor : Cursor? = null;
            try {
                // A table name cannot be bound as a "?" argument, so it is joined into the SQL
                // text; the caller passes a plain identifier.
                cursor = rawQuery("SELECT count(*) FROM " + tableName, null)
                if (cursor != null && cursor.moveToFirst()) {
                    count =  cursor.getInt(0)
                }
            } finally {
                if (cursor != null) {
                    cursor.close()
                }
            }
            // Stays 0 when no database is open, because rawQuery then returns null.
            return count
        }
        return 0
    }
}
