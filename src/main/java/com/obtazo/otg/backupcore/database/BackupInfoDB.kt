/*
 * Keeps a record of backup runs in a database file: one backup table, one counters table, and a
 * files table and a handler table for each of four source types (Contact, Photo, Video, Music).
 * For the per-type tables, the type's description is added to a base name. The constructor creates
 * any of these ten tables that are missing, so later reads and writes can assume they exist. Store
 * methods copy the fields of the nested holder classes into ContentValues and pass them to the
 * base class's replace. Read methods map cursor columns back into the same holders and close each
 * cursor in a finally block.
 */
package com.obtazo.otg.backupcore.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.BaseColumns
import android.provider.Settings
import com.obtazo.otg.backupcore.exception.DatabaseException
import com.obtazo.otg.backupcore.jobrunner.CountInfo
import com.obtazo.otg.backupcore.jobrunner.OperationState
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.encryption.BIUEncryptionService
import com.obtazo.otg.utils.HardwareUtils
import java.io.File

/**
 * The database file is handed unchanged to AbstractBaseDB, which supplies query, rawQuery,
 * replace, execSQL and isExistingTable to every method below.
 */
class BackupInfoDB(databaseFile: File?) : AbstractBaseDB(databaseFile) {


    /**
     * Column names of the backup table, where each row describes one backup run together with the
     * identity of the device and user it ran on.
     */
    private object BackupColumns : BaseColumns {
        /*Columns*/
        const val COLUMN_URI = "backupTargetURI"

        const val COLUMN_STATUS = "backupStatus"

        const val COLUMN_BACKUP_DATE = "backupDate"

        const val COLUMN_TITLE = "title"

        const val COLUMN_MANUFACTURER = "manufacturer"

        const val COLUMN_BOARD = "board"

        const val COLUMN_DEVICE = "device"

        const val COLUMN_MODEL = "model"

        const val COLUMN_PRODUCT = "product"

        const val COLUMN_SDK_VERSION = "SDK"

        const val COLUMN_ANDROID_ID = "ANDROID_ID"

        const val COLUMN_USER = "user"

        const val COLUMN_USER_SERIAL = "userSerial"

        const val COLUMN_ENCRYPTION = "enc"

    }

    /**
     * Column names shared by every per-type handler table, whose primary key is the pair of _ID
     * and backupHandlerID.
     */
    private object HandlerColumns : BaseColumns {
        /*Columns*/
        const val COLUMN_HANDLERID = "backupHandlerID"

        const val COLUMN_STATUS = "backupStatus"

        const val COLUMN_RELATIVE_PATH = "relativePath"

        const val COLUMN_BACKUP_DATE = "backupDate"
    }

    /**
     * Column names shared by every per-type files table, whose primary key is targetID plus
     * filePath, so _ID need not be unique there.
     */
    private object FileColumns : BaseColumns {
        /*Columns*/
        const val COLUMN_TARGET_ID = "targetID"

        const val COLUMN_FILE_PATH = "filePath"

        const val COLUMN_BACKUP_DATE = "backupDate"

        const val COLUMN_FILE_DATE = "fileDate"

        const val COLUMN_FILE_LENGTH = "fileLength"

        const val COLUMN_FILE_CHECKSUM = "fileCS"
    }

    /**
     * Column names of the counters table, whose primary key combines _ID, backupHandlerID and
     * type.
     */
    private object CountersColumns : BaseColumns {
        /*Columns*/
        const val COLUMN_HANDLERID = "backupHandlerID"

        const val COLUMN_TYPE = "type"

        const val COLUMN_COUNTER = "counter"

        const val COLUMN_FILESIZE = "fileSize"
    }

    /**
     * Each table is checked and created on its own, so a file that already has some tables only
     * gains the ones it lacks; existing rows are left untouched.
     */
    init {

        if (!isExistingTable(TABLE_BACKUP)) {
            createBackupTable()
        }
        if (!isExistingTable(TABLE_COUNTERS)) {
            createCountersTable()
        }
        if (!isExistingTable(getFilesTableName(SourceType.Contact))) {
            createFilesTable(getFilesTableName(SourceType.Contact))
        }
        if (!isExistingTable(getFilesTableName(SourceType.Photo))) {
            createFilesTable(getFilesTableName(SourceType.Photo))
        }
        if (!isExistingTable(getFilesTableName(SourceType.Video))) {
            createFilesTable(getFilesTableName(SourceType.Video))
        }
        if (!isExistingTable(getFilesTableName(SourceType.Music))) {
            createFilesTable(getFilesTableName(SourceType.Music))
        }
        if (!isExistingTable(getHandlerTableName(SourceType.Contact))) {
            createHandlerTable(getHandlerTableName(SourceType.Contact))
        }
        if (!isExistingTable(getHandlerTableName(SourceType.Photo))) {
            createHandlerTable(getHandlerTableName(SourceType.Photo))
        }
        if (!isExistingTable(getHandlerTableName(SourceType.Video))) {
            createHandlerTable(getHandlerTableName(SourceType.Video))
        }
        if (!isExistingTable(getHandlerTableName(SourceType.Music))) {
            createHandlerTable(getHandlerTableName(SourceType.Music))
        }
    }

    /**
     * Returns every row of the source type's files table, keyed by file path, or an empty map when
     * the table has no rows.
     */
    @Throws(DatabaseException::class)
    fun getBackupedFileInfos(sourceType: SourceType): HashMap<String, FileInfo> {
        val result = HashMap<String, FileInfo>()
        var cursor: Cursor? = null
        try {
            cursor = query(getFilesTableName(sourceType), null, null, null, null, null, null)
            // The do-while below reads a row before it tests moveToNext, so an empty cursor must
            // return here first or the first getLong would run with no row.
            if (cursor == null || cursor.count <= 0) return result
            cursor.moveToFirst()
            do {
                val fileInfo = FileInfo()
                fileInfo.targetID = cursor.getLong(cursor.getColumnIndex(FileColumns.COLUMN_TARGET_ID))
                fileInfo.backupID = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
                fileInfo.filePath = cursor.getString(cursor.getColumnIndex(FileColumns.COLUMN_FILE_PATH))
                fileInfo.backupDate = cursor.getLong(cursor.getColumnIndex(FileColumns.COLUMN_BACKUP_DATE))
                fileInfo.fileDate = cursor.getLong(cursor.getColumnIndex(FileColumns.COLUMN_FILE_DATE))
                fileInfo.fileLength = cursor.getLong(cursor.getColumnIndex(FileColumns.COLUMN_FILE_LENGTH))
                fileInfo.fileCS = cursor.getString(cursor.getColumnIndex(FileColumns.COLUMN_FILE_CHECKSUM))
                // The key is only the path, while the table key is targetID plus path; rows (1,
                // "/a") and (2, "/a") leave one map entry, the one the cursor returns last.
                val previous = result.put(fileInfo.filePath, fileInfo)
            } while (cursor.moveToNext())
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return result
    }

    /**
     * Returns the newest backup row whose status equals the success description, or null if there
     * is none.
     */
    @Throws(DatabaseException::class)
    fun getLastSuccessfulBackupInfo(): BackupInfo? {
        var result: BackupInfo? = null
        var cursor: Cursor? = null
        try {
            // Sorting by _ID descending and taking the first row yields the latest success,
            // because the backup table's _ID is AUTOINCREMENT and grows with each new run.
            cursor = query(TABLE_BACKUP, null, BackupColumns.COLUMN_STATUS + "=?",
                    arrayOf(OperationState.STATUS_SUCCESS.description), null, null,
                    BaseColumns._ID + " DESC")
            if (cursor != null && cursor.moveToFirst()) {
                result = BackupInfo()
                result.backupID = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
                result.backupTargetURI = cursor.getString(cursor.getColumnIndex(BackupColumns.COLUMN_URI))
                result.backupDate = cursor.getLong(cursor.getColumnIndex(BackupColumns.COLUMN_BACKUP_DATE))
                result.backupStatus = cursor.getString(cursor.getColumnIndex(BackupColumns.COLUMN_STATUS))
                result.title = cursor.getString(cursor.getColumnIndex(BackupColumns.COLUMN_TITLE))
                result.manufacturer = cursor.getString(cursor.getColumnIndex(BackupColumns.COLUMN_MANUFACTURER))
                result.board = cursor.getString(cursor.getColumnIndex(BackupColumns.COLUMN_BOARD))
                result.device = cursor.getString(cursor.getColumnIndex(BackupColumns.COLUMN_DEVICE))
                result.model = cursor.getString(cursor.getColumnIndex(BackupColumns.COLUMN_MODEL))
                result.product = cursor.getString(cursor.getColumnIndex(BackupColumns.COLUMN_PRODUCT))
                result.SDKversion = cursor.getInt(cursor.getColumnIndex(BackupColumns.COLUMN_SDK_VERSION))
                result.androidID = cursor.getString(cursor.getColumnIndex(BackupColumns.COLUMN_ANDROID_ID))
                // The user field is read only when the cursor has that column; getColumnIndex
                // gives -1 otherwise, and result.user then stays null.
                if (-1 != cursor.getColumnIndex(BackupColumns.COLUMN_USER)) {
                    result.user = cursor.getString(cursor.getColumnIndex(BackupColumns.COLUMN_USER))
                }
                result.userSerial = cursor.getLong(cursor.getColumnIndex(BackupColumns.COLUMN_USER_SERIAL))
                result.enc = cursor.getInt(cursor.getColumnIndex(BackupColumns.COLUMN_ENCRYPTION))
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return result
    }

    /**
     * Returns the handler row of the given source type with the highest _ID among rows marked
     * successful, or null if none. Here _ID is the backupID the caller stored, not a generated
     * value.
     */
    @Throws(DatabaseException::class)
    fun getLastSuccessfulHandlerInfo(sourceType: SourceType): HandlerInfo? {
        var result: HandlerInfo? = null
        var cursor: Cursor? = null
        try {
            cursor = query(getHandlerTableName(sourceType), null, HandlerColumns.COLUMN_STATUS + "=?",
                    arrayOf(OperationState.STATUS_SUCCESS.description), null, null,
                    BaseColumns._ID + " DESC")
            if (cursor != null && cursor.moveToFirst()) {
                result = HandlerInfo()
                result.backupID = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
                result.backupHandlerID = cursor.getString(cursor.getColumnIndex(HandlerColumns.COLUMN_HANDLERID))
                result.backupStatus = cursor.getString(cursor.getColumnIndex(HandlerColumns.COLUMN_STATUS))
                result.relativePath = cursor.getString(cursor.getColumnIndex(HandlerColumns.COLUMN_RELATIVE_PATH))
                result.backupDate = cursor.getLong(cursor.getColumnIndex(HandlerColumns.COLUMN_BACKUP_DATE))
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return result
    }

    /**
     * Writes a backup row and returns its id, or -1 for a null argument without touching the
     * database.
     */
    @Throws(DatabaseException::class)
    fun storeBackupStatus(backupInfo: BackupInfo?): Long {
        if (null != backupInfo) {
            val cv = ContentValues()
            // _ID is put only when it is positive. The -1 from getDefaultInfo therefore gets a
            // fresh AUTOINCREMENT id.
            if (backupInfo.backupID > 0) {
                cv.put(BaseColumns._ID, backupInfo.backupID)
            }
            cv.put(BackupColumns.COLUMN_URI, backupInfo.backupTargetURI)
            cv.put(BackupColumns.COLUMN_BACKUP_DATE, backupInfo.backupDate)
            cv.put(BackupColumns.COLUMN_STATUS, backupInfo.backupStatus)
            cv.put(BackupColumns.COLUMN_TITLE, backupInfo.title)
            cv.put(BackupColumns.COLUMN_MANUFACTURER, backupInfo.manufacturer)
            cv.put(BackupColumns.COLUMN_BOARD, backupInfo.board)
            cv.put(BackupColumns.COLUMN_DEVICE, backupInfo.device)
            cv.put(BackupColumns.COLUMN_MODEL, backupInfo.model)
            cv.put(BackupColumns.COLUMN_PRODUCT, backupInfo.product)
            cv.put(BackupColumns.COLUMN_SDK_VERSION, backupInfo.SDKversion)
            cv.put(BackupColumns.COLUMN_ANDROID_ID, backupInfo.androidID)
            cv.put(BackupColumns.COLUMN_USER, backupInfo.user)
            cv.put(BackupColumns.COLUMN_USER_SERIAL, backupInfo.userSerial)
            cv.put(BackupColumns.COLUMN_ENCRYPTION, backupInfo.enc)
            val id = replace(TABLE_BACKUP, null, cv)
            // The returned id is copied back into the object. If the first call yields 5, later
            // calls with the same object put _ID 5 and address that row instead of adding another.
            backupInfo.backupID = id
            return id
        } else {
            return -1
        }
    }

    /**
     * Writes one handler row into the source type's handler table. It does nothing when either
     * argument is null.
     */
    @Throws(DatabaseException::class)
    fun storeHandlerStatus(handlerInfo: HandlerInfo?, sourceType: SourceType?) {
        if (null != handlerInfo && sourceType != null) {
            val cv = ContentValues()
            // backupID is always written as _ID, even when it is 0, because _ID together with the
            // handler id forms this table's primary key.
            cv.put(BaseColumns._ID, handlerInfo.backupID)
            cv.put(HandlerColumns.COLUMN_HANDLERID, handlerInfo.backupHandlerID)
            cv.put(HandlerColumns.COLUMN_STATUS, handlerInfo.backupStatus)
            cv.put(HandlerColumns.COLUMN_RELATIVE_PATH, handlerInfo.relativePath)
            cv.put(HandlerColumns.COLUMN_BACKUP_DATE, handlerInfo.backupDate)
            replace(getHandlerTableName(sourceType), null, cv)
        }
    }

    /**
     * Builds one ContentValues per file and hands the whole list to a single replace call. A null
     * type, or a null or empty list, writes nothing.
     */
    @Throws(DatabaseException::class)
    fun storeFilesStatus(fileInfos: MutableList<FileInfo>?, sourceType: SourceType?) {
        if (null != sourceType && null != fileInfos && !fileInfos.isEmpty()) {
            val valuesList = ArrayList<ContentValues>()
            for (fileInfo in fileInfos) {
                val cv = ContentValues()
                cv.put(FileColumns.COLUMN_TARGET_ID, fileInfo.targetID)
                // Unlike storeBackupStatus, _ID is taken from the object as is; the files table
                // key is targetID plus filePath, so _ID only tags the row.
                cv.put(BaseColumns._ID, fileInfo.backupID)
                cv.put(FileColumns.COLUMN_FILE_PATH, fileInfo.filePath)
                cv.put(FileColumns.COLUMN_BACKUP_DATE, fileInfo.backupDate)
                cv.put(FileColumns.COLUMN_FILE_DATE, fileInfo.fileDate)
                cv.put(FileColumns.COLUMN_FILE_LENGTH, fileInfo.fileLength)
                cv.put(FileColumns.COLUMN_FILE_CHECKSUM, fileInfo.fileCS)
                valuesList.add(cv)
            }
            replace(getFilesTableName(sourceType), null, valuesList)
        }
    }

    /**
     * Writes one counters row keyed by backupID, handler id and type. Those last two columns are
     * NOT NULL, so they must be set before the call.
     */
    @Throws(DatabaseException::class)
    fun storeCounterStatus(counterInfo: CounterInfo?) {
        if (null != counterInfo) {
            val cv = ContentValues()
            cv.put(BaseColumns._ID, counterInfo.backupID)
            cv.put(CountersColumns.COLUMN_HANDLERID, counterInfo.backupHandlerID)
            cv.put(CountersColumns.COLUMN_TYPE, counterInfo.type)
            cv.put(CountersColumns.COLUMN_COUNTER, counterInfo.counter)
            cv.put(CountersColumns.COLUMN_FILESIZE, counterInfo.fileSize)
            replace(TABLE_COUNTERS, null, cv)
        }
    }

    /**
     * Looks up the counters row whose handler id column equals the source type's description. It
     * takes the highest _ID and returns null when no row matches.
     */
    @Deprecated("")
    @Throws(DatabaseException::class)
    fun getCounterInfo(sourceType: SourceType): CounterInfo? {
        var result: CounterInfo? = null
        var cursor: Cursor? = null
        try {
            cursor = query(TABLE_COUNTERS, null, CountersColumns.COLUMN_HANDLERID + "=?",
                    arrayOf(sourceType.description), null, null,
                    BaseColumns._ID + " DESC")
            if (cursor != null && cursor.count > 0) {
                result = CounterInfo()
                cursor.moveToFirst()
                result.backupID = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
                result.backupHandlerID = cursor.getString(cursor.getColumnIndex(CountersColumns.COLUMN_HANDLERID))
                result.type = cursor.getString(cursor.getColumnIndex(CountersColumns.COLUMN_TYPE))
                result.counter = cursor.getLong(cursor.getColumnIndex(CountersColumns.COLUMN_COUNTER))
                result.fileSize = cursor.getLong(cursor.getColumnIndex(CountersColumns.COLUMN_FILESIZE))
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }

        return result
    }


    /**
     * Fills a CountInfo for one source type's files table. For example, three rows with lengths
     * 10, 20 and 30 give a count of 3 and a size of 60.
     */
    @Throws(DatabaseException::class)
    fun countFiles(fileType: SourceType): CountInfo {
        val countInfo = CountInfo()
        var cursor: Cursor? = null
        try {
            cursor = rawQuery("SELECT count(*) FROM ${getFilesTableName(fileType)}", null)
            if (cursor != null && cursor.moveToFirst()) {
                countInfo.mTotalFileCount = cursor.getInt(0).toLong()
                // The first cursor is closed here because the variable is reassigned below; the
                // finally block closes whichever cursor is held last.
                cursor.close()
            }
            // The sum query runs only when there are rows, so an empty table leaves mTotalFileSize
            // at the value CountInfo starts with.
            if (countInfo.mTotalFileCount > 0) {
                cursor = rawQuery("SELECT sum(${FileColumns.COLUMN_FILE_LENGTH}) " +
                        "FROM ${getFilesTableName(fileType)}", null)
                if (cursor != null && cursor.moveToFirst()) {
                    countInfo.mTotalFileSize = cursor.getLong(0)
                }
            }
        } finally {
            cursor?.close()
        }
        return countInfo
    }

    /*table creation*/
    @Throws(DatabaseException::class)
    private fun createBackupTable() {
        // _ID is AUTOINCREMENT here, which is what lets storeBackupStatus omit _ID for a new run
        // and read back the generated id.
        val sb = StringBuilder()
        sb.append("CREATE TABLE ")
                .append(TABLE_BACKUP)
                .append(" (")
                .append(BaseColumns._ID)
                .append(" INTEGER PRIMARY KEY" + " AUTOINCREMENT NOT NULL,")
                .append(BackupColumns.COLUMN_URI)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_BACKUP_DATE)
                .append(" INTEGER, ")
                .append(BackupColumns.COLUMN_STATUS)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_TITLE)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_MANUFACTURER)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_BOARD)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_DEVICE)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_MODEL)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_PRODUCT)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_SDK_VERSION)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_ANDROID_ID)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_USER)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_USER_SERIAL)
                .append(" STRING, ")
                .append(BackupColumns.COLUMN_ENCRYPTION)
                .append(" INTEGER);")
        execSQL(sb.toString())
    }

    @Throws(DatabaseException::class)
    private fun createCountersTable() {
        // _ID is a plain integer in this table, not generated, so callers must supply it;
        // uniqueness comes from the three-column primary key.
        val sb = StringBuilder()
        sb.append("CREATE TABLE ")
                .append(TABLE_COUNTERS)
                .append(" (")
                .append(BaseColumns._ID)
                .append(" INTEGER NOT NULL,")
                .append(CountersColumns.COLUMN_HANDLERID)
                .append(" STRING NOT NULL,")
                .append(CountersColumns.COLUMN_TYPE)
                .append(" STRING NOT NULL,")
                .append(CountersColumns.COLUMN_COUNTER)
                .append(" INTEGER,")
                .append(CountersColumns.COLUMN_FILESIZE)
                .append(" INTEGER,")
                .append("  PRIMARY KEY (")
                .append(BaseColumns._ID)
                .append(", ")
                .append(CountersColumns.COLUMN_HANDLERID)
                .append(" ,")
                .append(CountersColumns.COLUMN_TYPE)
                .append("));")
        execSQL(sb.toString())
    }

    @Throws(DatabaseException::class)
    private fun createFilesTable(tableName: String) {
        // The key is targetID plus filePath. The same path under another targetID is a separate
        // row, while the same pair replaces the earlier one.
        val sb = StringBuilder()
        sb.append("CREATE TABLE ")
                .append(tableName)
                .append(" (")
                .append(FileColumns.COLUMN_TARGET_ID)
                .append(" INTEGER NOT NULL, ")
                .append(BaseColumns._ID)
                .append(" INTEGER NOT NULL, ")
                .append(FileColumns.COLUMN_FILE_PATH)
                .append(" STRING NOT NULL, ")
                .append(FileColumns.COLUMN_BACKUP_DATE)
                .append(" INTEGER, ")
                .append(FileColumns.COLUMN_FILE_DATE)
                .append(" INTEGER, ")
                .append(FileColumns.COLUMN_FILE_LENGTH)
                .append(" INTEGER, ")
                .append(FileColumns.COLUMN_FILE_CHECKSUM)
                .append(" STRING, ")
                .append(" PRIMARY KEY (")
                .append(" ")
                .append(FileColumns.COLUMN_TARGET_ID)
                .append(", ")
                .append(FileColumns.COLUMN_FILE_PATH)
                .append("));")
        execSQL(sb.toString())
    }

    @Throws(DatabaseException::class)
    private fun createHandlerTable(tableName: String) {
        // The key is _ID plus handler id, so one backupID can hold a row for each distinct handler
        // id in a source type's table.
        val sb = StringBuilder()
        sb.append("CREATE TABLE ")
                .append(tableName)
                .append(" (")
                .append(BaseColumns._ID)
                .append(" INTEGER NOT NULL,")
                .append(HandlerColumns.COLUMN_HANDLERID)
                .append(" STRING NOT NULL,")
                .append(HandlerColumns.COLUMN_STATUS)
                .append(" STRING,")
                .append(HandlerColumns.COLUMN_RELATIVE_PATH)
                .append(" STRING,")
                .append(HandlerColumns.COLUMN_BACKUP_DATE)
                .append(" INTEGER,")
                .append(" PRIMARY KEY (")
                .append(" ")
                .append(BaseColumns._ID)
                .append(", ")
                .append(HandlerColumns.COLUMN_HANDLERID)
                .append("));")
        execSQL(sb.toString())
    }

    /**
     * Gives "files_" followed by the source type's description; init, the store methods and the
     * reads all build the name here, so they agree on it.
     */
    private fun getFilesTableName(fileType: SourceType): String {
        return TABLE_FILES + "_" + fileType.description
    }

    /**
     * Gives "handler_" followed by the source type's description, the same pattern as the files
     * tables.
     */
    private fun getHandlerTableName(fileType: SourceType): String {
        return TABLE_HANDLER + "_" + fileType.description
    }

    /**
     * Plain holder for one backup table row; backupID stays 0 until storeBackupStatus sets it or
     * it is read from the database.
     */
    class BackupInfo {
        var backupID: Long = 0
        var backupTargetURI: String? = null
        var backupDate: Long = 0
        var backupStatus: String? = null
        var title: String? = null
        var manufacturer: String? = null
        var board: String? = null
        var device: String? = null
        var model: String? = null
        var product: String? = null
        var SDKversion: Int = 0
        var androidID: String? = null
        var user: String? = null
        var userSerial: Long = 0
        var enc: Int = 0

        companion object {
            /**
             * Builds the record for a new run: backupID -1 so the first store gets a new row,
             * status set to start, and device fields taken from Build. URI, title, date and user
             * are left unset for the caller.
             */
            fun getDefaultInfo(context: Context): BackupInfo {
                val info = BackupInfo()
                info.backupID = -1
                /*Set Status*/
                info.backupStatus = OperationState.STATUS_START.description
                /*Get device information*/
                info.manufacturer = Build.MANUFACTURER
                info.board = Build.BOARD
                info.device = Build.DEVICE
                info.model = Build.MODEL
                info.product = Build.PRODUCT
                info.SDKversion = Build.VERSION.SDK_INT
                // The Android ID is read through the context's content resolver and stored as
                // returned, which may be null.
                info.androidID = Settings.System.getString(context.contentResolver,
                        Settings.Secure.ANDROID_ID)
                // userSerial and enc are filled from helper calls so the stored row records the
                // user serial and the encryption mode in effect at creation.
                info.userSerial = HardwareUtils.getUserSerial(context)
                info.enc = getEncryptionMethod(context)
                return info
            }

            /**
             * Returns the encryption mode of the shared BIUEncryptionService instance; the result
             * is stored in the backup row's enc column.
             */
            fun getEncryptionMethod(context: Context): Int {
                return BIUEncryptionService.getInstance().encryptionMode
            }
        }
    }

    /**
     * Plain holder for one handler table row; backupID is written as that row's _ID.
     */
    class HandlerInfo {
        var backupID: Long = 0
        var backupHandlerID: String? = null
        var backupStatus: String? = null
        var relativePath: String? = null
        var backupDate: Long = 0
    }

    /**
     * Plain holder for one files table row; filePath keys the map built by getBackupedFileInfos
     * and, with targetID, the table's primary key.
     */
    class FileInfo {
        var targetID: Long = 0
        var backupID: Long = 0
        var filePath: String = ""
        var backupDate: Long = 0
        var fileDate: Long = 0
        var fileLength: Long = 0
        var fileCS: String = ""

    }

    /**
     * Plain holder for one counters table row; backupID, backupHandlerID and type together form
     * its primary key.
     */
    class CounterInfo {
        var backupID: Long = 0
        var backupHandlerID: String? = null
        var type: String? = null
        var counter: Long = 0
        var fileSize: Long = 0
    }

    /**
     * Base table names. "files" and "handler" are only prefixes to which getFilesTableName and
     * getHandlerTableName add the source type, while "backup" and "counters" are used as they are.
     */
    companion object {

        private const val TABLE_BACKUP = "backup"
        private const val TABLE_HANDLER = "handler"
        private const val TABLE_FILES = "files"
        private const val TABLE_COUNTERS = "counters"
    }
}
