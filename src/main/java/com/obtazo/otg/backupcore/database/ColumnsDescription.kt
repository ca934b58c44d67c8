/*
 * Describes one table's columns for SQL generation using an insertion-ordered map from column name
 * to a Java class, plus separate lists of primary-key and compare columns. Callers register
 * columns with put and mark keys with addPrimaryColumn and addCompareColumn.
 * getSqlColumnsDefinition then turns that state into a column list, mapping each class to INTEGER,
 * TEXT or BLOB.
 */
package com.obtazo.otg.backupcore.database

import java.util.LinkedHashMap
import java.util.Vector

class ColumnsDescription {
    /**
     * Insertion order fixes the column order returned by getColumnNames and emitted by
     * getSqlColumnsDefinition; putting an existing name again replaces its type but keeps its
     * position.
     */
    private val mDescription = LinkedHashMap<String?, Class<*>?>() //LinkedHashMap for consistent order of columns
    /**
     * Primary and compare names are not checked against mDescription, so they can name a column
     * that was never put.
     */
    private val primaryColumnNames = Vector<String?>()
    private val compareColumnNames = Vector<String?>()

    /**
     * Returns the live list itself, so changes made by the caller alter this description.
     */
    fun getPrimaryColumnNames(): Vector<String?> {
        return primaryColumnNames
    }

    fun getCompareColumnNames(): Vector<String?> {
        return compareColumnNames
    }

    fun put(columnName: String?, columsType: Class<*>?): Class<*>? {
        return mDescription.put(columnName, columsType)
    }

    operator fun contains(columnName: String?): Boolean {
        return mDescription.containsKey(columnName)
    }

    fun addPrimaryColumn(primaryColumn: String?) {
        // Duplicates are ignored, so each name appears once in the PRIMARY KEY clause.
        if (!primaryColumnNames.contains(primaryColumn)) {
            primaryColumnNames.add(primaryColumn)
        }
    }

    fun addCompareColumn(compareColumn: String?) {
        if (!compareColumnNames.contains(compareColumn)) {
            compareColumnNames.add(compareColumn)
        }
    }

    fun size(): Int {
        return mDescription.size
    }

    /**
     * Builds a new Vector on each call, so callers may change it without touching mDescription.
     */
    fun getColumnNames(): Vector<String?> {
        val vector = Vector<String?>()
        for (key in mDescription.keys) vector.add(key)
        return vector
    }

    fun getCompareColumns(): Array<String?>? {
        // Returns null, not an empty array, when no compare columns are set.
        return if (compareColumnNames.isEmpty()) null else compareColumnNames.toTypedArray<String?>()
    }

    fun isCompareColumn(name: String?): Boolean {
        return compareColumnNames.contains(name)
    }

    fun isPrimaryColumn(name: String?): Boolean {
        return primaryColumnNames.contains(name)
    }

    fun getColumnType(name: String?): Class<*>? {
        return mDescription.get(name)
    }

    /**
     * For the accounts description this yields "account_name TEXT NOT NULL, account_type TEXT NOT
     * NULL, PRIMARY KEY ( account_name, account_type)"; with no primary columns the PRIMARY KEY
     * clause is left out.
     */
    fun getSqlColumnsDefinition(): String {
        val buffer = StringBuffer()
        for (columnName in getColumnNames()) {
            if (buffer.length > 0) {
                buffer.append(", ")
            }
            buffer.append(getColumDefinition(columnName))
            // Only compare columns get NOT NULL; a primary column that is not also a compare
            // column gets no constraint here.
            if (isCompareColumn(columnName)) {
                buffer.append(" NOT NULL")
            }
        }

        val buffer1 = StringBuffer()

        for (primaryColumn in primaryColumnNames) {
            if (buffer1.length > 0) {
                buffer1.append(", ")
            }
            buffer1.append(primaryColumn)
        }

        if (buffer1.length > 0) {
            buffer.append(", PRIMARY KEY ( ").append(buffer1).append(")")
        }
        return buffer.toString()
    }

    fun getColumDefinition(name: String?): String {
        // The !! throws NullPointerException when name was never put or was put with a null type.
        return getColumDefinition(name, getColumnType(name)!!)
    }

    fun getColumDefinition(name: String?, cls: Class<*>): String {
        val buffer = StringBuffer()
        buffer.append(name).append(" ")
        buffer.append(getColumType(cls))
        return buffer.toString()
    }

    /**
     * Checks run in order: Int or Long gives INTEGER, then String gives TEXT, and anything else,
     * such as Any, gives BLOB.
     */
    fun getColumType(cls: Class<*>): String {
        if (isNumericType(cls)) {
            return "INTEGER"
        }
        if (String::class.java.isAssignableFrom(cls)) {
            return "TEXT"
        }
        return "BLOB"
    }

    private fun isNumericType(cls: Class<*>): Boolean {
        if (Int::class.java.isAssignableFrom(cls)) {
            return true
        }
        if (Long::class.java.isAssignableFrom(cls)) {
            return true
        }
        return false
    }

    fun isTextbasedType(indexColumnType: Class<*>): Boolean {
        // True for the same classes that getColumType maps to INTEGER or TEXT, so it is false
        // exactly where that method returns BLOB.
        return String::class.java.isAssignableFrom(indexColumnType) || Int::class.java.isAssignableFrom(indexColumnType) || Long::class.java.isAssignableFrom(indexColumnType)
    }

    fun isTextbasedType(columnName: String?): Boolean {
        // The same !! rule as getColumDefinition applies to a name without a registered type.
        return isTextbasedType(getColumnType(columnName)!!)
    }
}
