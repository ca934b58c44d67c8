/*
 * Copies the files chosen in CopyDriveDataCache from the attached drive into the phone's shared
 * Movies, Music or Pictures folder, and reports progress through copyStateFlow. copy locks the
 * device and wraps copyInternal. copyInternal builds the path list, sums the file sizes, checks
 * free phone space, then copies one file at a time through copyFileToPhone and copyContent. These
 * steps share stateInfo, and every emitted state carries that same object. Cancellation is read
 * from mStorage.isInterrupted at many points and surfaces as a BIUException with
 * ERROR_USER_CANCEL.
 */
package com.obtazo.otg.backupcore.jobrunner

import android.content.Context
import android.os.Environment
import com.obtazo.otg.BackupState
import com.obtazo.otg.StateInfo
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DetailedErrorCode
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.cache.CopyDriveDataCache
import com.obtazo.otg.utils.FileUtils
import com.obtazo.otg.utils.HardwareUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import org.apache.log4j.Logger

class CopyDriveJob(
    private val copyStateFlow: MutableSharedFlow<BackupState>,
    context: Context,
    sources: ArrayList<SourceType>
) :
    BaseJob(context, sources) {

    private var log4j = Logger.getLogger(CopyDriveJob::class.java)
    /**
     * Progress record shared by all steps: totalCount and totalSize are filled before copying, and
     * currentCount and currentSize grow during it. copyInternal does not reset it, so totalSize
     * and the current values keep adding to earlier ones if copy runs twice on this job.
     */
    var stateInfo = StateInfo()

    @Throws(BIUException::class)
    suspend fun copy() {
        try {
            // Locking happens inside the try, so the finally unlock runs even if
            // ensureBackupDevice or copyInternal throws.
            lockDevice()
            mStorage.ensureBackupDevice()
            copyInternal()
        } finally {
            unlockDevice()
        }
    }

    @Throws(BIUException::class)
    private suspend fun copyInternal(): Unit {
        if (mStorage.isInterrupted) {
            throw BIUException(ErrorCode.ERROR_USER_CANCEL, description = "cancel exception with copyInternal start")
        }

        copyStateFlow.emit(BackupState.Preparing)

        val totalCount: Long
        val filePathList: List<String>
        // With select-all, every cached file is taken except those in unselectedFiles; for
        // example, files a, b, c with b unselected give [a, c]. Otherwise only the keys of
        // selectedFiles are used.
        if (CopyDriveDataCache.isSelectedAll) {
            filePathList = CopyDriveDataCache.files.map { fileItem ->
                fileItem.file.path
            }.filter { filePath ->
                !CopyDriveDataCache.unselectedFiles.containsKey(filePath)
            }
        } else {
            filePathList = CopyDriveDataCache.selectedFiles.keys.toList()
        }
        if (mStorage.isInterrupted) {
            throw BIUException(ErrorCode.ERROR_USER_CANCEL, description = "cancel exception with copyInternal start")
        }
        stateInfo.totalCount = filePathList.size.toLong()
        totalCount = stateInfo.totalCount
        // An empty selection goes straight to Finished without a Running state and leaves the
        // selection maps untouched.
        if (totalCount <= 0) {
            copyStateFlow.emit(BackupState.Finished(stateInfo))
            return
        }
        val pathIterator: Iterator<String> = filePathList.iterator()

        var copyInfo: File

        while (pathIterator.hasNext()) {
            copyInfo = File(pathIterator.next())
            // File.length() gives 0 for a path that does not exist, so missing files add nothing
            // to totalSize.
            stateInfo.totalSize = stateInfo.totalSize + copyInfo.length()
            if (mStorage.isInterrupted) {
                throw BIUException(ErrorCode.ERROR_USER_CANCEL, description = "cancel exception with copyInternal start")
            }
        }

        // Free space is checked only when a device is present, and before any file is written, so
        // a too-large selection fails with ERROR_FULL_STORAGE and copies nothing.
        if (mStorage.currentDevice != null) {
            //checkDeviceStorageSpace
            val phoneFreeSize = HardwareUtils.getAvailableExternalStorageSize()
            if (stateInfo.totalSize > phoneFreeSize) {
                throw BIUException(ErrorCode.ERROR_FULL_STORAGE)
            }
        }

        copyStateFlow.emit(BackupState.Running(stateInfo))

        var index = 0

        while (true) {
            while (true) {
                // The selection is cleared only when every index has been processed; a cancel or
                // other thrown error leaves it in place.
                if (index >= filePathList.size) {
                    /**
                     * clear selectMap
                     */
                    CopyDriveDataCache.isSelectedAll = false
                    CopyDriveDataCache.selectedFiles.clear()
                    CopyDriveDataCache.unselectedFiles.clear()
                    return copyStateFlow.emit(BackupState.Finished(stateInfo))
                }
                checkPause()
                if (mStorage.isInterrupted) {
                    throw BIUException(ErrorCode.ERROR_USER_CANCEL, description = "cancel exception with copyInternal start")
                }


                checkPause()
                if (mStorage.isInterrupted) {
                    log4j.info("index in indexedInfo.mIndexedFiles.indices, mStorage.isInterrupted, cancel exception with eject ")
                    throw BIUException(ErrorCode.ERROR_USER_CANCEL, description = "cancel exception with eject")
                }
                copyInfo = File(filePathList[index])
                stateInfo.fileName = copyInfo.getName()
                // A BIUException for one file is emitted as an Error state and the loop moves on
                // to the next index. A cancel raised inside copyContent is therefore reported as
                // Error first, and the isInterrupted check on the next pass then throws.
                try {
                    copyFileToPhone(copyInfo)
                    // Also counts files skipped because they no longer exist, since
                    // copyFileToPhone returns normally for them.
                    ++stateInfo.currentCount
                    copyStateFlow.emit(BackupState.Running(stateInfo))
                } catch (copyException: BIUException) {
                    copyStateFlow.emit(
                        BackupState.Error(
                            copyException.errorCode,
                            copyException.description, stateInfo
                        )
                    )
                }
                ++index
            }
        }
    }

    @Throws(BIUException::class)
    private suspend fun copyFileToPhone(file: File) {
        // A vanished source is only logged, not reported as an error.
        if (!file.exists()) {
            log4j.info("copy file to phone, !file.exists(), " + file.absolutePath)
        } else {
            if (mStorage.isInterrupted) {
                throw BIUException(
                    ErrorCode.ERROR_USER_CANCEL,
                    description = "cancel exception with eject"
                )
            }


            val localFilePath = file.absolutePath
            val copyPath = getCopyPath(localFilePath)
            val localFile = File(copyPath)

            try {
                // A file with the same name already in the target folder is replaced. Two sources
                // with the same name from different folders end up as one file, and the last one
                // copied wins.
                if (localFile.exists()) {
                    localFile.delete()
                }

                // Adds each chunk's byte count to currentSize and emits Running; the total
                // argument is not used. For a 10,000-byte file, chunks of 4096, 4096 and 1808
                // raise currentSize by 10,000 over three emissions. Returning the interruption
                // flag makes copyContent stop.
                copyContent(file, localFile) { current: Long, total: Long ->
                    stateInfo.currentSize = stateInfo.currentSize + current
                    copyStateFlow.emit(BackupState.Running(stateInfo))

                    //is interrupted
                    return@copyContent mStorage.isInterrupted
                }

                //update media store
                FileUtils.notifyMdeiaUpdate(mContext, localFile)

            } catch (copyException: BIUException) {
                throw copyException
            } catch (cancelException: CancellationException) {
                // Coroutine cancellation is passed through unchanged instead of being wrapped as a
                // BIUException.
                throw cancelException
            } catch (copyException: Exception) {
                log4j.info("copy file to phone exception, " + file.absolutePath)
                // Any other failure here is rethrown as code 106 with the source path.
                throw BIUException(
                    ErrorCode.ERROR_USER_CANCEL,
                    description = "copy file to phone exception, " + file.absolutePath
                )
            }
        }
    }

    private fun getCopyPath(localFilePath: String): String {
        val file = File(localFilePath)
        val copyPath: String
        // The target folder is picked by MIME type, with Pictures as the fallback. For example,
        // clip.mp4 with a video type maps to the external storage root plus /Movies/clip.mp4, and
        // a type matching neither video nor audio goes to Pictures.
        copyPath = if (FileUtils.getMimeType(localFilePath).contains("video")) {
            (Environment.getExternalStorageDirectory()
                .absolutePath + "/" + Environment.DIRECTORY_MOVIES + "/" + file.name)
        } else if (FileUtils.getMimeType(localFilePath).contains("audio")) {
            (Environment.getExternalStorageDirectory()
                .absolutePath + "/" + Environment.DIRECTORY_MUSIC + "/" + file.name)
        } else {
            (Environment.getExternalStorageDirectory()
                .absolutePath + "/" + Environment.DIRECTORY_PICTURES + "/" + file.name)
        }
        return copyPath
    }

    /**
     * Returns true on success; every failure is thrown as a BIUException, or as
     * CancellationException from the suspend calls.
     */
    @Throws(BIUException::class)
    suspend fun copyContent(
        source: File,
        target: File,
        listener: suspend (Long, Long) -> Boolean
    ): Boolean {
        var outStream: OutputStream? = null
        var inputStream: InputStream? = null
        var copied = false

        try {
            try {
                inputStream = FileInputStream(source)
            } catch (openException: FileNotFoundException) {
                openException.printStackTrace()
                throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_FILENOTFOUND, openException.toString())
            }

            // Any existing target is removed and an empty one is created before the stream opens,
            // so each copy starts from a new file.
            if (target.exists()) {
                target.delete()
            }

            if (!target.exists()) {
                try {
                    FileUtils.createNewFile(target.absolutePath, false)
                } catch (createException: IOException) {
                    createException.printStackTrace()
                    throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE, createException.toString())
                }
            }

            try {
                outStream = FileOutputStream(target)
            } catch (openException: FileNotFoundException) {
                openException.printStackTrace()
                throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_FILENOTFOUND, openException.toString())
            }

            var readLen: Int
            try {
                val buf = ByteArray(4096)

                // read returns -1 at the end of the stream, which ends the loop; each chunk is
                // written before the listener sees it.
                while ((inputStream!!.read(buf).also { readLen = it }) >= 0) {
                    checkPause()

                    outStream!!.write(buf, 0, readLen)

                    // the listener returns true when the copy has to stop
                    if (listener.invoke(readLen.toLong(), source.length())) {
                        throw BIUException(
                            ErrorCode.ERROR_USER_CANCEL,
                            description = "User canceled during copyContentFromLocal"
                        )
                    }
                }
                copied = true
            } catch (ioException: IOException) {
                ioException.printStackTrace()
                val errMsg: String = ioException.message!!
                if (errMsg.contains("ENOSPC")) {
                    throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_STREAMREADWRITE, ioException.toString())
                } else {
                    throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_STREAMREADWRITE, ioException.toString())
                }
            }
        } finally {
            if (outStream != null) {
                try {
                    outStream.close()
                } catch (closeException: IOException) {
                    closeException.printStackTrace()
                }
                // A partial target is removed when the output stream was opened but the loop did
                // not finish, whether it stopped by cancel or by an I/O error.
                if (!copied) {
                    target.delete()
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (closeException: IOException) {
                    closeException.printStackTrace()
                }
            }
        }

        return true
    }

    @Throws(BIUException::class) override
    /**
     * This job's override does nothing, so battery level and status never raise an error here.
     */
    fun checkConditions(batteryLevel: Int, batteryStatus: Int) {
    }
}
