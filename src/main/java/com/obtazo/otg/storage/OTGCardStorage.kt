/*
 * Tracks the OTG card reader that is currently plugged in and resolves, creates and renames paths
 * on it for backup and restore. At construction a coroutine on the IO dispatcher starts collecting
 * OTGDeviceManager's shared flow. Plug-in and removal events update the current device and the
 * interrupt flag, and clear the folder cache each time. Path lookups walk from the device's
 * storage root one component at a time and cache directories under upper-cased absolute paths, so
 * later lookups can skip the parts already resolved. A cache key is built from the current
 * device's root id and path plus the local device name; the target-id query and LocalBackupCache
 * both use it.
 */
package com.obtazo.otg.storage

import android.content.Context
import android.net.Uri
import com.obtazo.otg.backupcore.database.BackupHistoryDB
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DetailedErrorCode
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.jobrunner.LocalBackupCache
import com.obtazo.otg.backupcore.jobrunner.LocalHistoryInfoCache
import com.obtazo.otg.utils.AppUtil
import com.obtazo.otg.utils.FileUtils
import com.obtazo.otg.utils.PathUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class OTGCardStorage {
    private var log4j: Logger = Logger.getLogger(OTGCardStorage::class.java)

    var mContext: Context? = null
    private var mCurrentDevice: OTGCardStorageDevice? = null
    /**
     * Reads always return mCurrentDevice, which the flow collector and ensureBackupDevice keep up
     * to date.
     */
    var currentDevice: OTGCardStorageDevice? = null
        get() = mCurrentDevice
    var mOverWriteOriginWhenRestore = false
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope. The device
     * collector runs on the IO dispatcher for the life of this scope.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Atomic because the collector coroutine writes it while callers on other threads read it
     * through isInterrupted.
     */
    private val mIsInterrupted: AtomicBoolean = AtomicBoolean(false)
    /**
     * Keys are upper-cased absolute paths, so "/DCIM" and "/dcim" share one entry. Values are
     * directories, plus the device root seeded by ensureBackupDevice.
     */
    private var mFileCache = HashMap<String, OTGCardStorageFile>()
    protected var mLocalBackupCache: LocalBackupCache? = null
    /**
     * Holds the last Uri built by getLocalBackupCachePathKey; initializeBackup resets it.
     */
    protected var mLocalMirrorFolderKey: Uri? = null

    init {
        mScope.launch {
            OTGDeviceManager.deviceShareFlow.collect {
                when (it) {
                    // On removal the interrupt flag is raised so running work can see it, and
                    // cached folders are dropped. mCurrentDevice keeps the old device.
                    DeviceState.NoDevice, DeviceState.Ejected -> {
                        mIsInterrupted.set(true)
                        mFileCache.clear()
                    }

                    is DeviceState.PlugIn -> {
                        // Cached entries point into the previous card, so they are cleared. The
                        // interrupt flag is not reset here; ensureBackupDevice or
                        // setInterrupt(false) does that.
                        mCurrentDevice = it.device
                        mFileCache.clear()
                    }
                }
            }
        }
    }

    /**
     * initialize the storage.
     */
    fun initializeBackup() {
        // Clearing the key makes the next lookup rebuild it for whatever device is current.
        mLocalMirrorFolderKey = null
        setInterrupt(false)
    }

    /**
     * make sure that the backup device has been connected.
     */
    @Throws(BIUException::class)
    fun ensureBackupDevice() {
        // Only the first replayed state is checked. If nothing has been replayed, no state changes
        // and nothing is thrown.
        if (OTGDeviceManager.deviceShareFlow.replayCache.isEmpty().not()) {
            val state = OTGDeviceManager.deviceShareFlow.replayCache[0]
            if (state is DeviceState.PlugIn) {
                mIsInterrupted.set(false)
                mCurrentDevice = state.device
                // Seeding the root under its own path lets getFileFromStorage's parent fast path
                // find direct children of the root.
                mFileCache[mCurrentDevice!!.storageFile.absolutePath.uppercase()] =
                    mCurrentDevice!!.storageFile as OTGCardStorageFile
                mCurrentDevice!!.ensureBackup()
                return
            }
            // Any replayed state other than PlugIn marks the storage interrupted without throwing.
            mIsInterrupted.set(true)
        }

    }

    /**
     * finalize the backup.
     */
    fun finalizeBackup() {
        setInterrupt(false)
    }

    /**
     * initialize the storage to be ready for restore.
     */
    fun initializeRestore() {
        setInterrupt(false)
    }

    /**
     * finalize the restore finally
     */
    fun finalizeRestore() {
        setInterrupt(false)
    }

    val isInterrupted: Boolean
        get() = mIsInterrupted.get()

    /**
     * if true, when restore, it will try it's best to restore file exactly to previous path.
     */
    fun setRestoreOverwriteOriginFlag(isOverwrite: Boolean) {
        mOverWriteOriginWhenRestore = isOverwrite
    }

    fun getRestoreOverwriteOriginFlag(): Boolean {
        return mOverWriteOriginWhenRestore
    }

    /**
     * set the interrupt flag.
     */
    fun setInterrupt(bFlag: Boolean) {
        mIsInterrupted.set(bFlag)
    }

    /**
     * get the target id of OTG
     */
    val targetID: Long
        @Throws(BIUException::class)
        get() {
            var db: BackupHistoryDB? = null
            try {
                // The history database is closed in the finally block even when getTargetID
                // throws.
                db = BackupHistoryDB(LocalHistoryInfoCache.getHistoryDBFile(mContext))
                getLocalBackupCachePathKey()
                // The target id is looked up by the string form of the cache path key, so it
                // depends on the current device and the local device name.
                return db.getTargetID(getLocalBackupCachePathKey().toString())
            } finally {
                db?.close()
            }
        }

    /**
     * get file from storage
     */
    @Throws(BIUException::class)
    fun getFileFromStorage(remoteFilePath: String): OTGCardStorageFile? {
        try {
            val parentPath = PathUtils.getParent(remoteFilePath)
            // Fast path: if the parent folder is cached, ask it for the child directly. If the
            // child is missing there, the full walk below still runs.
            var folder: OTGCardStorageFile? = mFileCache[parentPath.uppercase()]
            if (folder != null) {
                val fileName = PathUtils.getLastComponent(remoteFilePath)
                val file: IStorageFile? = folder.getChild(fileName)
                if (file != null) {
                    return file as OTGCardStorageFile
                }
            }
            // Without a current device the lookup fails with a BIUException rather than returning
            // null.
            val device = mCurrentDevice ?: throw BIUException()
            var curPath = ""
            folder = device.storageFile as OTGCardStorageFile
            var targetFile: OTGCardStorageFile? = null
            // Empty components are skipped, so leading, trailing and doubled slashes are ignored;
            // "/A/b.txt" walks "/A" and then "/A/b.txt".
            for (subItem in remoteFilePath.split('/')) {
                if (subItem.isNotEmpty()) {
                    curPath += "/" + subItem
                    if (mFileCache[curPath.uppercase()] != null) {
                        folder  = mFileCache[curPath.uppercase()] as OTGCardStorageFile
                        continue
                    }
                    // A component missing from the current folder ends the lookup at once with
                    // null.
                    val fileCheck: OTGCardStorageFile? = folder!!.getChild(subItem) as OTGCardStorageFile?
                    if (fileCheck != null) {
                        // Directories are cached and descended into; a regular file becomes the
                        // result. For a path that ends in a directory, targetFile stays null and
                        // null is returned.
                        if (fileCheck.isDirectory()) {
                            folder = fileCheck
                            mFileCache[curPath.uppercase()] = fileCheck
                        } else {
                            targetFile = fileCheck
                        }
                    } else {
                        return null
                    }
                }
            }
            return targetFile
        } catch (e: IOException) {
            throw BIUException(
                ErrorCode.ERROR_FILEIO,
                0,
                "get file from storage io exception, " + e.message + ", path:" + remoteFilePath
            )
        }
    }

    /**
     * create a new file ( with parent )
     */
    @Throws(BIUException::class)
    fun createNewFileFromLocal(remoteFilePath: String, file: File): OTGCardStorageFile {
        // Every missing folder on the path is created before the file is added.
        val parentFolder =
            ensureParent(remoteFilePath) //we should make sure every folder in path, create anyone of them if non-existed.
        val fileID = PathUtils.getLastComponent(remoteFilePath)
        try {
            // The last path component names the new entry, which is added with size 0.
            return parentFolder.addFile(fileID!!, 0) as OTGCardStorageFile
        } catch (e: IOException) {
            throw BIUException(
                ErrorCode.ERROR_FILEIO,
                0,
                "create new file in OTG io exception, " + e.message + ", path:" + remoteFilePath
            )
        }
    }

    /**
     * make sure every parent folder of the path exists, creating missing ones.
     */
    @Throws(BIUException::class)
    private fun ensureParent(remoteFilePath: String): OTGCardStorageFile {
        val parentPath = PathUtils.getParent(remoteFilePath)
        // A cached parent is returned without touching the card.
        var folder: OTGCardStorageFile? = mFileCache[parentPath.uppercase()]
        if (folder != null) {
            return folder
        }
        try {
            var curPath = ""
            // This needs a current device; ensureBackupDevice sets one.
            folder = mCurrentDevice!!.storageFile as OTGCardStorageFile
            for (subItem in parentPath.split('/')) {
                if (subItem.isNotEmpty()) {
                    curPath += "/" + subItem
                    if (mFileCache[curPath.uppercase()] != null) {
                        folder  = mFileCache[curPath.uppercase()] as OTGCardStorageFile
                        continue
                    }
                    // Missing folders are created with addFolder. Found and new folders are both
                    // cached, so for "/Backup/2/x.db" the keys "/BACKUP" and "/BACKUP/2" are
                    // stored.
                    var fileCheck: IStorageFile? = folder!!.getChild(subItem)
                    if (fileCheck == null) {
                        fileCheck = folder.addFolder(subItem)
                    }
                    folder = fileCheck as OTGCardStorageFile
                    mFileCache[curPath.uppercase()] = folder
                }
            }
        } catch (e: IOException) {
            throw BIUException(
                ErrorCode.ERROR_FILEIO,
                0,
                "ensure parent io exception, " + e.message + ", path:" + remoteFilePath
            )
        }
        // If the parent path has no non-empty components, the loop does nothing and the device
        // root is returned.
        return folder!!
    }

    /**
     * get the name of backup device.
     */
    fun ensureBackupDeviceName(): String {
        return AppUtil.getLocalDeviceName()!!
    }

    val localBackupCache: LocalBackupCache?
        get() = mLocalBackupCache

    @Throws(BIUException::class)
    fun ensureLocalBackupCache(): LocalBackupCache {
        // Each call builds a new LocalBackupCache from the current path key and replaces the
        // previous one.
        mLocalBackupCache = LocalBackupCache(mContext, getLocalBackupCachePathKey().toString())
        return mLocalBackupCache!!
    }

    @Throws(BIUException::class)
    fun getLocalBackupCachePathKey(): Uri {
        // Spaces become underscores, so a root id of "My Card" becomes "My_Card". With no device,
        // "unknown_device" is used.
        val path: String = mCurrentDevice?.rootId?.replace(" ", "_") ?: "unknown_device"
        // For absolutePath "/mnt/usb", root id "My Card" and local name "Phone", this yields
        // "/mnt/usb/My_Card/Verbatim Backup/Phone". With no device, the prefix is the text "null".
        val relativePath: String =
            mCurrentDevice?.absolutePath.toString() + '/' + path + "/Verbatim Backup/" + ensureBackupDeviceName()
        log4j.info("local mirror folder key: $relativePath")

        // The empty scheme leaves the whole relative path as the scheme-specific part of the key.
        mLocalMirrorFolderKey = Uri.fromParts("", relativePath, null)
        return mLocalMirrorFolderKey!!
    }

    @Throws(BIUException::class)
    fun getLocalBackupInfoDBFile(): File {
        val backupInfoFile = ensureLocalBackupCache().backupInfoDBFile
        // A local copy that exists and is non-empty is returned as is; otherwise the database is
        // pulled from the card.
        if (!backupInfoFile.exists() || backupInfoFile.length() <= 0) {
            if (mCurrentDevice != null) {
                val remoteFile: IStorageFile? = getBackupInfoDBFile(mCurrentDevice)
                if (remoteFile != null) {
                    try {
                        FileUtils.createNewFile(backupInfoFile.absolutePath, true)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE, e.toString())
                    } catch (e: BIUException) {
                        throw e
                    }
                    // The progress callback ignores its values.
                    remoteFile.copyContentToLocal(
                        backupInfoFile
                    ) { _: Long, _: Long -> }
                    return backupInfoFile
                }
            }
        }
        // When there is no device or the card has no database, the returned local file may not
        // exist or may be empty.
        return backupInfoFile
    }

    /**
     * get backup information database file.
     */
    @Throws(BIUException::class)
    fun getBackupInfoDBFile(device: OTGCardStorageDevice?): IStorageFile? {
        if (device == null) {
            return null
        }
        try {
            // The database sits at <parentPath>/<name>/.meta/backup_info.sqlite relative to the
            // device.
            return getFile(
                device.parentPath + File.separator + device.name + File.separator + ".meta" +
                    File.separator + "backup_info.sqlite"
            )
        } catch (e: BIUException) {
            // Only detailed code 15015 is turned into a null result; any other BIUException is
            // rethrown.
            if (e.detailedErrorCode != 15015) {
                throw e
            }
            return null
        }
    }

    /**
     * get file from card reader
     */
    @Throws(BIUException::class)
    fun getFile(absolutePath: String): IStorageFile? {
        val file = File(absolutePath)
        // Existence is checked on the plain file system, and null is returned when the file is
        // absent.
        return if (file.exists()) OTGCardStorageFile(file) else null
    }

    /**
     * rename a file.
     */
    @Throws(BIUException::class)
    fun renameFile(parentFolder: String, originalName: String, newName: String): Boolean {
        val parentFile = File(parentFolder)
        // A missing parent or original gives false. Otherwise the result is File.renameTo's, which
        // reports failure as false instead of throwing.
        if (!parentFile.exists()) {
            return false
        }
        val originalFile = File(parentFile, originalName)
        if (!originalFile.exists()) {
            return false
        }
        val newFile = File(parentFile, newName)
        return originalFile.renameTo(newFile)
    }

    fun getChunkSize(): Int {
        // A fixed value that does not depend on the device.
        return 1000000
    }
}
