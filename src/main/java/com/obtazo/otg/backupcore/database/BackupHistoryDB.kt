/*
 * Keeps a history of backup, restore, remove and handler-restore operations, each tied to a backup
 * target identified by URI. The init block at the end of the class creates the five tables if they
 * are absent, so every store method can assume its table exists. getTargetID turns a URI into a
 * numeric targetID, inserting a target row the first time, and that ID then keys the rows the
 * store methods write. The history classes are plain holders whose fields are copied one to one
 * into ContentValues and written through the base class's replace, with restore and remove row IDs
 * written back into the holder.
 */
package com.obtazo.otg.backupcore.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.BaseColumns
import android.provider.Settings
import com.obtazo.otg.backupcore.exception.DatabaseException
import com.obtazo.otg.backupcore.jobrunner.OperationState
import com.obtazo.otg.encryption.BIUEncryptionService
import com.obtazo.otg.utils.HardwareUtils
import java.io.File

internal class BackupHistoryDB @Throws(DatabaseException::class) constructor(databaseFile: File) : AbstractBaseDB(databaseFile) {

    /**
     * One row of the backup table; storeBackupStatus copies every field, with backupID going into
     * the _ID column.
     */
    class BackupHistory {
        var targetID: Long = 0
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
                //default info
                fun getDefaultInfo(context: Context) = BackupHistory().apply {
                    targetID = -1
                    backupID = -1
                    backupTargetURI = null
                    backupDate = 0
                    backupStatus = OperationState.STATUS_START.description
                    title = ""
                    manufacturer = Build.MANUFACTURER
                    board = Build.BOARD
                    device = Build.DEVICE
                    model = Build.MODEL
                    product = Build.PRODUCT
                    SDKversion = Build.VERSION.SDK_INT
                    androidID = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    user = ""
                    userSerial = HardwareUtils.getUserSerial(context)
                    enc = getEncryptionMethod(context)
                }

                /**
                 * Reads the mode from the BIUEncryptionService singleton, so the value reflects
                 * the mode at the moment getDefaultInfo runs.
                 */
                fun getEncryptionMethod(context: Context): Int {
                    return BIUEncryptionService.getInstance().encryptionMode
                }
            }
    }

    /**
     * Column names of the backup table; its _ID column comes from BaseColumns and holds the backup
     * ID.
     */
    private object BackupColumns : BaseColumns {
        const val COLUMN_BOARD = "board"
        const val COLUMN_TARGET_ID = "targetID"
        const val COLUMN_URI = "backupTargetURI"
        const val COLUMN_BACKUP_DATE = "backupDate"
        const val COLUMN_STATUS = "backupStatus"
        const val COLUMN_TITLE = "title"
        const val COLUMN_MANUFACTURER = "manufacturer"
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
     * Looks the URI up with a bound ? argument and returns the first match's targetID. When none
     * exists it inserts a row holding only the URI and returns what insert yields; the target
     * table's AUTOINCREMENT key assigns the new ID, so repeated calls with the same URI reuse the
     * ID of that first row.
     */
    @Throws(DatabaseException::class)
    fun getTargetID(uriString: String): Long {
        var targetID: Long = -1
        var cursor: Cursor? = null

        val columns = arrayOf(TargetColumns.COLUMN_TARGET_ID)
        val selection = TargetColumns.COLUMN_TARGET_URI + "=?"
        try {
            cursor = query(TABLE_NAME_TARGET, columns, selection, arrayOf(uriString), null, null, null)
            if (cursor != null && cursor!!.getCount() > 0) {
                cursor!!.moveToFirst()

                targetID = cursor!!.getLong(0)
            } else {
                val values = ContentValues()
                values.put(TargetColumns.COLUMN_TARGET_URI, uriString)
                targetID = insert(TABLE_NAME_TARGET, null, values)
            }
        } finally {
            cursor?.close()
        }
        return targetID
    }

    /**
     * The backup table's primary key is (targetID, _ID), so each target and backup ID pair names
     * one row, and storing again for the same pair as the status changes aims at that same row
     * through replace.
     */
    @Throws(DatabaseException::class)
    fun storeBackupStatus(backupHistory: BackupHistory) {
        val values = ContentValues()
        values.put(BackupColumns.COLUMN_TARGET_ID, backupHistory.targetID)
        values.put(BaseColumns._ID, backupHistory.backupID)
        values.put(BackupColumns.COLUMN_URI, backupHistory.backupTargetURI)
        values.put(BackupColumns.COLUMN_BACKUP_DATE, backupHistory.backupDate)
        values.put(BackupColumns.COLUMN_STATUS, backupHistory.backupStatus)
        values.put(BackupColumns.COLUMN_TITLE, backupHistory.title)
        values.put(BackupColumns.COLUMN_MANUFACTURER, backupHistory.manufacturer)
        values.put(BackupColumns.COLUMN_BOARD, backupHistory.board)
        values.put(BackupColumns.COLUMN_DEVICE, backupHistory.device)
        values.put(BackupColumns.COLUMN_MODEL, backupHistory.model)
        values.put(BackupColumns.COLUMN_PRODUCT, backupHistory.product)
        values.put(BackupColumns.COLUMN_SDK_VERSION, backupHistory.SDKversion)
        values.put(BackupColumns.COLUMN_ANDROID_ID, backupHistory.androidID)
        values.put(BackupColumns.COLUMN_USER, backupHistory.user)
        values.put(BackupColumns.COLUMN_USER_SERIAL, backupHistory.userSerial)
        values.put(BackupColumns.COLUMN_ENCRYPTION, backupHistory.enc)
        replace(TABLE_NAME_BACKUP, null, values)
    }

    /**
     * Open so HandlerRestoreHistory can add a handler ID; restoreID stays 0 until
     * storeRestoreStatus writes the row ID into it.
     */
    open class RestoreHistory {
        var targetID: Long = 0
        var backupID: Long = 0
        var resoreDate: Long = 0
        var resoreStatus: String? = null
        var restoreID: Long = 0
    }

    /**
     * Returns -1 for null input. A restoreID of 0 or less leaves _ID out so the AUTOINCREMENT key
     * picks one, while a positive ID is sent so the existing row is replaced. Example: a first
     * call with restoreID 0 stores the returned ID, say 7, back into the object, so a later call
     * with an updated status carries _ID 7 and rewrites that row.
     */
    @Throws(DatabaseException::class)
    fun storeRestoreStatus(restoreHistory: RestoreHistory?): Long {
        if (restoreHistory == null)
            return -1
        val values = ContentValues()
        if (restoreHistory!!.restoreID > 0)
            values.put(BaseColumns._ID, restoreHistory!!.restoreID)
        values.put(RestoreColumns.COLUMN_TARGET_ID, restoreHistory!!.targetID)
        values.put(RestoreColumns.COLUMN_BACKUP, restoreHistory!!.backupID)
        values.put(RestoreColumns.COLUMN_DATE, restoreHistory!!.resoreDate)
        values.put(RestoreColumns.COLUMN_STATUS, restoreHistory!!.resoreStatus)
        val rowID = replace(TABLE_NAME_RESTORE, null, values)
        restoreHistory!!.restoreID = rowID
        return rowID
    }

    class RemoveHistory {
        var targetID: Long = 0
        var removeDate: Long = 0
        var removeID: Long = 0
    }

    /**
     * Same ID handling as storeRestoreStatus: -1 for null, _ID sent only when removeID is
     * positive, and the returned row ID written back so repeat calls reuse the row.
     */
    @Throws(DatabaseException::class)
    fun storeRemoveStatus(removeHistory: RemoveHistory?): Long {
        if (removeHistory == null)
            return -1
        val values = ContentValues()
        if (removeHistory!!.removeID > 0)
            values.put(BaseColumns._ID, removeHistory!!.removeID)
        values.put(RemoveColumns.COLUMN_TARGET_ID, removeHistory!!.targetID)
        values.put(RemoveColumns.COLUMN_DATE, removeHistory!!.removeDate)
        val rowID = replace(TABLE_NAME_REMOVE, null, values)
        removeHistory!!.removeID = rowID
        return rowID
    }

    /**
     * Restore record for a single backup handler, kept in its own table keyed by backupHandlerID.
     */
    class HandlerRestoreHistory : RestoreHistory() {
        var backupHandlerID: String? = null
    }

    /**
     * Does nothing for null input. Rows are keyed by backupHandlerID, so storing the same handler
     * ID again replaces its row; restoreID is copied from the holder as given, so it points at a
     * restore row only if the caller set it, for instance from storeRestoreStatus's result.
     */
    @Throws(DatabaseException::class)
    fun storeHandlerRestoreStatus(handlerRestoreHistory: HandlerRestoreHistory?) {
        if (handlerRestoreHistory == null)
            return
        val values = ContentValues()
        values.put(HandlerRestoreColumns.COLUMN_HANDLERID, handlerRestoreHistory!!.backupHandlerID)
        values.put(HandlerRestoreColumns.COLUMN_RESTOREID, handlerRestoreHistory!!.restoreID)
        values.put(RestoreColumns.COLUMN_TARGET_ID, handlerRestoreHistory!!.targetID)
        values.put(RestoreColumns.COLUMN_BACKUP, handlerRestoreHistory!!.backupID)
        values.put(RestoreColumns.COLUMN_DATE, handlerRestoreHistory!!.resoreDate)
        values.put(RestoreColumns.COLUMN_STATUS, handlerRestoreHistory!!.resoreStatus)
        replace(TABLE_NAME_HANDLER_RESTORE, null, values)
    }

    /**
     * Open so HandlerRestoreColumns can extend it; the handler-restore table reuses these names,
     * and COLUMN_STATUS has the same text as the backup table's status column.
     */
    private open class RestoreColumns : BaseColumns {
        companion object {
            const val COLUMN_TARGET_ID = "targetID"
            const val COLUMN_BACKUP = "backup"
            const val COLUMN_DATE = "date"
            const val COLUMN_STATUS = "backupStatus"
        }
    }

    private object RemoveColumns : BaseColumns {

        const val COLUMN_TARGET_ID = "targetID"
        const val COLUMN_DATE = "date"
    }

    /**
     * The target table has no BaseColumns _ID; targetID is its key.
     */
    private object TargetColumns {
        const val COLUMN_TARGET_ID = "targetID"
        const val COLUMN_TARGET_URI = "uri"
    }

    private object HandlerRestoreColumns : RestoreColumns() {
        const val COLUMN_HANDLERID = "backupHandlerID"
        const val COLUMN_RESTOREID = "restoreID"
    }

    /**
     * The table is keyed by (targetID, _ID) and neither column is autoincremented, so both values
     * must come from the BackupHistory being stored. The columns are appended in a fixed order,
     * with the PRIMARY KEY clause last after enc.
     */
    @Throws(DatabaseException::class)
    private fun ensureBackupTableExists() {
        if (!isExistingTable(TABLE_NAME_BACKUP)) {
            val likeColume = BackupColumns.COLUMN_URI + " STRING"
            val targetIDColume = BackupColumns.COLUMN_TARGET_ID + " INTEGER NOT NULL"
            val backupIDColume = BaseColumns._ID + " INTEGER NOT NULL"
            val titleColume = BackupColumns.COLUMN_TITLE + " STRING"
            val dateColume = BackupColumns.COLUMN_BACKUP_DATE + " INTEGER"
            val statusColume = BackupColumns.COLUMN_STATUS + " STRING"
            val manufacturerColumn = BackupColumns.COLUMN_MANUFACTURER + " STRING"
            val boardColumn = BackupColumns.COLUMN_BOARD + " STRING"
            val deviceColumn = BackupColumns.COLUMN_DEVICE + " STRING"
            val modelColumn = BackupColumns.COLUMN_MODEL + " STRING"
            val productColumn = BackupColumns.COLUMN_PRODUCT + " STRING"
            val sdkVersionColumn = BackupColumns.COLUMN_SDK_VERSION + " STRING"
            val androidIDColumn = BackupColumns.COLUMN_ANDROID_ID + " STRING"
            val userColumn = BackupColumns.COLUMN_USER + " STRING"
            val userSerialColumn = BackupColumns.COLUMN_USER_SERIAL + " STRING"
            val encColumn = BackupColumns.COLUMN_ENCRYPTION + " INTEGER"
            val columns = StringBuilder()
            columns.append(targetIDColume).append(",")
                .append(backupIDColume).append(",")
                .append(likeColume).append(", ")
                .append(dateColume).append(", ")
                .append(statusColume).append(", ")
                .append(titleColume).append(", ")
                .append(manufacturerColumn).append(", ")
                .append(boardColumn).append(", ")
                .append(deviceColumn).append(", ")
                .append(modelColumn).append(", ")
                .append(productColumn).append(", ")
                .append(sdkVersionColumn).append(", ")
                .append(androidIDColumn).append(", ")
                .append(userColumn).append(", ")
                .append(userSerialColumn).append(", ")
                .append(encColumn).append(", ")
                .append(" PRIMARY KEY (")
                .append(BackupColumns.COLUMN_TARGET_ID)
                .append(", ")
                .append(BaseColumns._ID)
                .append(")");
            val target = "CREATE TABLE " + TABLE_NAME_BACKUP + " (" + columns.toString() + ");"
            execSQL(target)
        }
    }

    /**
     * Restore rows get an AUTOINCREMENT _ID, which storeRestoreStatus relies on when it omits _ID.
     */
    @Throws(DatabaseException::class)
    private fun ensureRestoreTableExists() {
        if (!isExistingTable(TABLE_NAME_RESTORE)) {
            val targetIDColume = RestoreColumns.COLUMN_TARGET_ID + " INTEGER"
            val restoreIdColume = BaseColumns._ID + " INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL"
            val backupIDColume = RestoreColumns.COLUMN_BACKUP + " INTEGER NOT NULL"
            val dateColume = RestoreColumns.COLUMN_DATE + " INTEGER"
            val statusColume = RestoreColumns.COLUMN_STATUS + " STRING"
            val columns = StringBuilder()
            columns.append(restoreIdColume).append(", ")
                .append(targetIDColume).append(", ")
                .append(backupIDColume).append(", ")
                .append(dateColume).append(", ")
                .append(statusColume).append(" ");
            val target = "CREATE TABLE " + TABLE_NAME_RESTORE + " (" + columns.toString() + ");"
            execSQL(target)
        }
    }

    /**
     * Same layout as the restore table, without the backup and status columns.
     */
    @Throws(DatabaseException::class)
    private fun ensureRemoveTableExists() {
        if (!isExistingTable(TABLE_NAME_REMOVE)) {
            val targetIDColume = RemoveColumns.COLUMN_TARGET_ID + " INTEGER"
            val restoreIdColume = BaseColumns._ID + " INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL"
            val dateColume = RemoveColumns.COLUMN_DATE + " INTEGER"
            val columns = StringBuilder()
            columns.append(restoreIdColume).append(", ")
                .append(targetIDColume).append(", ")
                .append(dateColume).append(" ");
            val target = "CREATE TABLE " + TABLE_NAME_REMOVE + " (" + columns.toString() + ");"
            execSQL(target)
        }
    }

    /**
     * An AUTOINCREMENT targetID plus the URI column that getTargetID searches.
     */
    @Throws(DatabaseException::class)
    private fun ensureTargetTableExists() {
        if (!isExistingTable(TABLE_NAME_TARGET)) {
            val likeColume = TargetColumns.COLUMN_TARGET_URI + " STRING"
            val targetIDColume = TargetColumns.COLUMN_TARGET_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT NOT NULL"
            val columns = StringBuilder()
            columns.append(targetIDColume).append(",")
                .append(likeColume);
            val target = "CREATE TABLE " + TABLE_NAME_TARGET + " (" + columns.toString() + ");"
            execSQL(target)
        }
    }


    /**
     * The handler ID is the sole primary key, so one row is kept per handler ID.
     */
    @Throws(DatabaseException::class)
    private fun ensureHandlerRestoreTableExists() {
        if (!isExistingTable(TABLE_NAME_HANDLER_RESTORE)) {
            val handlerIdColume = HandlerRestoreColumns.COLUMN_HANDLERID + " STRING PRIMARY KEY NOT NULL"
            val restoreIdColume = HandlerRestoreColumns.COLUMN_RESTOREID + " INTEGER NOT NULL"
            val targetIDColume = RestoreColumns.COLUMN_TARGET_ID + " INTEGER NOT NULL"
            val backupIDColume = RestoreColumns.COLUMN_BACKUP + " INTEGER NOT NULL"
            val dateColume = RestoreColumns.COLUMN_DATE + " INTEGER"
            val statusColume = RestoreColumns.COLUMN_STATUS + " STRING"
            val columns = StringBuilder()
            columns.append(handlerIdColume).append(", ")
                .append(restoreIdColume).append(", ")
                .append(targetIDColume).append(", ")
                .append(backupIDColume).append(", ")
                .append(dateColume).append(", ")
                .append(statusColume).append(" ");
            val target = "CREATE TABLE " + TABLE_NAME_HANDLER_RESTORE + " (" + columns.toString() + ");"
            execSQL(target)
        }
    }

    /**
     * Creating every table here lets each public method query or write without checking first;
     * none of the create statements declare references between tables, so their order here carries
     * no dependency.
     */
    init {
        ensureBackupTableExists()
        ensureRestoreTableExists()
        ensureRemoveTableExists()
        ensureTargetTableExists()
        ensureHandlerRestoreTableExists()
    }

    /**
     * Table names shared by the create and store methods; they are private, so only this class
     * refers to these tables by name.
     */
    companion object {

        private const val TABLE_NAME_TARGET = "target"
        private const val TABLE_NAME_BACKUP = "backup"
        private const val TABLE_NAME_RESTORE = "restore"
        private const val TABLE_NAME_REMOVE = "remove"
        private const val TABLE_NAME_HANDLER_RESTORE = "handler_restore"
    }
}
