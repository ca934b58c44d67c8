/*
 * Database exception whose constructors either take codes directly or derive them from an Android
 * SQLException. The SQLException constructor sets error code 304, maps the concrete SQLite
 * subclass to a detailed code through the companion helper, and keeps the exception's toString()
 * as the description. The other constructors pass straight through to BIUException, leaving any
 * field they do not take at its base default.
 */
package com.obtazo.otg.backupcore.exception

import android.database.SQLException
import android.database.sqlite.SQLiteAbortException
import android.database.sqlite.SQLiteAccessPermException
import android.database.sqlite.SQLiteBindOrColumnIndexOutOfRangeException
import android.database.sqlite.SQLiteBlobTooBigException
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabaseCorruptException
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteDatatypeMismatchException
import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteDoneException
import android.database.sqlite.SQLiteFullException
import android.database.sqlite.SQLiteMisuseException
import android.database.sqlite.SQLiteOutOfMemoryException
import android.database.sqlite.SQLiteReadOnlyDatabaseException
import android.database.sqlite.SQLiteTableLockedException

class DatabaseException : BIUException {

    /**
     * Leaves the base defaults in place: error code 99, detailed code DETAILCODE_UNKNOWN (9999)
     * and an empty description.
     */
    constructor(
    ) : super() {
    }

    /**
     * The description stays empty; both codes are stored as given, with no range check.
     */
    constructor(errorCode: Int, detailedCode: Int) : super(errorCode, detailedCode) {
    }

    constructor(
        errorCode: Int, detailedCode: Int, description: String
    ) : super(errorCode, detailedCode, description) {
    }

    /**
     * The detailed code falls back to DETAILCODE_UNKNOWN, so DatabaseException(304) carries 304
     * and 9999.
     */
    constructor(errorCode: Int) : super(errorCode, DetailedErrorCode.DETAILCODE_UNKNOWN) {
    }

    // 304: database error type
    constructor(e: SQLException) : super(
        304,
        getDetailErrorCodeFromSQLiteException(e),
        e.toString()
    )

    /**
     * The helper lives in the companion because it is called while the super-constructor arguments
     * are built, before the instance exists.
     */
    companion object {

        // Tests the exception against each listed SQLite subclass in turn with is checks and
        // returns the code for the first match. Only the runtime type matters, not the message;
        // for example, an SQLiteFullException gives SQLITE_FULL (30012).
        protected fun getDetailErrorCodeFromSQLiteException(e: SQLException): Int {
            if (e is SQLiteAbortException) {
                return DetailedErrorCode.SQLITE_ABORT;
            } else if (e is SQLiteAccessPermException) {
                return DetailedErrorCode.SQLITE_ACCESS_PERM;
            } else if (e is SQLiteBindOrColumnIndexOutOfRangeException) {
                return DetailedErrorCode.SQLITE_BINDORCOLUMN_INDEXOUTOFRANGE;
            } else if (e is SQLiteBlobTooBigException) {
                return DetailedErrorCode.SQLITE_BLOB_TOOBIG;
            } else if (e is SQLiteCantOpenDatabaseException) {
                return DetailedErrorCode.SQLITE_CANT_OPEN_DATABASE;
            } else if (e is SQLiteConstraintException) {
                return DetailedErrorCode.SQLITE_CONSTRAINT;
            } else if (e is SQLiteDatabaseCorruptException) {
                return DetailedErrorCode.SQLITE_DATABASE_CORRUPT;
            } else if (e is SQLiteDatabaseLockedException) {
                return DetailedErrorCode.SQLITE_DATABASE_LOCKED;
            } else if (e is SQLiteDatatypeMismatchException) {
                return DetailedErrorCode.SQLITE_DATATYPE_MISMATCH;
            } else if (e is SQLiteDiskIOException) {
                return DetailedErrorCode.SQLITE_DISK_IO;
            } else if (e is SQLiteDoneException) {
                return DetailedErrorCode.SQLITE_DONE;
            } else if (e is SQLiteFullException) {
                return DetailedErrorCode.SQLITE_FULL;
            } else if (e is SQLiteMisuseException) {
                return DetailedErrorCode.SQLITE_MISUSE;
            } else if (e is SQLiteOutOfMemoryException) {
                return DetailedErrorCode.SQLITE_OUTOFMEMORY;
            } else if (e is SQLiteReadOnlyDatabaseException) {
                return DetailedErrorCode.SQLITE_READONLY_DATABASE;
            } else if (e is SQLiteTableLockedException) {
                return DetailedErrorCode.SQLITE_TABLE_LOCKED;
            }
            // Reached by any SQLException outside the sixteen listed subclasses, a plain
            // SQLException included, giving SQL_EXCEPTION (30099).
            return DetailedErrorCode.SQL_EXCEPTION;
        }


    }

}
