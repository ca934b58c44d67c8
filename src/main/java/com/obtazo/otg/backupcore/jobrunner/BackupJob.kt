/*
 * Runs one backup pass: it indexes each selected source, checks that the target device has room,
 * then copies plain files and data sources into mStorage while reporting progress. backup()
 * brackets the work with initializeBackup/lockDevice and a finally that finalizes and unlocks;
 * backupInternal drives the steps in a fixed order. Progress goes out on backupStateFlow as
 * Preparing, Running, Error and Finished, each carrying the shared stateInfo. The first status
 * write returns mBackupID, which links the run, handler, counter and file rows in the info
 * database and the history row. mStorage.isInterrupted is polled between steps and turned into an
 * ERROR_USER_CANCEL BIUException.
 */
package com.obtazo.otg.backupcore.jobrunner

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.obtazo.otg.BackupState
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.StateInfo
import com.obtazo.otg.backupcore.database.BackupHistoryDB
import com.obtazo.otg.backupcore.database.BackupInfoDB
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DetailedErrorCode
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.indexer.AbsBaseIndexer.IndexedInfo
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.utils.AppUtil
import com.obtazo.otg.utils.DeviceStorageUtil
import com.obtazo.otg.utils.FileUtils
import com.obtazo.otg.utils.PathUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import org.apache.log4j.Logger
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar

class BackupJob(
    private val backupStateFlow: MutableSharedFlow<BackupState>,
    context: Context,
    sources: ArrayList<SourceType>
) : BaseJob(context, sources) {

    /**
     * Shared progress object; it is mutated in place and the same instance is sent with every
     * emitted state, so totals from indexing and counts from copying add up in it.
     */
    var stateInfo: StateInfo = StateInfo()
    private var mNewResourceFound = false
    /**
     * Stays -1 until prepareBackup reads mStorage.targetID; storeBackupHistoryStatus and
     * storeFileStatus copy it into their rows.
     */
    private var mTargetID: Long = -1
    /**
     * Stays -1 until storeBackupStatus stores the id returned by the info database; the later
     * status, handler, counter and file writes all reuse it.
     */
    private var mBackupID: Long = -1
    private var log4j: Logger = Logger.getLogger(BackupJob::class.java)

    override fun checkConditions(batteryLevel: Int, batteryStatus: Int) {
    }

    /**
     * The finally runs even when initializeBackup or lockDevice throws, so finalizeBackup and
     * unlockDevice run on every exit, including cancellation.
     */
    suspend fun backup() {
        try {
            mStorage.initializeBackup()
            lockDevice()
            backupInternal()
        } finally {
            mStorage.finalizeBackup()
            unlockDevice()
        }
    }


    private suspend fun backupInternal() {
        mNewResourceFound = false
        if (mStorage.isInterrupted) {
            throw BIUException(
                ErrorCode.ERROR_USER_CANCEL,
                description = "cancel exception, backupInternal begin"
            )
        }

        backupStateFlow.emit(BackupState.Preparing)

        // Must run before the status writes: it sets mTargetID, which the history row then
        // records.
        prepareBackup()

        // Order matters: this call fills mBackupID, and the history write on the next line reads
        // it.
        storeBackupStatus(OperationState.STATUS_RUNNING.description)

        storeBackupHistoryStatus(OperationState.STATUS_RUNNING.description)

        val allIndexer = hashMapOf<SourceType, IndexedInfo>()
        // Totals add up across sources, and hasLargeFile stays true once any source sets it.
        // Example: sources indexing 3 and 5 files give totalCount 8. A source whose indexing
        // returns null is left out of allIndexer and is never copied.
        mSources.forEach {
            if (mStorage.isInterrupted) {
                throw BIUException(
                    ErrorCode.ERROR_USER_CANCEL,
                    description = "cancel exception with mSources.forEach"
                )
            }
            val indexedInfo = BackupCountJob.indexLocalSource(
                OTGApplication.sInstance.applicationContext, false,
                it, mStorage, isFat32
            )
            if (mStorage.isInterrupted) {
                throw BIUException(
                    ErrorCode.ERROR_USER_CANCEL,
                    description = "cancel exception with mSources.forEach one end"
                )
            }
            indexedInfo?.apply {
                if (!stateInfo!!.hasLargeFile) {
                    stateInfo!!.hasLargeFile = hasLargeFile
                }
                stateInfo!!.totalCount = stateInfo!!.totalCount + mTotalCount
                stateInfo!!.totalSize = stateInfo!!.totalSize + mTotalSize
                allIndexer[it] = this
            }
        }
        if (mStorage.isInterrupted) {
            throw BIUException(
                ErrorCode.ERROR_USER_CANCEL,
                description = "cancel exception with with mSources.forEach all end"
            )
        }

        // The space check only runs when a current device exists. Example: totalSize of 5 GB
        // against 4 GB availableBytes throws ERROR_FULL_STORAGE before any copying starts.
        mStorage.currentDevice?.apply {
            if (stateInfo!!.totalSize > mStorage.currentDevice!!.availableBytes) {
                log4j.info("stateInfo.totalSize > mStorage.currentDevice!!.availableBytes, stateInfo.totalSize:" + stateInfo!!.totalSize + "availableBytes:" + mStorage.currentDevice!!.availableBytes)
                throw BIUException(ErrorCode.ERROR_FULL_STORAGE)
            }
        }
        // This only reports an error; the backup continues afterwards.
        if (stateInfo!!.hasLargeFile) {
            backupStateFlow.emit(
                BackupState.Error(
                    ErrorCode.ERROR_FILE_TOO_LARGE,
                    "fat32 large file",
                    stateInfo
                )
            )
        }
        // Returning here emits Finished without copying the info database.
        if (stateInfo!!.totalCount <= 0) {
            storeBackupStatus(OperationState.STATUS_SUCCESS.description)
            storeBackupHistoryStatus(OperationState.STATUS_SUCCESS.description)
            backupStateFlow.emit(BackupState.Finished(stateInfo))
            return
        }
        mNewResourceFound = true
        // allIndexer is a HashMap, so sources are copied in an unspecified order, not necessarily
        // the order of mSources.
        allIndexer.forEach {
            if (mStorage.isInterrupted) {
                throw BIUException(
                    ErrorCode.ERROR_USER_CANCEL,
                    description = "cancel exception with foreach allIndexer"
                )
            }
            if (isData(it.key)) {
                backupDataSource(it.key, it.value)
            } else {
                backupFileSource(it.value, it.key)
            }
        }
        if (mStorage.isInterrupted) {
            throw BIUException(
                ErrorCode.ERROR_USER_CANCEL,
                description = "cancel exception with end of foreach allIndexer"
            )
        }
        storeBackupStatus(OperationState.STATUS_SUCCESS.description)
        storeBackupHistoryStatus(OperationState.STATUS_SUCCESS.description)
        // A BIUException while copying the info database is swallowed, so the run still ends with
        // Finished and SUCCESS status.
        try {
            if (mNewResourceFound) {
                copyBackupInfoDatabaseToStorage(mStorage.getLocalBackupInfoDBFile())
            }
        } catch (e: BIUException) {
        }
        if (mStorage.isInterrupted) {
            throw BIUException(
                ErrorCode.ERROR_USER_CANCEL,
                description = "cancel exception with end"
            )
        }
        backupStateFlow.emit(BackupState.Finished(stateInfo))
    }


    @Throws(BIUException::class)
    private fun prepareBackup() {
        if (mStorage.isInterrupted) {
            throw BIUException(
                ErrorCode.ERROR_USER_CANCEL,
                description = "cancel exception with prepareBackup"
            )
        }
        mStorage.ensureBackupDevice()
        if (mStorage.isInterrupted) {
            throw BIUException(
                ErrorCode.ERROR_USER_CANCEL,
                description = "cancel exception with ensureBackupDevice"
            )
        }
        mStorage.ensureLocalBackupCache()
        if (mStorage.isInterrupted) {
            throw BIUException(
                ErrorCode.ERROR_USER_CANCEL,
                description = "cancel exception with ensureLocalBackupCache"
            )
        }
        mTargetID = mStorage.targetID
        if (mStorage.isInterrupted) {
            throw BIUException(
                ErrorCode.ERROR_USER_CANCEL,
                description = "cancel exception with getTargetID"
            )
        }

    }

    @Throws(BIUException::class)
    private suspend fun backupFileSource(
        indexedInfo: IndexedInfo,
        it: SourceType
    ) {
        // A BIUException for one file is emitted as Error and the loop moves on to the next file.
        // A cancel raised inside copyFileToStorage is reported the same way, and the next pass of
        // the loop then throws it out of the method.
        for (i in (0..(indexedInfo.mIndexedFiles.size - 1))) {
            checkPause()
            if (mStorage.isInterrupted) {
                throw BIUException(
                    ErrorCode.ERROR_USER_CANCEL,
                    description = "cancel exception with with foreach indexedInfo.mIndexedFiles.indices"
                )
            }
            val file = indexedInfo.mIndexedFiles[i]
            stateInfo.fileName = file.name
            try {
                if (isData(it))
                    backupDataSource(it, indexedInfo)
                else {
                    copyFileToStorage(file)
                    storeFileStatus(it, file)
                    // Adds one to the count of copied files. The increment comes after
                    // storeFileStatus, so a file whose copy or record failed is not counted.
                    stateInfo.currentCount = ++stateInfo.currentCount
                    backupStateFlow.emit(BackupState.Running(stateInfo))
                }
            } catch (e: BIUException) {
                backupStateFlow.emit(
                    BackupState.Error(
                        e.errorCode,
                        e.description,
                        stateInfo
                    )
                )
            }
        }
    }

    /**
     * Unlike backupFileSource, any failure stops the whole backup. Before the exception is
     * rethrown, the temp DB is cleaned as unsuccessful and the handler is marked PENDING. With an
     * empty file list it still records counters and SUCCESS.
     */
    @Throws(BIUException::class)
    private suspend fun backupDataSource(
        it: SourceType,
        indexInfo: IndexedInfo
    ) {
        val files = indexInfo.mIndexedFiles
        if (!files.isEmpty()) {
            files.forEach { file ->
                checkPause()
                try {
                    if (mStorage.isInterrupted) {
                        throw BIUException(
                            ErrorCode.ERROR_USER_CANCEL,
                            description = "cancel exception with backupDataSource start copyDataToStorage "
                        )
                    }
                    if (copyDataToStorage(it, file, ENCRYPT_DATA)) {
                        cleanTempDBFile(it, file, true)
                    }
                } catch (e: BIUException) {
                    cleanTempDBFile(it, file, false)
                    storeHandlerStatus(it, OperationState.STATUS_PENDING.description)
                    backupStateFlow.emit(
                        BackupState.Error(
                            e.errorCode,
                            e.description,
                            stateInfo
                        )
                    )
                    throw e
                }
            }
        }
        storeCounterStatus(
            it,
            indexInfo.mTotalCount,
            indexInfo.mTotalSize
        )
        storeHandlerStatus(it, OperationState.STATUS_SUCCESS.description)
    }

    /**
     * Only data sources are handled. Meta DB files are left alone by the empty branch; data DB
     * files are cleaned, and the success flag is passed through.
     */
    private fun cleanTempDBFile(it: SourceType, file: File, isBackupSuccessful: Boolean) {
        if (isData(it)) {
            val dbParentName = file.name
            if (!TextUtils.isEmpty(dbParentName)) {
                val localBackupCache = mStorage.ensureLocalBackupCache()
                if (isMetaDBFile(dbParentName))
                else if (isDataDBFile(dbParentName)) {
                    localBackupCache.cleanTempDataDBFile(
                        file,
                        it,
                        isBackupSuccessful
                    )
                }
            }
        }
    }

    /**
     * Each call opens its own BackupInfoDB on the local info file and closes it in finally. The
     * source description is used both as handler ID and as relative path.
     */
    private fun storeHandlerStatus(it: SourceType, status: String) {
        val historyInfo = BackupInfoDB.HandlerInfo()
        historyInfo!!.backupID = mBackupID
        historyInfo.backupHandlerID = it.description
        historyInfo.backupStatus = status
        historyInfo.relativePath = it.description
        historyInfo!!.backupDate = Calendar.getInstance().timeInMillis
        val helper = BackupInfoDB(mStorage.getLocalBackupInfoDBFile())
        try {
            helper.storeHandlerStatus(historyInfo,it)
        } finally {
            helper.close()
        }
    }

    /**
     * Records the indexed count and size for one source under the current mBackupID, opening and
     * closing the database the same way as storeHandlerStatus.
     */
    private fun storeCounterStatus(it: SourceType, counter: Long, totalSize: Long) {
        val info = BackupInfoDB.CounterInfo()
        info.backupID = mBackupID
        info.backupHandlerID = it.description
        info.type = it.description
        info.counter = counter
        info.fileSize = totalSize
        val backupInfoDB = BackupInfoDB(mStorage.getLocalBackupInfoDBFile())
        try {
            backupInfoDB.storeCounterStatus(info)
        } finally {
            backupInfoDB.close()
        }
    }

    @Throws(BIUException::class)
    private suspend fun copyDataToStorage(
        it: SourceType,
        dataFile: File,
        encryptData: Boolean
    ): Boolean {
        // A missing source counts as success, so the caller still runs cleanTempDBFile with true.
        if (!dataFile.exists()) {
            return true
        }
        val dataFilePath = dataFile.absolutePath
        val devicePath = getDevicePath()
        var path: String
        var realDataFile: File = dataFile

        try {
            // ENCRYPT_DATA is false, so this branch is skipped when the method is called from
            // backupDataSource. If taken, an encrypted copy named from the prefix plus "_enc."
            // plus the suffix is written next to the source and then uploaded in its place.
            if (encryptData && isDataDBFile(realDataFile.name)) {
                val encryFileName =
                    FileUtils.getPrefix(realDataFile) + "_enc." + FileUtils.getSuffix(realDataFile)
                val encryFilePath =
                    realDataFile.parent + File.separator + encryFileName
                val encryFile = try {
                    FileUtils.createNewFile(encryFilePath, true)
                } catch (e: IOException) {
                    throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE, e.toString())
                }
                FileUtils.encryptFile(realDataFile, encryFile)
                realDataFile = encryFile
            }

            // Full device path used for the existence check and the rename; the prefix is removed
            // again below to create the file relative to the device.
            path = devicePath + "/" + StorageFilePathConverter.getBackupPath(it, dataFilePath)
            val targetFile = mStorage.getFile(path)
            if (targetFile != null) {
                //target file exist, rename it at first.
                val file2Rename = PathUtils.getLastComponent(path)
                val parentPath2Rename = PathUtils.getParent(path)
                val newName = PathUtils.getPrefix(file2Rename) + "_bak." + PathUtils.getSuffix(file2Rename)
                mStorage.renameFile(parentPath2Rename!!, file2Rename!!, newName)
            }

            // If no destination can be created, the method still returns true. The result of
            // copyContentFromLocal is not checked either, so every normal return is true.
            val destFile = mStorage.createNewFileFromLocal(path.removePrefix(devicePath!!), realDataFile)
                ?: return true
            // The progress callback only hands the cancel flag back and does not update stateInfo.
            destFile.copyContentFromLocal(
                realDataFile,
                mStorage.getChunkSize(),
                { _: Long, _: Long ->
                    mStorage.isInterrupted
                })
        } finally {
            // the encrypted copy (or the source file when encryption failed) is removed afterwards
            if (encryptData && isDataDBFile(realDataFile.name) && realDataFile.exists()) {
                realDataFile.delete()
            }
        }
        return true
    }

    @Throws(BIUException::class)
    private suspend fun copyFileToStorage(file: File) {
        if (!file.exists()) {
            return
        }
        // This throw happens inside backupFileSource's try, so it is emitted as Error rather than
        // ending the loop right away.
        if (mStorage.isInterrupted) {
            throw BIUException(ErrorCode.ERROR_USER_CANCEL, description = "cancel exception with eject")
        }
        val filePath = file.absolutePath
        val backupPath = getBackupPath(filePath)
        val existFile = mStorage.getFileFromStorage(backupPath)
        // Unlike data sources, an existing copy here is deleted, not renamed to _bak.
        if (existFile != null) {
            existFile.delete()
        }
        val destFile = mStorage.createNewFileFromLocal(backupPath, file)
        if (destFile == null) {
            log4j.info("BackupJob, copyFileToStorage, " + file.absolutePath)
            return
        }
        try {
            val isCopied = destFile.copyContentFromLocal(
                file,
                mStorage.getChunkSize(),
                { size: Long, _: Long ->
                    stateInfo.currentSize = stateInfo.currentSize + size
                    backupStateFlow.emit(BackupState.Running(stateInfo))
                    mStorage.isInterrupted
                })
            // A failed read or write leaves the file out of the backup record.
            if (!isCopied) {
                throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_STREAMREADWRITE, "copy file to storage failed, " + file.absolutePath)
            }
        } catch (e: BIUException) {
            log4j.info("copy file to storage exception with IOException, " + file.absolutePath)
            throw e
        } catch (e: Exception) {
            log4j.info("copy file to storage exception with IOException, " + file.absolutePath)
            throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_STREAMREADWRITE, e.toString())
        }
        log4j.info("BackupJob, copyFileToStorage, " + file.absolutePath)
    }

    /**
     * Copies the local info database to .meta/backup_info.sqlite under the device path, first
     * renaming any copy already there to a _bak name. It returns true whether or not a destination
     * file was created.
     */
    private suspend fun copyBackupInfoDatabaseToStorage(databaseFile: File): Boolean {
        val devicePath = getDevicePath()

        val path = devicePath + File.separator + ".meta" + File.separator + "backup_info.sqlite"
        val file = mStorage.getBackupInfoDBFile(mStorage.currentDevice)
        if (file != null) {
            //目标文件已经存在，改名
            val file2Rename = PathUtils.getLastComponent(path)
            val parentPath2Rename = PathUtils.getParent(path)
            val newName = PathUtils.getPrefix(file2Rename) + "_bak." + PathUtils.getSuffix(file2Rename)
            mStorage.renameFile(parentPath2Rename, file2Rename, newName)
        }
        val destFile = mStorage.createNewFileFromLocal(path.removePrefix(devicePath!!), databaseFile)
        if (destFile != null) {
            destFile.copyContentFromLocal(
                databaseFile,
                mStorage.getChunkSize(),
                { _: Long, _: Long ->
                    mStorage.isInterrupted
                })
        }
        return true
    }

    /**
     * Example: parentPath "/mnt" and name "usb1" give "/mnt/usb1". An empty or null parentPath
     * gives just "usb1". With no current device the result is null, which the !! calls in the copy
     * methods reject.
     */
    private fun getDevicePath(): String? {
        val parentPath = mStorage.currentDevice?.parentPath
        if (TextUtils.isEmpty(parentPath)) {
            return mStorage.currentDevice?.name
        }
        return parentPath + File.separator + mStorage.currentDevice?.name
    }

    /**
     * SD card files keep their path relative to the SD root. Other files must lie under external
     * storage. Example: "/storage/emulated/0/DCIM/a.jpg", with that external root, becomes
     * "/Example Backups/<device name>/backups/DCIM/a.jpg".
     */
    private fun getBackupPath(localFilePath: String): String {
        if (DeviceStorageUtil.isSDCardFile(File(localFilePath))) {
            return localFilePath.substring(DeviceStorageUtil.getSDCardRoot().length)
        }
        val deviceName = AppUtil.getLocalDeviceName()
        val filePath = localFilePath.substring(Environment.getExternalStorageDirectory().absolutePath.length)

        val path = "/Example Backups/" + deviceName + "/backups" + filePath
        return path
    }


    /**
     * Writes to the app's history database, not the backup's info database. It links the row by
     * mTargetID and mBackupID, so it should run after storeBackupStatus.
     */
    private fun storeBackupHistoryStatus(status: String) {
        val backupInfo = BackupHistoryDB.BackupHistory.getDefaultInfo(mContext!!)
        backupInfo.targetID = mTargetID
        backupInfo.backupID = mBackupID
        backupInfo.backupTargetURI = mStorage.getLocalBackupCachePathKey().toString()
        backupInfo.backupDate = Calendar.getInstance().timeInMillis
        backupInfo.backupStatus = status
        val helper = BackupHistoryDB(LocalHistoryInfoCache.getHistoryDBFile(mContext))
        try {
            helper.storeBackupStatus(backupInfo)
        } finally {
            helper.close()
        }
    }

    /**
     * On the first call mBackupID is -1, so no id is set and the database supplies one. Example:
     * if the RUNNING write returns 7, the SUCCESS write passes 7 back and keeps the same id.
     */
    private fun storeBackupStatus(status: String) {
        val backupInfo = BackupInfoDB.BackupInfo.getDefaultInfo(mContext!!)
        backupInfo!!.backupDate = Calendar.getInstance().timeInMillis
        backupInfo.backupStatus = status
        if (mBackupID > 0) {
            backupInfo.backupID = mBackupID
        }
        val localBackupCachePathKey = mStorage.getLocalBackupCachePathKey()
        localBackupCachePathKey?.let {
            backupInfo.backupTargetURI = localBackupCachePathKey.toString()
        }
        val helper = BackupInfoDB(mStorage.getLocalBackupInfoDBFile())
        try {
            val backupId = helper.storeBackupStatus(backupInfo)
            mBackupID = backupId
        } finally {
            helper.close()
        }
    }

    /**
     * Called only after copyFileToStorage returns normally. It stores one file row under the
     * current target and backup IDs, with an empty checksum field.
     */
    private fun storeFileStatus(type: SourceType, file: File) {
        val fileInfo = BackupInfoDB.FileInfo()
        fileInfo.targetID = mTargetID
        fileInfo.backupID = mBackupID
        val backupPath = StorageFilePathConverter.getBackupPath(type, file.absolutePath)
        fileInfo.filePath = backupPath
        fileInfo.backupDate = Calendar.getInstance().timeInMillis
        fileInfo.fileDate = file.lastModified()
        fileInfo.fileLength = file.length()
        fileInfo.fileCS = ""
        val helper = BackupInfoDB(mStorage.getLocalBackupInfoDBFile())
        try {
            val list = arrayListOf<BackupInfoDB.FileInfo>()
            list.add(fileInfo)
            helper.storeFilesStatus(list,type)
        } finally {
            helper.close()
        }
    }

    companion object {
        /**
         * Read only as the encryptData argument to copyDataToStorage. While it is false, data DB
         * files are uploaded unencrypted.
         */
        val ENCRYPT_DATA: Boolean = false
    }
}
