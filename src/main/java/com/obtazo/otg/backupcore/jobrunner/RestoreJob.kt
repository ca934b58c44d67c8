/*
 * Restores backed-up content from an attached OTG storage device onto the phone, one requested
 * source type at a time, and records progress in a local history database. restore() locks the
 * device and runs restoreInternal() between initializeRestore and finalizeRestore. restoreInternal
 * resolves the device, the target ID and the last successful backup ID. Then, for each source, it
 * either fetches a data sqlite file and hands it to RestorerControl, or lists backed-up files from
 * the backup info database and copies them one by one. The IDs held in fields are stamped into
 * every history row, so prepareRestore and the first history write must come before any per-source
 * status write.
 */
package com.obtazo.otg.backupcore.jobrunner

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.obtazo.otg.BackupState
import com.obtazo.otg.StateInfo
import com.obtazo.otg.backupcore.database.BackupHistoryDB
import com.obtazo.otg.backupcore.database.BackupInfoDB
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DatabaseException
import com.obtazo.otg.backupcore.exception.DetailedErrorCode
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.listeners.FileStateInfo
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.backupcore.restorer.AbsDataRestorer
import com.obtazo.otg.backupcore.restorer.LocalRestoreCache
import com.obtazo.otg.backupcore.restorer.RestorerControl
import com.obtazo.otg.storage.IStorageFile
import com.obtazo.otg.storage.OTGCardStorageDevice
import com.obtazo.otg.utils.FileUtils
import com.obtazo.otg.utils.HardwareUtils
import com.obtazo.otg.utils.PathUtils
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Objects
import kotlinx.coroutines.flow.MutableSharedFlow

class RestoreJob(
    private val backupStateFlow: MutableSharedFlow<BackupState>,
    context: Context,
    sources: ArrayList<SourceType>
) : BaseJob(context, sources) {

    /**
     * Limit on consecutive retryable failures in restoreFileSource. It is compared with an Int
     * counter, so the fifth failure in a row ends the loop, e.g. 5 >= 5.0.
     */
    val MAX_FAILED_NUMBER = 5.0
    /**
     * Stays -1 until prepareRestore sets it. It is copied into every history row.
     */
    private var mTargetID = -1L
    /**
     * Stays -1 when no backup info database or no successful backup is found.
     */
    private var mBackupID = -1L
    /**
     * Stays -1 until the first storeRestoreHistoryStatus call replaces it with the value returned
     * by the history database. Later history and handler rows reuse it.
     */
    private var mRestoreID = -1L
    private var mRestoreDevice: OTGCardStorageDevice? = null
    /**
     * Null means not yet computed. isFromOtherDevice fills it on first use and returns the cached
     * value afterwards.
     */
    private var mIsFromOtherDevice: Boolean? = null

    /**
     * Filled by getBackupInfoDBFile. getDBListFromOldVersion reads this field directly and relies
     * on prepareRestore having populated it.
     */
    private var mBackupInfoDBFile: File? = null

    /**
     * 1-based position of the next file within the current file source. It is reset to 1 for each
     * source and only ever incremented.
     */
    private var mCurRestoreIndexForSource = 1L
    /**
     * Local cache that receives the databases and data files downloaded from the device.
     */
    private val mRestoreCache = LocalRestoreCache(mContext, "RestoreCache")

    /**
     * Any exception from locking, initialising or restoring is logged and not rethrown.
     * finalizeRestore and unlockDevice run on every exit path.
     */
    @Throws(BIUException::class)
    suspend fun restore() {
        try {
            lockDevice()
            mStorage!!.initializeRestore()
            restoreInternal()
        } catch (e: Exception) {
            Log.e("restore", e.toString())
        } finally {
            mStorage!!.finalizeRestore()
            unlockDevice()
        }
    }


    /**
     * A failed prepareRestore ends the run before any history row is written. An interruption
     * returns at once and leaves whatever status was last stored.
     */
    @Throws(BIUException::class)
    suspend fun restoreInternal() {
        try {
            prepareRestore()
        } catch (e: BIUException) {
            return
        }
        if (mStorage!!.isInterrupted) {
            return
        }
        // This first history write assigns mRestoreID, which the handler rows written below depend
        // on.
        storeRestoreHistoryStatus(OperationState.STATUS_RUNNING.description)
        try {
            for (type in mSources) {
                if (mStorage!!.isInterrupted) {
                    return
                }
                if (isData(type)) {
                    val backupFileInfoList = indexData(type)
                    // A missing or empty data index emits Finished and returns. The remaining
                    // sources and the final SUCCESS history write are skipped.
                    if (backupFileInfoList == null || backupFileInfoList.isEmpty()) {
                        backupStateFlow.emit(BackupState.Finished(StateInfo()))
                        return
                    }
                    if (mStorage!!.isInterrupted) {
                        return
                    }
                    // isFromOtherDevice is computed once on first use and cached, so every later
                    // source sees the same answer.
                    restoreDataSource(
                        type,
                        backupFileInfoList,
                        mStorage!!.getRestoreOverwriteOriginFlag(),
                        isFromOtherDevice()
                    )
                    if (mStorage!!.isInterrupted) {
                        return
                    }
                } else {
                    val backupFileInfoList = indexFile(type)
                    if (mStorage!!.isInterrupted) {
                        return
                    }
                    restoreFileSource(
                        type,
                        backupFileInfoList,
                        mStorage!!.getRestoreOverwriteOriginFlag(),
                        isFromOtherDevice()
                    )
                    if (mStorage!!.isInterrupted) {
                        return
                    }
                }
                if (mStorage!!.isInterrupted) {
                    return
                }
                // A source is marked successful only when its restore returns and no interruption
                // is pending.
                storeRestoreHandlerStatus(type, OperationState.STATUS_SUCCESS.description)
            }
        } catch (e: BIUException) {
            // A BIUException from any source marks the whole restore PENDING, and the sources
            // after it are not attempted.
            storeRestoreHistoryStatus(OperationState.STATUS_PENDING.description)
            return
        }
        if (mStorage!!.isInterrupted) {
            return
        }
        storeRestoreHistoryStatus(OperationState.STATUS_SUCCESS.description)
    }

    /**
     * The order matters here. mRestoreDevice must be set before lastSuccessBackupID is read,
     * because that getter downloads the backup info database from this device.
     */
    @Throws(BIUException::class)
    private fun prepareRestore() {
        mStorage!!.ensureBackupDevice()
        mRestoreDevice = mStorage!!.currentDevice
        mTargetID = mStorage!!.targetID
        mBackupID = lastSuccessBackupID
    }

    /**
     * Marks the source RUNNING even when the list is empty. On a BIUException the source is marked
     * PENDING and the exception is rethrown, so restoreInternal marks the whole history PENDING.
     */
    @Throws(BIUException::class)
    private suspend fun restoreDataSource(type: SourceType, restoreFileInfos: ArrayList<FileStateInfo>?, isOverwrite: Boolean, isFromOtherDevice: Boolean) {
        storeRestoreHandlerStatus(type, OperationState.STATUS_RUNNING.description)
        try {
            if (restoreFileInfos == null || restoreFileInfos.isEmpty()) {
                return
            }
            val restoreFiles = ArrayList<File>()
            for (restoreFileState in restoreFileInfos) {
                restoreFiles.add(File(restoreFileState.mPath))
            }
            val restorerControl = RestorerControl.getInstance()
            // The shared RestorerControl instance receives the flow before restore, so that it can
            // emit state for this job.
            restorerControl.backupStateFlow = backupStateFlow
            restorerControl.restore(type, restoreFiles, isOverwrite, isFromOtherDevice)
        } catch (e: BIUException) {
            storeRestoreHandlerStatus(type, OperationState.STATUS_PENDING.description)
            throw e
        }
    }

    /**
     * Works through the files as a queue. A file whose failure is retryable moves to the back of
     * the queue. For example, if A fails in [A,B,C], the queue becomes [B,C,A] with one failure
     * counted; if B then succeeds, the count returns to 0. Non-retryable errors are rethrown
     * immediately.
     */
    @Throws(BIUException::class)
    private fun restoreFileSource(type: SourceType, restoreFiles: ArrayList<FileStateInfo>?, isOverwrite: Boolean, isFromOtherDevice: Boolean) {
        storeRestoreHandlerStatus(type, OperationState.STATUS_RUNNING.description)
        // An empty list returns with the source left RUNNING. restoreInternal then marks it
        // SUCCESS.
        if (restoreFiles == null || restoreFiles.size == 0) {
            return
        }
        mCurRestoreIndexForSource = 1
        try {
            // Works on a copy, so the caller's list keeps all its entries.
            val tmpRestoreFiles = ArrayList(restoreFiles)
            var failedRestoreFileNum = 0
            do {
                val restoreFileInfo = tmpRestoreFiles[0]
                try {
                    if (mStorage!!.isInterrupted) {
                        // An interruption returns without marking the source PENDING.
                        return
                    }
                    restoreFile(type, restoreFileInfo, isOverwrite)
                    mCurRestoreIndexForSource++
                    tmpRestoreFiles.removeAt(0)
                    // Only consecutive failures count, so any success resets the counter.
                    failedRestoreFileNum = 0
                } catch (e: BIUException) {
                    val needRetry = needRetryForException(e)
                    if (needRetry) {
                        failedRestoreFileNum++
                        if (failedRestoreFileNum >= MAX_FAILED_NUMBER) {
                            // Reached once retryable failures happen five times in a row,
                            // whichever files caused them.
                            throw BIUException(ErrorCode.ERROR_RETRY_FAILED, DetailedErrorCode.NETWORK_UNKNOWN)
                        } else {
                            // Move the failed file to the end of the queue and retry it later
                            tmpRestoreFiles.removeAt(0)
                            tmpRestoreFiles.add(restoreFileInfo)
                        }
                    } else {
                        throw e
                    }
                }
            } while (tmpRestoreFiles.size > 0)
        } catch (e: BIUException) {
            storeRestoreHandlerStatus(type, OperationState.STATUS_PENDING.description)
            throw e
        }
    }


    /**
     * Entries with a ".." segment are skipped, as are entries that are missing on the device or
     * zero-length. Existing local files are replaced only when overwrite is requested and the file
     * is writable. Otherwise the file is left alone.
     */
    @Throws(BIUException::class)
    private fun restoreFile(type: SourceType, fileInfo: FileStateInfo, isOverwrite: Boolean) {
        if (hasParentReference(fileInfo.mPath)) {
            Log.w("restore", "skipping entry with parent directory reference: ${fileInfo.mPath}")
            return
        }
        val restoreDevicePath = getRestoreDevicePath()
        // The device path is built from the restore device's parent path and name, and the entry's
        // relative path from the backup info database is appended to it.
        val restoreFile = mStorage!!.getFile("$restoreDevicePath/${fileInfo.mPath}") ?: return
        val restoreFileSize = restoreFile.size
        if (restoreFileSize == 0L) {
            return
        }
        val emptySpace = HardwareUtils.getAvailableExternalStorageSize()
        // A file exactly as large as the free space is rejected too, e.g. 100 >= 100.
        if (restoreFileSize >= emptySpace) {
            throw BIUException(ErrorCode.ERROR_SDCARD_OUTOFSPACE, DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE, "")
        }
        val originRestorePath = StorageFilePathConverter.getRestorePath(mContext, type, fileInfo.mPath)
        val restoreFileLocal = File(originRestorePath)
        val newRestoreFile: File
        var restorePath: String
        if (restoreFileLocal.exists()) {
            if (isOverwrite && restoreFileLocal.canWrite()) {
                restoreFileLocal.delete()
                try {
                    newRestoreFile = FileUtils.createNewFile(restoreFileLocal.absolutePath, false)
                } catch (e: IOException) {
                    e.printStackTrace()
                    throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE, e.toString())
                }
            } else {
                return
            }
        } else {
            val parentFile = restoreFileLocal.parentFile!!
            if (parentFile.exists() || parentFile.mkdirs()) {
                // The original location is kept only if its parent is writable and lies under the
                // app's external storage directory. Any other location falls back to the default
                // restore path for this source type.
                if (parentFile.canWrite() && isAppPrivatePathInExternal(parentFile.path)) {
                    restorePath = restoreFileLocal.absolutePath
                } else {
                    restorePath = StorageFilePathConverter.getDefaultRestorePath(type, restoreFileLocal.absolutePath)
                }
            } else {
                restorePath = StorageFilePathConverter.getDefaultRestorePath(type, restoreFileLocal.absolutePath)
            }

            try {
                newRestoreFile = FileUtils.createNewFile(restorePath, false)
            } catch (e: IOException) {
                e.printStackTrace()
                throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE, e.toString())
            }

        }
        // A failed copy deletes the partial file. When the detailed code is 15037, the error is
        // swallowed and execution continues. The exists check below then skips setting the
        // timestamp on the deleted file.
        try {
            restoreFile.copyContentToLocal(newRestoreFile, null)
        } catch (e: BIUException) {
            newRestoreFile.delete()
            if (e.detailedErrorCode != 15037) {
                throw e
            }
        }
        // Tells the media system about the new file, so it can appear in media listings.
        FileUtils.notifyMdeiaUpdate(mContext, newRestoreFile)
        val lastModifiedTime = restoreFile.lastModifiedTime
        // Carries the source modification time over to the restored file. Non-positive times are
        // left unset.
        if (lastModifiedTime > 0) {
            val file = File(newRestoreFile.absolutePath)
            if (file.exists()) {
                val result = file.setLastModified(lastModifiedTime)
                if (!result) {
                    Log.d("Ops", "'could not set last time")
                }
            }
        }
    }

    /**
     * Splits on both '/' and the platform separator, and matches only whole ".." segments.
     * "a/../b" is caught, but "a/..b" is not.
     */
    private fun hasParentReference(path: String?): Boolean {
        if (path == null) return false
        return path.split('/', File.separatorChar).any { it == ".." }
    }

    /**
     * Prefix test against the parent of getExternalFilesDir(""), which is the app-specific
     * directory that contains its files folder. Empty input yields false.
     */
    fun isAppPrivatePathInExternal(path: String?): Boolean {
        if (TextUtils.isEmpty(path) || mContext == null) return false

        val root = Objects.requireNonNull(mContext.getExternalFilesDir("")).absolutePath
        if (TextUtils.isEmpty(root)) {
            return false
        }
        val roofFile = File(root)

        return path!!.startsWith(roofFile.parent!!)
    }

    /**
     * Returns null when no device is set. Without a parent path it returns the device name alone;
     * otherwise it returns parent + separator + name.
     */
    private fun getRestoreDevicePath(): String? {
        if (mRestoreDevice == null) {
            return null
        }
        val path = mRestoreDevice!!.parentPath
        return if (TextUtils.isEmpty(path)) {
            mRestoreDevice!!.name
        } else path + File.separator + mRestoreDevice!!.name

    }

    /**
     * The backup counts as coming from this phone only if the device root has a child named after
     * this phone's identity. Otherwise it counts as coming from another device.
     */
    @Throws(BIUException::class)
    private fun isFromOtherDevice(): Boolean {
        if (mIsFromOtherDevice != null) {
            return mIsFromOtherDevice!!
        }
        val tmpUUID = HardwareUtils.getPhoneIdentity(mContext)
        val subFolder = mRestoreDevice!!.getChild(tmpUUID!!)
        mIsFromOtherDevice = subFolder == null
        return mIsFromOtherDevice!!
    }

    /**
     * Returns -1 when the database file is missing or holds no successful backup. The database is
     * closed even when the query throws.
     */
    private val lastSuccessBackupID: Long
        @Throws(BIUException::class)
        get() {
            val backupInfoDBFile = getBackupInfoDBFile()
            if (backupInfoDBFile == null || !backupInfoDBFile.exists()) {
                return -1
            }
            val backupInfoDB = BackupInfoDB(backupInfoDBFile)
            var backupInfo: BackupInfoDB.BackupInfo? = null
            try {
                backupInfo = backupInfoDB.getLastSuccessfulBackupInfo()
            } finally {
                backupInfoDB.close()
            }
            return if (backupInfo == null) -1 else backupInfo.backupID

        }

    /**
     * Restores ignore the battery level and battery status.
     */
    override fun checkConditions(batteryLevel: Int, batteryStatus: Int) {

    }

    /**
     * Downloads the database once through RestoreCounterJob into the restore cache. A null result
     * is not cached, so the next call tries again.
     */
    @Throws(BIUException::class)
    fun getBackupInfoDBFile(): File? {
        if (mBackupInfoDBFile != null) {
            return mBackupInfoDBFile
        }
        val file = RestoreCounterJob.getBackupInfoDBFileFromRemote(mStorage, mRestoreDevice, mRestoreCache)
        mBackupInfoDBFile = file
        return mBackupInfoDBFile
    }

    /**
     * Inserts a row stamped with the current time. The value that storeRestoreStatus returns
     * replaces mRestoreID. The database is opened and closed on every call.
     */
    @Throws(DatabaseException::class)
    private fun storeRestoreHistoryStatus(statusStr: String) {
        val newestBackupRestoreHistory = BackupHistoryDB.RestoreHistory()
        newestBackupRestoreHistory.resoreStatus = statusStr
        newestBackupRestoreHistory.resoreDate = Calendar.getInstance().timeInMillis
        newestBackupRestoreHistory.restoreID = mRestoreID
        newestBackupRestoreHistory.backupID = mBackupID
        newestBackupRestoreHistory.targetID = mTargetID
        val db = BackupHistoryDB(LocalHistoryInfoCache.getHistoryDBFile(mContext))
        try {
            mRestoreID = db.storeRestoreStatus(newestBackupRestoreHistory)
        } finally {
            db.close()
        }
    }

    /**
     * Writes a per-source row keyed by the type description and linked through the restore, backup
     * and target IDs.
     */
    @Throws(DatabaseException::class)
    private fun storeRestoreHandlerStatus(type: SourceType, statusStr: String) {
        val newestRestoreHandlerHistory = BackupHistoryDB.HandlerRestoreHistory()
        newestRestoreHandlerHistory.restoreID = mRestoreID
        newestRestoreHandlerHistory.targetID = mTargetID
        newestRestoreHandlerHistory.backupID = mBackupID
        newestRestoreHandlerHistory.resoreDate = Calendar.getInstance().timeInMillis
        newestRestoreHandlerHistory.resoreStatus = statusStr
        newestRestoreHandlerHistory.backupHandlerID = type.description
        val db = BackupHistoryDB(LocalHistoryInfoCache.getHistoryDBFile(mContext))
        try {
            db.storeHandlerRestoreStatus(newestRestoreHandlerHistory)
        } finally {
            db.close()
        }
    }

    /**
     * Builds one FileStateInfo per backed-up file recorded for the type. Each path stays relative
     * to the device folder, which is the form restoreFile expects. An empty list means nothing was
     * recorded.
     */
    @Throws(BIUException::class)
    private fun indexFile(type: SourceType): ArrayList<FileStateInfo> {
        val backupFileInfoList = ArrayList<FileStateInfo>()
        val backupInfoDB = BackupInfoDB(getBackupInfoDBFile())
        try {
            val backupFileInfoMap = backupInfoDB.getBackupedFileInfos(type)
            if (backupFileInfoMap != null && backupFileInfoMap.size > 0) {
                for (fileInfo in backupFileInfoMap.values) {
                    val backupFileInfo = FileStateInfo()
                    backupFileInfo.mName = PathUtils.getLastComponent(fileInfo.filePath)
                    backupFileInfo.mPath = fileInfo.filePath
                    backupFileInfo.mTotalSize = fileInfo.fileLength
                    backupFileInfoList.add(backupFileInfo)
                }
            }
        } finally {
            backupInfoDB.close()
        }
        return backupFileInfoList
    }

    /**
     * Looks for ".data/<type>/data.sqlite" on the device. Detailed code 15015 from getChild is
     * treated as absence; any other error is rethrown. A missing folder yields null, which
     * restoreInternal treats as finished.
     */
    @Throws(BIUException::class)
    private fun indexData(type: SourceType): ArrayList<FileStateInfo>? {
        val dataFolder = mRestoreDevice!!.getChild(".data") ?: return null
        val sourceFolder = dataFolder.getChild(type.description!!) ?: return null
        var dataFile: IStorageFile? = null
        try {
            dataFile = sourceFolder.getChild("data.sqlite")
        } catch (e: BIUException) {
            if (e.detailedErrorCode != 15015) {
                throw e
            }
        }
        // Without a single data file, fall back to the per-backup data files of older versions
        if (dataFile == null) {
            return getDBListFromOldVersion(type, sourceFolder)
        }
        val backupDir = File(mRestoreCache.cacheDataFolder, type.description)
        if (!backupDir.exists()) {
            backupDir.mkdirs()
        }
        val newDataLocal = File(backupDir, "data.sqlite")
        // With encryption on, the file is first copied to a temp file in the same cache folder and
        // then decrypted into data.sqlite. The temp file is removed only when the process exits.
        if (BackupJob.ENCRYPT_DATA) {
            var tempDataFile: File
            try {
                tempDataFile = File.createTempFile("tempData", ".sqlite", backupDir)
            } catch (e: IOException) {
                e.printStackTrace()
                throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATETEMPFILE)
            }

            dataFile.copyContentToLocal(tempDataFile, null)
            FileUtils.decryptFile(tempDataFile, newDataLocal)
            tempDataFile.deleteOnExit()
        } else {
            dataFile.copyContentToLocal(newDataLocal, null)
        }
        // The result is always a single-entry list pointing at the local copy.
        val restoreFileInfos = ArrayList<FileStateInfo>()
        restoreFileInfos.add(FileStateInfo(newDataLocal))
        return restoreFileInfos
    }

    /**
     * Wraps each fetched file in a FileStateInfo. Returns null when nothing was fetched, which
     * ends the restore in restoreInternal.
     */
    @Throws(BIUException::class)
    private fun getDBListFromOldVersion(type: SourceType, sourceFolder: IStorageFile): ArrayList<FileStateInfo>? {
        val restoreFileInfos = ArrayList<FileStateInfo>()
        val dataFiles = getDBListFromOldVersion(type, sourceFolder, mBackupInfoDBFile, mRestoreCache)
        if (dataFiles.size != 0) {
            for (dataFile in dataFiles) {
                restoreFileInfos.add(FileStateInfo(dataFile))
            }
            return restoreFileInfos
        }
        return null
    }


    /**
     * Older layout: the "<handlerID>.meta.sqlite" index lists successful backup IDs, and the data
     * file "<backupID>.data.sqlite" is fetched for each one. The loop stops at the first missing
     * data file and keeps only the files fetched before it. For example, with IDs [3,7,9] and 7
     * missing, only 3's file is returned. A handler ID of 0 or less yields an empty list.
     */
    @Throws(BIUException::class)
    private fun getDBListFromOldVersion(type: SourceType, sourceFolder: IStorageFile, backupInfoDBFile: File?, localCache: LocalRestoreCache): MutableList<File> {
        val dataFiles = ArrayList<File>()
        val lastSuccessHandlerID = RestoreCounterJob.getLastSuccessHandlerID(type, backupInfoDBFile)
        if (lastSuccessHandlerID > 0) {
            val dataIndexFileName = "$lastSuccessHandlerID.meta.sqlite"
            var dataFile: IStorageFile? = null
            try {
                dataFile = sourceFolder.getChild(dataIndexFileName)
            } catch (e: BIUException) {
                if (e.detailedErrorCode != 15015) {
                    throw e
                }
            }

            if (dataFile != null) {
                val backupDir = File(localCache.cacheDataFolder, type.description)
                if (!backupDir.exists()) {
                    backupDir.mkdirs()
                }
                val dataIndexLocal = File(backupDir, dataIndexFileName)
                dataFile.copyContentToLocal(dataIndexLocal, null)
                val successfulBackupIDList = AbsDataRestorer.getSuccessfulBackupIDList(dataIndexLocal, type)!!
                for (backupID in successfulBackupIDList) {
                    val dataFileName = "$backupID.data.sqlite"
                    dataFile = null
                    try {
                        dataFile = sourceFolder.getChild(dataFileName)
                    } catch (e: BIUException) {
                        if (e.detailedErrorCode != 15015) {
                            throw e
                        }
                    }

                    if (dataFile == null) {
                        break
                    }
                    val newDataLocal = File(backupDir, dataFileName)
                    if (BackupJob.ENCRYPT_DATA) {
                        var tmpEncryptedDataFile: File
                        try {
                            tmpEncryptedDataFile = File.createTempFile("tempData", ".sqlite", backupDir)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATETEMPFILE)
                        }

                        dataFile.copyContentToLocal(tmpEncryptedDataFile, null)
                        FileUtils.decryptFile(tmpEncryptedDataFile, newDataLocal)
                        tmpEncryptedDataFile.deleteOnExit()
                    } else {
                        dataFile.copyContentToLocal(newDataLocal, null)
                    }
                    dataFiles.add(newDataLocal)
                }
            }
        }
        return dataFiles
    }

    /**
     * Only error codes 107 and 109 are final. Every other code is retried.
     */
    private fun needRetryForException(bex: BIUException): Boolean {
        when (bex.errorCode) {
            107 -> return false
            109 -> return false
        }
        return true
    }

}
