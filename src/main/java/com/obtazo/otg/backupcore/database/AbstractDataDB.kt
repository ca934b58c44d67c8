/*
 * Adds a context table to the base wrapper that maps data table names to provider URIs, plus
 * helpers that create data tables or widen them on demand. The constructor opens the file through
 * the base class and then creates the context table if it is missing, so the table exists before
 * any subclass call. ensureDataTableExists either builds a table from a ColumnsDescription or
 * builds a generic row/column/name/value/image table. On a table that already exists, it adds any
 * described columns that are missing. Subclasses supply count().
 */
package com.obtazo.otg.backupcore.database

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.obtazo.otg.backupcore.exception.DatabaseException
import java.io.File
import java.util.Vector

abstract class AbstractDataDB : AbstractBaseDB {

    companion object {
        const val TABLE_CONTEXT = "context"
        const val COLUMN_PROVIDER_URL = "url"
        /**
         * Built once when the class loads: two string columns, name and value, with name as both
         * the primary and the compare column.
         */
        val nameValueNoidColumnsDescription: ColumnsDescription = nameValueNoidColumnsDescription()

        private fun nameValueNoidColumnsDescription(): ColumnsDescription {
            val description = ColumnsDescription()
            description.put(COLUMN_NAME, String::class.java)
            description.put(COLUMN_VALUE, String::class.java)
            description.addPrimaryColumn(COLUMN_NAME)
            description.addCompareColumn(COLUMN_NAME)
            return description
        }
    }

    @Throws(DatabaseException::class)
    constructor(databaseFile: File?) : super(databaseFile)  {
        // Runs after super has opened the file; with no database, isExistingTable returns false
        // and execSQL does nothing.
        if (!isExistingTable(TABLE_CONTEXT)) {
            execSQL("CREATE TABLE " + TABLE_CONTEXT + " (" +
                    __ID + " INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL," +
                    COLUMN_TABLE_NAME + " STRING," +
                    COLUMN_PROVIDER_URL + " STRING" +
                    ");")
        }
    }

    @Throws(DatabaseException::class)
    abstract fun count(): Int

    @Throws(DatabaseException::class)
    fun insertTableUrl(tableName: String?, url: String?) {
        val values = ContentValues().apply {
            put(COLUMN_TABLE_NAME, tableName)
            put(COLUMN_PROVIDER_URL, url)
        }
        // The values carry no __ID, so each call writes a new context row; getTableUrl reads the
        // first matching row.
        replace(TABLE_CONTEXT, null, values)
    }

    @Throws(DatabaseException::class)
    fun getTableUrl(tableName: String?): Uri? {
        var uri: Uri? = null
        var cursor : Cursor? = null
        try {
            // The table name is bound as a selection argument.
            cursor = query(TABLE_CONTEXT,
                    null,
                    COLUMN_TABLE_NAME + "=?",
                    arrayOf(tableName),
                    null, null, null)
            // Returns null when no row matches or the url column is missing.
            if (cursor != null && cursor.count > 0) {
                val columnIndex = cursor.getColumnIndex(COLUMN_PROVIDER_URL)
                if (columnIndex >= 0) {
                    cursor.moveToFirst()
                    uri = Uri.parse(cursor.getString(columnIndex))
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return uri
    }

    @Throws(DatabaseException::class)
    protected fun ensureDataTableExists(tableName: String, columnsDescription: ColumnsDescription?) {
        if (!isExistingTable(tableName)) {
            // An empty or missing description falls back to the generic cell-per-row layout.
            if (columnsDescription != null && columnsDescription.size() > 0) {
                createDataTable(tableName, columnsDescription)
            } else {
                createDataContentTable(tableName);
            }
        } else if (columnsDescription != null) {
            enshureDescriptionMatches(tableName, columnsDescription)
        }
    }

    @Throws(DatabaseException::class)
    private fun createDataTable(tableName: String, columnsDescription: ColumnsDescription) {
        val strBuf = StringBuffer()
        strBuf.append("CREATE TABLE ")
        strBuf.append(tableName)
        // getSqlColumnsDefinition supplies the comma-separated column definitions inside the
        // parentheses.
        strBuf.append(" (").append(columnsDescription.getSqlColumnsDefinition()).append(");");
        execSQL(strBuf.toString());
    }

    @Throws(DatabaseException::class)
    private fun createDataContentTable(tableName: String) {
        // Generic layout with one row per cell: row and column indices, a name, a text value and
        // an optional blob in the image column.
        val sqlString = "CREATE TABLE " + tableName + " (" +
                __ID + " INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL," +
                COLUMN_ROW + " INTEGER," +
                COLUMN_COLUMN + " INTEGER," +
                COLUMN_NAME + " STRING," +
                COLUMN_VALUE + " STRING," +
                COLUMN_BLOB + " BLOB" +
                ");"
        execSQL(sqlString)
    }

    // Adds the described columns that the existing table does not have yet
    @Throws(DatabaseException::class)
    private fun enshureDescriptionMatches(tableName: String, columnsDescription: ColumnsDescription) {
        // Copied into a mutable list so that removing names does not change the description
        // itself.
        val columnsNeedToAdd : MutableList<String> = Vector(columnsDescription.getColumnNames())
        val selection = "PRAGMA table_info(" + tableName + ")"
        var cursor : Cursor? = null
        try {
            cursor = rawQuery(selection, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(COLUMN_NAME)
                if (columnIndex >= 0) {
                    do {
                        // For example, if the description has a, b and c and the table already has
                        // a and c, only b is left to add.
                        columnsNeedToAdd.remove(cursor.getString(columnIndex))
                    } while (cursor.moveToNext())
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }

        if (!columnsNeedToAdd.isEmpty()) {
            val iterator = columnsNeedToAdd.iterator()
            while (iterator.hasNext()) {
                // SQLite adds one column per ALTER TABLE, so each missing column gets its own
                // statement.
                execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnsDescription.getColumDefinition(iterator.next() as String))
            }
        }
    }
}
