/*
 * Copies the files picked in CopyPhoneDataCache from the phone onto the attached backup storage
 * device, reporting progress as BackupState values on a shared flow. copy() locks the device,
 * makes sure a backup device is ready, runs copyInternal and unlocks in a finally block.
 * copyInternal builds the file list, totals sizes while setting aside files too big for FAT32,
 * checks free space, then copies each file through copyFileToStorage, which streams chunks.
 * stateInfo and notCopyList are instance state changed across these steps.
 */
package com.obtazo.otg.backupcore.jobrunner

import android.content.Context
import android.os.Environment

import com.obtazo.otg.BackupState
import com.obtazo.otg.StateInfo
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.cache.CopyPhoneDataCache
import com.obtazo.otg.utils.AppUtil
import com.obtazo.otg.utils.DeviceStorageUtil

import java.io.File
import java.io.IOException

import kotlinx.coroutines.flow.MutableSharedFlow

import org.apache.log4j.Logger

/**
 * copy the data on the phone
 */
class CopyPhoneJob(private val copyStateFlow: MutableSharedFlow<BackupState>,
                   context: Context,
                   sources: ArrayList<SourceType>,
): BaseJob(context, sources) {
    private var log4j = Logger.getLogger(CopyPhoneJob::class.java)
    var stateInfo = StateInfo()
    /**
     * 4 GiB minus one byte, the largest file FAT32 can hold.
     */
    val fat32MaxFileSize: Long = 4L * 1024 * 1024 * 1024 - 1
    /**
     * Filled by the sizing pass and read by the copy pass, so both passes must run in that order.
     */
    val notCopyList = ArrayList<String>()

    override fun checkConditions(batteryLevel: Int, batteryStatus: Int) {
    }

    suspend fun copy() {
        try {
            // The finally block releases the device even when ensureBackupDevice or copying
            // throws.
            lockDevice()
            mStorage.ensureBackupDevice()
            copyInternal()
        } finally {
            unlockDevice()
        }
    }

    private suspend fun copyInternal() {
        if (mStorage.isInterrupted) {
            log4j.info("mStorage.isInterrupted, cancel exception with eject ")
            throw BIUException(ErrorCode.ERROR_USER_CANCEL, description = "cancel exception with eject")
        }
        this.copyStateFlow.emit(BackupState.Preparing)
        // With select-all, files A, B and C and C unselected give [A, B]; otherwise only the
        // selectedFiles keys are used.
        val copyFileList: List<String> = if (CopyPhoneDataCache.isSelectedAll) {
            val allFileList = CopyPhoneDataCache.files.map { it.file.path }
            allFileList.filter { !CopyPhoneDataCache.unselectedFiles.containsKey(it) }
        } else {
            CopyPhoneDataCache.selectedFiles.keys.toList()
        }
        stateInfo.totalCount = copyFileList.size.toLong()
        // An empty selection finishes at once without checking the device.
        if (stateInfo.totalCount<=0) {
            this.copyStateFlow.emit(BackupState.Finished(stateInfo))
            return
        }
        //check fat32 storage device
        val isFat32 = mStorage.currentDevice?.storageVolume?.isFat32 ?: false
        for (filePath in copyFileList) {
            val file = File(filePath)
            val fileSize = file.length()
            // Once true, the flag is never reset by later, smaller files.
            if (!stateInfo.hasLargeFile) {
                stateInfo.hasLargeFile = isFat32 && fileSize > fat32MaxFileSize
            }
            // A 5 GiB file on FAT32 lowers totalCount by one and adds nothing to totalSize.
            if (isFat32 && fileSize>fat32MaxFileSize) {
                //fat32 file is too large to write
                --stateInfo.totalCount
                notCopyList.add(filePath)
                continue
            }
            stateInfo.totalSize += fileSize
        }
        // If there is an oversized file, the free-space check is skipped and copying goes on after
        // the Error state.
        if (stateInfo.hasLargeFile) {
            // large files are skipped, the remaining files are still copied
            this.copyStateFlow.emit(
                BackupState.Error(
                    ErrorCode.ERROR_FILE_TOO_LARGE, "fat32 large file", stateInfo))
        } else {
            // Throws before any file is written if the copyable total exceeds the device's free
            // bytes.
            if (mStorage.currentDevice!=null && stateInfo.totalSize > mStorage.currentDevice!!.availableBytes) {
                log4j.info("stateInfo.totalSize > mStorage.currentDevice!!.availableBytes, stateInfo.totalSize:${stateInfo.totalSize}" +
                        "availableBytes:${mStorage.currentDevice!!.availableBytes}")
                throw BIUException(ErrorCode.ERROR_FULL_STORAGE)
            }
            this.copyStateFlow.emit(BackupState.Running(stateInfo))
        }

        //copy file to device
        for (filePath in copyFileList) {
            checkPause()
            if (mStorage.isInterrupted) {
                log4j.info("index in indexedInfo.mIndexedFiles.indices, mStorage.isInterrupted, cancel exception with eject ")
                throw BIUException(ErrorCode.ERROR_USER_CANCEL, description = "cancel exception with eject")
            }
            val file = File(filePath)
            // Set before the skip check, so a skipped file's name is still shown.
            stateInfo.fileName = file.name
            if (notCopyList.contains(filePath)) {
                continue
            }
            try {
                copyFileToStorage(file)
                stateInfo.currentCount++
                this.copyStateFlow.emit(BackupState.Running(stateInfo))
            } catch (e: BIUException) {
                this.copyStateFlow.emit(
                    BackupState.Error(
                        e.errorCode, e.description, stateInfo))
            }
        }
        // The selection is cleared only after the loop finishes without throwing.
        notCopyList.clear()
        CopyPhoneDataCache.isSelectedAll = false
        CopyPhoneDataCache.selectedFiles.clear()
        CopyPhoneDataCache.unselectedFiles.clear()
        this.copyStateFlow.emit(BackupState.Finished(stateInfo))
    }

    private suspend fun copyFileToStorage(file: File) {
        // A missing source returns quietly, and the caller still counts it as copied.
        if (!file.exists()) {
            return
        }
        if (mStorage.isInterrupted) {
            throw BIUException(ErrorCode.ERROR_USER_CANCEL, description = "cancel exception with eject")
        }
        val copyPath = getCopyPath(file.absolutePath)
        var dstFile = mStorage.getFileFromStorage(copyPath)
        try {
            // Any old destination file is deleted so the copy starts from an empty file.
            dstFile?.delete()
            dstFile = mStorage.createNewFileFromLocal(copyPath, file)
            // The callback runs per chunk: it adds the bytes to currentSize, emits progress and
            // hands isInterrupted back as its result. A null result is not treated as failure.
            val isCopied = dstFile?.copyContentFromLocal(
                file, mStorage.getChunkSize()
            ) { byteLength, _ ->
                checkPause()
                stateInfo.currentSize += byteLength
                this.copyStateFlow.emit(BackupState.Running(stateInfo))
                mStorage.isInterrupted
            }
            if (isCopied == false) throw IOException("copy file to storage failed, ${file.absolutePath}")
        } catch (e: Exception) {
            log4j.info("copy file to storage exception with IOException, ${file.absolutePath}")
            // Every exception, IO errors included, is reported with the user-cancel code.
            throw BIUException(ErrorCode.ERROR_USER_CANCEL, description = "copy file to storage exception with IOException, ${file.absolutePath}")
        }
        log4j.info("copyFileToStorage, ${file.absolutePath}")
    }

    private fun getCopyPath(localFilePath: String):String {
        // SD-card files keep their path below the SD root. Other files go under a per-device
        // folder: with external root /storage/emulated/0, /storage/emulated/0/DCIM/a.jpg ends in
        // copy/DCIM/a.jpg.
        if (DeviceStorageUtil.isSDCardFile(File(localFilePath))) {
            val fileSdCardPath = localFilePath.substring(DeviceStorageUtil.getSDCardRoot().length)
            return "${fileSdCardPath}"
        } else {
            val deviceName = AppUtil.getLocalDeviceName()
            val fileSdCardPath = localFilePath.substring(Environment.getExternalStorageDirectory().absolutePath.length)
            return "/Verbatim Backups/${deviceName}/copy${fileSdCardPath}"
        }
    }
}
