/*
 * Copies content-provider rows into a new data database in batches, then decides from MD5 digests
 * whether that database differs from the old one. indexRows queries through the ContentResolver,
 * turns each cursor row into ContentValues with addContentValue, passes it through
 * patchContentValues and flushes every mTransactionSize rows to index, which reshapes the batch
 * and writes it with mNewDataDB.replace. mNewDataDB must be assigned before index writes or
 * compareDataDBFileMD5 runs. compareDataDBFileMD5 closes that database, so it belongs after all
 * indexing.
 */
package com.obtazo.otg.backupcore.indexer

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import com.obtazo.otg.backupcore.database.AbstractBaseDB
import com.obtazo.otg.backupcore.database.AbstractDataDB
import com.obtazo.otg.backupcore.database.ColumnsDescription
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DetailedErrorCode
import com.obtazo.otg.backupcore.exception.ErrorCode
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

/**
 * Indexer for creating data.db and know the number of data item which user want make backup, and this
 * implementation will calculate a MD5 based on old/new data.db and compare with each other
 *
 */
abstract class AbsDataIndexer(
    var mOldDataDBFile: File?,
    var mNewDataDBFile: File?,
    context: Context
) : AbsBaseIndexer(
    context
) {
    /**
     * Accessed by index only when a non-empty batch has a table name, but always by
     * compareDataDBFileMD5; reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var mNewDataDB: AbstractDataDB

    /**
     * index data rows into the new data.db
     *
     * @param tableName
     * @param columnsDescription
     * @param contentValuesList
     */
    @Throws(BIUException::class)
    fun index(
        tableName: String?,
        columnsDescription: ColumnsDescription?,
        contentValuesList: MutableList<ContentValues>
    ) {
        // Two output shapes: with a column description each row is kept as-is minus unknown keys;
        // without one, each row is split into one record per column holding row, column, name and
        // value or image.
        val dealedContentValuesList: MutableList<ContentValues> = ArrayList<ContentValues>()
        if (columnsDescription != null) {
            val columnNames: MutableList<String?> = columnsDescription.getColumnNames()
            var extraColumnNames: MutableList<String>? = null
            for (contentValues in contentValuesList) {
                val contentValueSet: MutableSet<MutableMap.MutableEntry<String, Any?>> =
                    contentValues.valueSet()
                // Unknown keys are worked out from the first row of each call only. With known
                // columns [a, b] and a first row {a, b, c}, only c is stripped, so a later row {a,
                // d} keeps d.
                if (extraColumnNames == null) {
                    extraColumnNames = ArrayList<String>()
                    for (contentValueEntry in contentValueSet) {
                        val entryName: String = contentValueEntry.key
                        if (!columnNames.contains(entryName)
                            && !extraColumnNames.contains(entryName)
                        ) {
                            extraColumnNames.add(entryName)
                        }
                    }
                }

                if (!extraColumnNames!!.isEmpty()) {
                    for (name in extraColumnNames) {
                        // Removes keys from the caller's ContentValues objects in place; the same
                        // objects are then queued for writing.
                        contentValues.remove(name)
                    }
                }
                dealedContentValuesList.add(contentValues)
            }
        } else {
            // The row counter is local to this call, so with indexRows batches of 50 every batch
            // numbers its rows 0 to 49 again.
            var row: Int = 0
            for (contentValues: ContentValues in contentValuesList) {
                var column: Int = 0
                val contentValueSet: MutableSet<MutableMap.MutableEntry<String, Any?>> =
                    contentValues.valueSet()
                for (contentValueEntry: MutableMap.MutableEntry<String, Any?> in contentValueSet) {
                    val name: String = contentValueEntry.key
                    val value: Any? = contentValueEntry.value

                    var stringValue: String? = null
                    var bytesValue: ByteArray? = null
                    // Byte arrays stay binary, other non-null values become strings, and a null
                    // leaves both empty so only row, column and name are stored. If toString
                    // throws, the record is still written, just without a value.
                    try {
                        if (value is ByteArray) {
                            bytesValue = value
                        } else if (value != null) {
                            stringValue = value.toString()
                        }
                    } catch (e: Exception) {
                        if (value is ByteArray) {
                            bytesValue = value
                        }
                    }

                    val temp: ContentValues = ContentValues()

                    //prepare command
                    temp.put("row", row) //row
                    // Post-increment gives the first entry column 0; numbering follows the
                    // valueSet iteration order.
                    temp.put("column", column++) //column
                    temp.put(AbstractBaseDB.COLUMN_NAME, name) //name
                    if (stringValue != null)  //value
                    {
                        temp.put(AbstractBaseDB.COLUMN_VALUE, stringValue)
                    }
                    if (bytesValue != null)  //image
                    {
                        temp.put("image", bytesValue)
                    }

                    dealedContentValuesList.add(temp)
                }
                row++
            }
        }
        // A null or empty table name or an empty batch writes nothing, although the rows above
        // were still reshaped or stripped.
        if (dealedContentValuesList.isNotEmpty() && tableName != null && tableName.length != 0) {
            mNewDataDB.replace(tableName, null, dealedContentValuesList)
        }
    }

    /**
     * close the new data.db and compare its MD5 with the old one
     *
     * @return true if the new data.db doesn't exist or has the same content as the old one
     */
    @Throws(BIUException::class)
    fun compareDataDBFileMD5(): Boolean {
        // Closed before hashing so the digest is taken over the file once this handle has released
        // it; index cannot write through it afterwards.
        if (mNewDataDB != null) {
            mNewDataDB.close()
        }

        // Missing files give null: no new file returns true, and no old file with a new one makes
        // Arrays.equals(null, digest) false, reported as changed.
        val oldDBMD5: ByteArray? = getFileMD5(mOldDataDBFile)
        val newDBMD5: ByteArray? = getFileMD5(mNewDataDBFile)
        if (newDBMD5 == null) {
            return true
        }

        return Arrays.equals(
            oldDBMD5,
            newDBMD5
        )
    }

    /**
     * get file Md5
     *
     * @param file
     * @return
     */
    @Throws(BIUException::class)
    private fun getFileMD5(file: File?): ByteArray? {
        // A null or missing file yields null rather than an exception, which compareDataDBFileMD5
        // relies on.
        if (file == null || !file.exists()) {
            return null
        }

        val buffer: ByteArray? = ByteArray(1024)
        var msgdig: MessageDigest? = null
        var inputStream: FileInputStream? = null
        var len: Int = 0
        try {
            msgdig = MessageDigest.getInstance("MD5")
            inputStream = FileInputStream(file)
            // len is the byte count actually read, so only that much is hashed; a 3000-byte file
            // is fed as 1024, 1024 and 952 bytes.
            while ((inputStream.read(buffer, 0, 1024).also { len = it } != -1)) {
                msgdig.update(buffer, 0, len)
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            // Both failures are logged and rethrown as BIUException with a result code from
            // ErrorCode and a detailed code.
            throw BIUException(
                ErrorCode.ERROR_DATABASE,
                DetailedErrorCode.INTERNAL_DATABASE_NOSUCHALGORITHM,
                e.toString()
            )
        } catch (e: IOException) {
            e.printStackTrace()
            throw BIUException(
                ErrorCode.ERROR_FILEIO,
                DetailedErrorCode.INTERNAL_FILEIO_STREAMREADWRITE,
                e.toString()
            )
        } finally {
            // Close errors are only logged, so they never replace the digest or an exception
            // already being thrown.
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // Reached only when the try block finished, so the digest object has been created.
        return msgdig!!.digest()
    }

    /**
     * indexed rows which are already existed in database and memory only use it to get the number of rows.
     *
     * @param isCountOnly whether not really backup row to data.db, only get row count
     * @param tableName
     * @param columnsDescription
     * @param uri
     * @param projection
     * @param selection
     * @param selectionArgs
     * @param sortOrder
     * @return the count of item which user want to backup
     */
    @Throws(BIUException::class)
    fun indexRows(
        isCountOnly: Boolean,
        tableName: String?,
        columnsDescription: ColumnsDescription?,
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Int {
        var cursor: Cursor? = null
        var itemCount: Int = 0
        try {
            // A null cursor or an empty result leaves itemCount at 0 and writes nothing.
            cursor = mContext.getContentResolver()
                .query(uri, projection, selection, selectionArgs, sortOrder)

            if (cursor != null && cursor.getCount() > 0) {
                // The returned count is the cursor count, whether or not any rows get written.
                itemCount = cursor.getCount()
                if (isCountOnly) {
                    // Returning from inside try still runs the finally block, so the cursor is
                    // closed in count-only mode too.
                    return itemCount
                }

                //insert to data.db
                var contentValuesList: ArrayList<ContentValues> = ArrayList<ContentValues>()
                cursor.moveToFirst()
                do {
                    val columnCount: Int = cursor.getColumnCount()
                    val contentValues: ContentValues = ContentValues()
                    // Every column the query returned is copied, so the projection decides what
                    // reaches the data database.
                    for (i in 0..<columnCount) {
                        addContentValue(
                            cursor, uri, i,
                            contentValues
                        )
                    }

                    // Each row is patched after all its columns are filled and before it joins a
                    // batch.
                    patchContentValues(contentValues)
                    contentValuesList.add(contentValues)
                    // Flushes whenever the batch reaches 50 rows: 120 rows are written as two
                    // batches of 50 in the loop and 20 after it.
                    if (mTransactionSize == contentValuesList.size) {
                        //index current rows
                        index(tableName, columnsDescription, contentValuesList)
                        // Clearing only empties the list; rows already handed to index stay as
                        // they were.
                        contentValuesList.clear()
                    }
                } while (cursor.moveToNext())

                //index remaining rows
                if (!contentValuesList.isEmpty()) {
                    // Writes the final partial batch, which the loop flushes only at exact
                    // multiples of the batch size.
                    index(tableName, columnsDescription, contentValuesList)
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return itemCount
    }

    /**
     * add row info to ContentValue object
     *
     * @param cursor
     * @param uri
     * @param index
     * @param contentValue
     * @return
     */
    @Throws(BIUException::class)
    private fun addContentValue(
        cursor: Cursor,
        uri: Uri?,
        index: Int,
        contentValue: ContentValues
    ): String {
        // Null cells are stored as null; others are read as a string first and as a blob when that
        // throws. If both reads fail, the column is set to null and a BIUException ends indexRows,
        // whose finally block still closes the cursor.
        val columnName: String = cursor.getColumnName(index)
        if (cursor.isNull(index)) {
            contentValue.putNull(columnName)
            return columnName
        }
        try {
            contentValue.put(columnName, cursor.getString(index))
            return columnName
        } catch (e: SQLiteException) {
            // fall back to blob.
            try {
                contentValue.put(columnName, cursor.getBlob(index))
                return columnName
            } catch (e1: SQLiteException) {
                contentValue.putNull(columnName)
                throw BIUException(
                    ErrorCode.ERROR_DATABASE,
                    DetailedErrorCode.INTERNAL_DATABASE_SQLITE,
                    e1.toString()
                )
            }
        }
    }

    /**
     * patch contentValues before indexing, does nothing
     *
     * @param contentValues
     */
    fun patchContentValues(contentValues: ContentValues?) {
    }

    companion object {
        /**
         * Number of rows gathered before each call to index.
         */
        const val mTransactionSize: Int = 50
    }
}
