/*
 * Restores rows from one or more backup data databases into content providers.
 * restoreFromContentValues reads a table from every database in mDataDBList, turns each stored row
 * into ContentValues and hands them to a ContentValuesRestorer in batches of up to 50. restoreRows
 * supplies a restorer that looks up each row by its compare columns and batches an update or an
 * insert through the provider. The where-clause helpers and getTableUri support that lookup, and
 * mDataDBList must be filled before either method does anything.
 */
package com.obtazo.otg.backupcore.restorer

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.RemoteException
import com.obtazo.otg.BackupState
import com.obtazo.otg.backupcore.database.AbstractBaseDB
import com.obtazo.otg.backupcore.database.AbstractDataDB
import com.obtazo.otg.backupcore.database.AbstractMetaDB
import com.obtazo.otg.backupcore.database.ColumnsDescription
import com.obtazo.otg.backupcore.database.ContactsMetaDB
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DatabaseException
import com.obtazo.otg.backupcore.exception.DetailedErrorCode
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.modle.SourceType
import java.io.File
import java.util.Vector
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class AbsDataRestorer : AbsBaseRestorer {

    /**
     * Opened data databases. While this is null or empty, restoreFromContentValues returns without
     * work and getTableUri returns null. Only the first entry supplies the table URI.
     */
    @JvmField
    var mDataDBList: MutableList<AbstractDataDB>? = null
    /**
     * Data database files passed to the constructor; the restore methods here read from
     * mDataDBList instead.
     */
    var mDataDBFileList: List<File>? = null
    constructor(dataDBFileList: List<File>?, context: Context?, backupStateFlow: MutableSharedFlow<BackupState>) : super(context,backupStateFlow) {
        mDataDBFileList = dataDBFileList
    }

    /**
     * Wraps the single file in a one-element list, so both constructors leave the same shape.
     */
    constructor(dataDBFile: File, context: Context?, backupStateFlow: MutableSharedFlow<BackupState>) : super(context,backupStateFlow) {
        val fileList = ArrayList<File>()
        mDataDBFileList = fileList
        fileList.add(dataDBFile)
    }

    /**
     * Callback for one batch of rows. restoreFromContentValues calls it with at most 50 entries,
     * then clears and reuses the same list, so an implementation must not keep the list.
     */
    interface ContentValuesRestorer {
        @Throws(BIUException::class)
        fun restoreContentValues(contentValuesList: List<ContentValues>?)
    }

    /**
     * Upserts every row of tableName. A row whose compare-column values match an existing provider
     * row updates it; any other row is inserted. Each batch becomes one applyBatch call.
     */
    @Throws(BIUException::class)
    protected fun restoreRows(isOverWrite: Boolean,
                              tableName: String,
                              columnsDescription: ColumnsDescription) {
        restoreFromContentValues(tableName, columnsDescription,
            object : ContentValuesRestorer {

                @Throws(BIUException::class)
                override fun restoreContentValues(contentValuesList: List<ContentValues>?) {
                    try {
                        if (contentValuesList == null || contentValuesList.isEmpty()) {
                            return
                        }

                        // The URI comes from the first data database, and a null result fails with
                        // the missing-URI code. A null from getTableUrl itself raises a
                        // NullPointerException inside getTableUri, which the catch below maps to
                        // the null-pointer code.
                        val uri = getTableUri(tableName) ?: throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_MISSURI)

                        val indexColumns = columnsDescription.getCompareColumns()
                        // Without compare columns no existing row could be matched, so the batch
                        // is rejected.
                        if (indexColumns == null || indexColumns.size <= 0) throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_INDEXCOLUMNSLOST)

                        val contentResolver = mContext!!.contentResolver
                        val operations: ArrayList<ContentProviderOperation> = ArrayList()

                        for (contentValues in contentValuesList) {

                            for (column in indexColumns) {
                                // In the name/value layout a null value is never put, so such a
                                // row fails here. In the column layout the key exists with a null
                                // value, and getWhereString emits "is null" for it.
                                if (!contentValues.containsKey(column)) throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_INDEXVALUESLOST)
                            }

                            // Drops keys the description does not know before the values reach the
                            // provider.
                            removeUnusedColumns(contentValues, columnsDescription)

                            var cursor: Cursor? = null
                            try {
                                // Looks up an existing row by the compare columns, fetching only
                                // its _id.
                                cursor = contentResolver.query(uri, arrayOf("_id"),
                                    getWhereString(indexColumns, contentValues),
                                    getColumnsWhereArgs(indexColumns, contentValues),
                                    null)

                                // If several rows match, only the first is updated, selected by
                                // its _id; that _id is also written into the values.
                                if (cursor != null && cursor.moveToFirst()) {
                                    contentValues.put("_id", cursor.getLong(0))
                                    operations.add(ContentProviderOperation.newUpdate(uri)
                                        .withValues(contentValues)
                                        .withSelection("_id=" + cursor.getLong(0), null)
                                        .build())
                                } else {
                                    // A backed-up _id is removed so the provider assigns a new one
                                    // instead of taking the id from the backup.
                                    contentValues.remove("_id")
                                    operations.add(ContentProviderOperation.newInsert(uri)
                                        .withValues(contentValues)
                                        .build())
                                }
                            } finally {
                                cursor?.close()
                            }
                        }
                        if (!operations.isEmpty()) {// bulk insert
                            // All operations use the authority of the table URI, so one batch goes
                            // to one provider.
                            val authority = uri.authority!!
                            contentResolver.applyBatch(authority, operations)
                        }
                    } catch (e: SQLiteException) {
                        // Each listed failure becomes a BIUException with ERROR_DATABASE and its
                        // own detail code, and the caught exception itself is not passed on. A
                        // BIUException thrown above is not caught here and propagates unchanged.
                        throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_SQLITE)
                    } catch (e: IllegalArgumentException) {
                        throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_ILLEGALARGUMENT)
                    } catch (e: UnsupportedOperationException) {
                        throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_UNSUPPORTEDOPERATION)
                    } catch (e: NullPointerException) {
                        throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_NULLPOINTER)
                    } catch (e: OperationApplicationException) {
                        throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_OPERATIONAPPLICATION)
                    } catch (e: RemoteException) {
                        throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_REMOTEEXCEPTION)
                    }
                }
            })
    }


    /**
     * Reads tableName from each data database in list order and feeds the rows to restorer in
     * batches. With a non-empty description, each cursor row is one record. Otherwise the table is
     * read as name/value/image entries grouped by row number. Rows left over from one database
     * carry into the next, so a batch can mix databases.
     */
    @Throws(BIUException::class)
    protected fun restoreFromContentValues(tableName: String, columnsDescription: ColumnsDescription?, restorer: ContentValuesRestorer) {
        if (mDataDBList == null) return
        if (mDataDBList!!.size <= 0) return
        val list = ArrayList<ContentValues>()

        for (db in mDataDBList!!) {
            var contentValues = ContentValues()
            var cursor: Cursor? = null
            try {
                cursor = db.query(tableName, null, null, null, null, null, null)
                // A null cursor aborts the whole restore. An empty table just moves on to the next
                // database, and finally still closes its cursor.
                if (cursor == null) throw BIUException(ErrorCode.ERROR_DATABASE, DetailedErrorCode.INTERNAL_DATABASE_NULLCURSOR)
                if (cursor.count == 0) continue
                if (columnsDescription == null || columnsDescription.size() <= 0) {
                    // rows stored as name/value/image entries grouped by row number
                    if (cursor.moveToFirst()) {
                        var oldRow: Int
                        var curRow = 0
                        do {
                            val index_row = cursor.getColumnIndex("row")
                            val index_name = cursor.getColumnIndex(AbstractBaseDB.COLUMN_NAME)
                            val index_value = cursor.getColumnIndex(AbstractBaseDB.COLUMN_VALUE)
                            val index_image = cursor.getColumnIndex("image")

                            // Entries switch to a new record when the row column changes. Example:
                            // row values 1,1,2. The first entry sees oldRow 0 and curRow 1, but
                            // nothing is stored yet, so nothing is pushed. The third entry sees
                            // oldRow 1 and curRow 2 with values present, so the first record is
                            // pushed. Entries of one record must therefore come consecutively.
                            oldRow = curRow
                            curRow = cursor.getInt(index_row)
                            val name = cursor.getString(index_name)
                            val value = cursor.getString(index_value)
                            val image = cursor.getBlob(index_image)

                            if (oldRow != curRow && contentValues.size() > 0) {
                                list.add(contentValues)
                                contentValues = ContentValues()
                            }
                            // A null value adds nothing. When both value and image are set, the
                            // image replaces the text under the same name.
                            if (null != value) {
                                contentValues.put(name, value)
                            }
                            if (null != image) {
                                contentValues.put(name, image)
                            }

                            // The list grows one entry at a time, so checking for exactly 50
                            // flushes at every 50.
                            if (50 == list.size) {
                                restorer.restoreContentValues(list)
                                list.clear()
                            }
                        } while (cursor.moveToNext())
                        // The last record of this database is only added after the loop. If the
                        // list is not yet full, it waits for the next database or the final flush.
                        if (contentValues.size() > 0) {
                            list.add(contentValues)
                            contentValues = ContentValues()
                        }
                        if (50 == list.size) {
                            restorer.restoreContentValues(list)
                            list.clear()
                        }
                    }
                } else {
                    if (cursor.moveToFirst()) {
                        do {
                            for (colName in columnsDescription.getColumnNames()) {
                                val columnIndex = cursor.getColumnIndex(colName)
                                if (columnIndex >= 0) {
                                    // getColumnType is expected to be non-null for every described
                                    // name. Text types are read as strings and all others as
                                    // blobs; described columns missing from the cursor are
                                    // skipped.
                                    val columnType = columnsDescription.getColumnType(colName)!!
                                    if (columnsDescription.isTextbasedType(columnType)) {
                                        contentValues.put(colName, cursor.getString(columnIndex))
                                    } else {
                                        contentValues.put(colName, cursor.getBlob(columnIndex))
                                    }
                                }
                            }
                            list.add(contentValues)
                            contentValues = ContentValues()
                            if (50 == list.size) {
                                restorer.restoreContentValues(list)
                                list.clear()
                            }
                        } while (cursor.moveToNext())
                    }
                }
            } finally {
                cursor?.close()
            }
        }
        // Sends whatever is left after all databases, at most 49 rows.
        if (!list.isEmpty()) {
            restorer.restoreContentValues(list)
        }
    }

    /**
     * Returns null when there are no databases. Otherwise it asks the first database and throws
     * NullPointerException if that database has no URL for the table.
     */
    @Throws(DatabaseException::class)
    protected fun getTableUri(tableName: String?): Uri? {
        if (mDataDBList == null || mDataDBList!!.isEmpty())
            return null
        return mDataDBList!![0].getTableUrl(tableName)!!
    }


    /**
     * Collects the keys first and removes them in a second pass, so valueSet is not changed while
     * it is iterated.
     */
    private fun removeUnusedColumns(contentValues: ContentValues, columnsDescription: ColumnsDescription) {
        val keys = Vector<String>()
        for ((key) in contentValues.valueSet()) {
            if (!columnsDescription.contains(key)) {
                keys.add(key)
            }
        }
        for (key in keys) {
            contentValues.remove(key)
        }
    }

    /**
     * Builds a selection whose placeholders line up with getColumnsWhereArgs, because both skip
     * null values. Example: columns a and b with a=5 and b null give "a=? AND b is null" and args
     * ["5"]. Returns null if either argument is null.
     */
    protected fun getWhereString(indexColumns: Array<String?>?, contentValues: ContentValues?): String? {
        if ((indexColumns == null) || (contentValues == null)) return null

        val where = StringBuilder()
        for (column in indexColumns) {
            if (where.isNotEmpty()) where.append(" AND ")

            if (contentValues[column] == null) {
                where.append(column).append(" is null")
            } else {
                where.append(column).append("=?")
            }
        }
        return where.toString()
    }

    /**
     * Returns one string per non-null compare value, in column order, or an empty array when
     * either argument is null.
     */
    protected fun getColumnsWhereArgs(indexColumns: Array<String?>?, contentValues: ContentValues?): Array<String> {
        val whereArgs = ArrayList<String>()
        if (indexColumns != null && contentValues != null) {
            for (column in indexColumns) {
                val whereArg = contentValues.getAsString(column)
                if (whereArg != null) {
                    whereArgs.add(whereArg)
                }
            }
        }
        return whereArgs.toTypedArray()
    }

    /**
     * Converts only the cursor's current position, without moving it, using the same text-or-blob
     * rule as restoreFromContentValues. Returns null if either argument is null.
     */
    protected fun getContentValuesFromCurrentRow(cursor: Cursor?, columnsDescription: ColumnsDescription?): ContentValues? {
        if (cursor == null || columnsDescription == null) return null
        val contentValues = ContentValues()
        for (colName in columnsDescription.getColumnNames()) {
            val columnIndex = cursor.getColumnIndex(colName)
            if (columnIndex >= 0) {
                val columnType = columnsDescription.getColumnType(colName)!!
                if (columnsDescription.isTextbasedType(columnType)) {
                    contentValues.put(colName, cursor.getString(columnIndex))
                } else {
                    contentValues.put(colName, cursor.getBlob(columnIndex))
                }
            }
        }
        return contentValues
    }

    companion object {

        /**
         * Only contacts have a meta database here. Every other source type returns null, so null
         * means no list for that type.
         */
        @Throws(DatabaseException::class)
        fun getSuccessfulBackupIDList(metaDBFile: File?, sourceType: SourceType): List<Long>? {
            var metaDB: AbstractMetaDB? = null
            when (sourceType) {
                SourceType.Contact ->
                    metaDB = ContactsMetaDB(metaDBFile)

                else ->
                    //Other Data.
                    return null
            }
            return metaDB.getSuccessfulBackupIDList()
        }
    }
}
