/*
 * Maintains per-table metadata tables that map each data row's primary-key values to a checksum
 * and the backup ID that wrote them, on top of the base database class. The constructor first
 * ensures the shared __info table exists. Subclasses call ensureMetaTableExists, which builds a
 * meta table whose key columns are the data table's primary columns prefixed with dataRow_.
 * getLastRowMapping reads such a table back into a map keyed by the row's key values, relying on
 * getMetaDbColumns and getMetaValues agreeing on column order, while getSuccessfulBackupIDList
 * gathers distinct backup IDs across several meta tables.
 */
package com.obtazo.otg.backupcore.database

import android.database.Cursor
import android.util.Pair
import com.obtazo.otg.backupcore.exception.DatabaseException
import java.io.File
import java.util.HashMap
import java.util.Vector

internal abstract class AbstractMetaDB @Throws(DatabaseException::class) constructor(databaseFile: File) : AbstractBaseDB(databaseFile) {

    /**
     * Value half of a getLastRowMapping entry; backupID stays -1 and checksum null until filled
     * from a cursor row.
     */
    class Meta {
        var checksum: ByteArray? = null
        var backupID: Long = -1
    }

    init {
        if (!isExistingTable(TABLE_META_INFO)) {
            execSQL("CREATE TABLE $TABLE_META_INFO (" +
                    "__ID INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL," +
                    "_table STRING," +
                    COLUMN_VALUE + " STRING);")
        }
    }

    /**
     * Returns null for a null or empty table name, a null description or no primary columns,
     * otherwise a possibly empty map; when two rows carry identical key values, the row read later
     * overwrites the earlier entry.
     */
    @Throws(DatabaseException::class)
    fun getLastRowMapping(tableName: String?, columnsDescription: ColumnsDescription?): HashMap<Vector<Pair<String, String>>, Meta>? {
        if (tableName == null || tableName.isEmpty() || columnsDescription == null) {
            return null
        }
        val primaryColumnNames = columnsDescription.getPrimaryColumnNames() as Vector<String>
        if (primaryColumnNames == null || primaryColumnNames.isEmpty()) {
            return null
        }
        var cursor: Cursor? = null
        val result = HashMap<Vector<Pair<String, String>>, Meta>()
        val columnNames = getMetaDbColumns(primaryColumnNames)
        try {
            cursor = query(tableName, columnNames, null, null, null, null, null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    val metaValues = getMetaValues(primaryColumnNames, cursor)
                    result[metaValues.first] = metaValues.second
                } while (cursor.moveToNext())
            }
        } finally {
            cursor?.close()
        }
        return result
    }

    @Throws(DatabaseException::class)
    abstract fun count(): Int

    @Throws(DatabaseException::class)
    abstract fun getSuccessfulBackupIDList(): List<Long>?

    @Throws(DatabaseException::class)
    protected fun getSuccessfulBackupIDList(tableNames: Array<String>?): List<Long>? {
        // Null, not an empty list, is returned when no table names are given.
        var result: MutableList<Long>? = null
        if (tableNames == null || tableNames.isEmpty()) {
            return result
        }
        result = ArrayList()
        for (tableName in tableNames) {
            var cursor: Cursor? = null
            try {
                cursor = query(tableName, arrayOf(BACKUP_ID), null, null, BACKUP_ID, null, null)
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        // The ID column is declared STRING, so it is read as text and parsed; a
                        // null or non-numeric value makes toLong throw. The contains check keeps
                        // IDs unique across all tables.
                        val backupID = cursor.getString(0).toLong()
                        if (!result.contains(backupID)) {
                            result.add(backupID)
                        }
                    } while (cursor.moveToNext())
                }
            } finally {
                cursor?.close()
            }
        }
        // Sorted ascending, so IDs 5, 2, 5 read from two tables come back as [2, 5].
        result?.sort()
        return result
    }

    /**
     * For primary names [a, b] this yields [dataRow_a, dataRow_b, checksum, backup__ID], so
     * positions 0 to n-1 are keys and n and n+1 are the checksum and backup ID.
     */
    private fun getMetaDbColumns(indexNames: Vector<String>) = Array(indexNames.size + 2) {
        when {
            it < indexNames.size -> DATA_ROW_NDX + indexNames[it]
            it == indexNames.size -> DATA_CHECKSUM
            it == indexNames.size + 1 -> BACKUP_ID
            else -> ""
        }
    }

    /**
     * Reads the first names.size columns as strings, each paired with its unprefixed primary name,
     * then the checksum blob at index n and the backup ID as a long at n+1.
     */
    private fun getMetaValues(names: Vector<String>, cursor: Cursor): Pair<Vector<Pair<String, String>>, Meta> {
        val result: Pair<Vector<Pair<String, String>>, Meta>
        val values = Vector<Pair<String, String>>()
        var index = 0
        while (index < names.size) {
            values.add(Pair(names[index], cursor.getString(index)))
            index++
        }
        val meta = Meta()
        meta.checksum = cursor.getBlob(index)
        meta.backupID = cursor.getLong(index + 1)
        result = Pair(values, meta)
        return result
    }

    /**
     * Only creates a missing table; an existing one is left as it is, even if its columns differ
     * from the description.
     */
    @Throws(DatabaseException::class)
    protected fun ensureMetaTableExists(tableName: String, columnsDescription: ColumnsDescription?) {
        if (!isExistingTable(tableName)) {
            createrMetaTable(tableName, columnsDescription)
        }
    }

    /**
     * Creates nothing when the description is null or has no primary columns. With one primary
     * column id it runs CREATE TABLE t (<definition of dataRow_id> NOT NULL, checksum BLOB,
     * backup__ID STRING,  PRIMARY KEY (dataRow_id)); each key column's type must be non-null or
     * the !! throws.
     */
    @Throws(DatabaseException::class)
    private fun createrMetaTable(tableName: String, columnsDescription: ColumnsDescription?) {
        if (columnsDescription == null)
            return
        val primaryColumnNames = columnsDescription.getPrimaryColumnNames() as Vector<String>
        if (primaryColumnNames == null || primaryColumnNames.isEmpty())
            return
        val columnBuilder = StringBuilder()
        val primaryBuilder = StringBuilder()
        for (name in primaryColumnNames) {
            val primaryName = DATA_ROW_NDX + name
            val columnType = columnsDescription.getColumnType(name)!!
            val columnDeclearation = columnsDescription.getColumDefinition(primaryName, columnType)
            if (columnBuilder.isNotEmpty()) columnBuilder.append(", ")
            columnBuilder.append(columnDeclearation).append(" NOT NULL")
            if (primaryBuilder.isNotEmpty()) primaryBuilder.append(", ")
            primaryBuilder.append(primaryName)
        }
        var columns = columnBuilder.toString()
        columns += ", $DATA_CHECKSUM BLOB, $BACKUP_ID STRING,  PRIMARY KEY (${primaryBuilder.toString()})"
        execSQL("CREATE TABLE $tableName ($columns);")
    }

    companion object {
        const val TABLE_META_INFO = "__info"
        const val DATA_ROW_NDX = "dataRow_"
        const val DATA_CHECKSUM = "checksum"
        const val BACKUP_ID = "backup__ID"
    }
}
