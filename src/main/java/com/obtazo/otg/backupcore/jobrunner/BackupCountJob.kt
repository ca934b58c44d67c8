/*
 * Counts the files and bytes each requested source would back up and publishes the results as
 * CountState events on a shared flow. count() prepares the backup device and local cache, runs
 * indexLocalSource for each source in order, and emits one SourceFinished per source, then one
 * AllFinished with the summed totals. Any BIUException, including a cancellation detected between
 * sources, ends the run with a single Error event instead of AllFinished. indexLocalSource
 * decides, by source kind, which database and temp files the shared IndexerControl receives.
 */
package com.obtazo.otg.backupcore.jobrunner

import android.content.Context
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DetailedErrorCode
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.indexer.AbsBaseIndexer
import com.obtazo.otg.backupcore.indexer.IndexerControl
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.storage.OTGCardStorage
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.MutableSharedFlow

class BackupCountJob(
    context: Context,
    private val backupCountStateFlow: MutableSharedFlow<CountState>,
    sources: ArrayList<SourceType>,
) : BaseJob(context, sources) {

    /**
     * Counting applies no battery limits, so this check accepts every level and status.
     */
    @Throws(BIUException::class)
    override fun checkConditions(batteryLevel: Int, batteryStatus: Int) {

    }

    suspend fun count() {
        try {
            // Both storage checks run before any indexing. A BIUException from either one skips
            // all sources and goes straight to the Error event.
            mStorage.ensureBackupDevice()
            mStorage.ensureLocalBackupCache()

            var allFileCount: Long = 0
            var allFileSize: Long = 0

            for (sourceType in mSources) {
                // A null result, as returned for source kinds without an indexer, counts as zero
                // files and zero bytes.
                val backupCountInfo = indexLocalSource(mContext, false, sourceType, mStorage)
                val countInfo = CountInfo()
                countInfo.mTotalFileCount = backupCountInfo?.mTotalCount ?: 0
                countInfo.mTotalFileSize = backupCountInfo?.mTotalSize ?: 0
                countInfo.sourceType = sourceType
                // Totals add up across sources. For example, sources of 3 files/10 bytes and 2
                // files/5 bytes give an AllFinished of 5 files and 15 bytes.
                allFileCount += countInfo.mTotalFileCount
                allFileSize += countInfo.mTotalFileSize

                backupCountStateFlow.emit(CountState.SourceFinished(countInfo))

                // The flag is read only after the emit, so the source just finished is still
                // reported before cancellation becomes an Error event.
                if (mIsInterrupted.get()) {
                    throw BIUException(ErrorCode.ERROR_CANCELLED)
                }
            }

            backupCountStateFlow.emit(
                CountState.AllFinished(
                    CountInfo(
                        SourceType.All,
                        allFileCount,
                        allFileSize
                    )
                )
            )
        } catch (e: BIUException) {
            e.printStackTrace()
            val countInfo = CountInfo()
            // The Error event carries the exception's code, an empty string when there is no
            // message, and a default CountInfo with source Unknown and zero totals. Exceptions
            // other than BIUException are not caught here.
            backupCountStateFlow.emit(CountState.Error(e.errorCode, e.message ?: "", countInfo))

        }
    }

    companion object {
        /**
         * Contacts use a data DB plus a temp indexed file, and media types use a meta DB. In
         * count-only mode both files stay null. Other types return null. A temp-file failure
         * becomes BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE).
         */
        @Throws(BIUException::class)
        fun indexLocalSource(
            context: Context,
            isCountOnly: Boolean,
            type: SourceType,
            storage: OTGCardStorage,
            isFat32: Boolean = false
        ): AbsBaseIndexer.IndexedInfo? {
            var dataOrMetaDBFile: File? = null
            var tempDataIndexedFile: File? = null
            val localBackupPath = storage.localBackupCache
            // IndexerControl is a single shared instance, so the context is set on it before every
            // indexing call.
            val indexerControl = IndexerControl.instance
            indexerControl.setContext(context)
            return when (type) {
                SourceType.Contact -> {
                    if (!isCountOnly) {
                        // Without a local backup cache, Contacts get only a temp indexed file in
                        // the default temp directory, deleted when the VM exits. The data DB stays
                        // null.
                        if (localBackupPath == null) {
                            try {
                                val tempFile = File.createTempFile("tempData", ".sqlite")
                                tempFile.deleteOnExit()
                                tempDataIndexedFile = tempFile
                            } catch (e: IOException) {
                                e.printStackTrace()
                                throw BIUException(
                                    ErrorCode.ERROR_FILEIO,
                                    DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE,
                                    e.toString()
                                )
                            }
                        } else {
                            // With a cache, the existing data DB is paired with a fresh empty temp
                            // data DB for the indexer to fill.
                            dataOrMetaDBFile = localBackupPath.getDataDBFile(type)
                            tempDataIndexedFile = localBackupPath.createTempEmptyDataDBFile(type)
                        }
                    }
                    indexerControl.indexDataFile(
                        type,
                        dataOrMetaDBFile,
                        tempDataIndexedFile,
                        isCountOnly
                    )
                }

                SourceType.Photo, SourceType.Video, SourceType.Music -> {
                    if (!isCountOnly) {
                        // Without a cache, media types use a temp meta DB, which is also marked
                        // for deletion at VM exit.
                        if (localBackupPath == null) {
                            try {
                                val tempFile = File.createTempFile("tempMeta", ".sqlite")
                                tempFile.deleteOnExit()
                                dataOrMetaDBFile = tempFile
                            } catch (e: IOException) {
                                e.printStackTrace()
                                throw BIUException(
                                    ErrorCode.ERROR_FILEIO,
                                    DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE,
                                    e.toString()
                                )
                            }
                        } else {
                            // The meta DB comes from the storage itself, not from the cache
                            // object.
                            dataOrMetaDBFile = storage.getLocalBackupInfoDBFile()
                        }
                    }
                    // Only media indexing receives the FAT32 flag.
                    indexerControl.indexMediaFile(type, dataOrMetaDBFile, isCountOnly, isFat32)
                }

                else -> null
            }
        }
    }
}
