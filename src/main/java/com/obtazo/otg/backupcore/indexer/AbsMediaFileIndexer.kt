/*
 * Gathers media files from one or more content URIs and, for a real backup, keeps only those still
 * needing backup. queryMediaFiles reads a path from the first column of each result and keeps
 * existing, non-hidden regular files. index then drops files that BackupInfoDB lists for the same
 * source type with an equal length and, on FAT32 targets, files too large for that file system,
 * summing the sizes of those that remain. The constructor opens BackupInfoDB from metaDBFile and
 * can throw DatabaseException.
 */
package com.obtazo.otg.backupcore.indexer

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.obtazo.otg.backupcore.database.BackupInfoDB
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DatabaseException
import com.obtazo.otg.backupcore.jobrunner.StorageFilePathConverter
import com.obtazo.otg.backupcore.modle.SourceType
import java.io.File

abstract class AbsMediaFileIndexer @Throws(DatabaseException::class) constructor(
    metaDBFile: File?,
    context: Context,
    var mSourceType: SourceType,
    var isFat32: Boolean
) : AbsBaseIndexer(
    context
) {
    var mBackupInfoDB: BackupInfoDB
    /**
     * 2^32 − 1 bytes, the largest file FAT32 can hold. The filter below uses >=, so a file of
     * exactly this size is also dropped.
     */
    val fat32MaxFileSize: Long = 4294967295L //4GB - 1

    /**
     * @param uris          the uri of MediaStore that will be used to index files
     * @param projection    projection
     * @param selection     the selection
     * @param selectionArgs the selection arguments
     * @param isCountOnly   whether not really backup file, only the total count is needed
     * @return the index result
     */
    @Throws(BIUException::class)
    fun index(
        uris: Array<Uri>,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        isCountOnly: Boolean
    ): IndexedInfo {
        val indexedInfo: IndexedInfo = IndexedInfo()
        val indexedFiles: ArrayList<File> =
            queryMediaFiles(uris, projection, selection, selectionArgs)

        if (!indexedFiles.isEmpty()) {
            val indexedFileIterator: MutableIterator<File> = indexedFiles.iterator()
            // Already-backed-up entries are loaded lazily, once per call, and only when there is a
            // file to check outside count-only mode.
            var backupedFileInfos: Map<String, BackupInfoDB.FileInfo>? = null
            while (indexedFileIterator.hasNext()) {
                val indexedFile: File = indexedFileIterator.next()

                // In count-only mode nothing is filtered and no sizes are added, so mTotalCount is
                // every found file and mTotalSize stays 0.
                if (isCountOnly) {
                    continue
                }

                //filter change file which has been backuped
                val sourcePath: String = StorageFilePathConverter.getBackupPath(
                    mSourceType,
                    indexedFile.getAbsolutePath()
                )

                if (backupedFileInfos == null) {
                    backupedFileInfos = mBackupInfoDB.getBackupedFileInfos(mSourceType)
                }

                var backupFileInfo: BackupInfoDB.FileInfo? = null
                if (backupedFileInfos != null) {
                    backupFileInfo = backupedFileInfos.get(sourcePath)
                }

                // A file counts as unchanged by length alone, so an edit that keeps the byte count
                // is skipped as already backed up.
                if (backupFileInfo != null && backupFileInfo.fileLength == indexedFile.length()) {
                    indexedFileIterator.remove()
                    continue
                }

                //filter FAT large files
                if (isFat32 && (indexedFile.length() >= fat32MaxFileSize)) {
                    // Sets the flag so callers can tell that files were left out for size, not
                    // because they were backed up.
                    indexedInfo.hasLargeFile = true
                    indexedFileIterator.remove()
                    continue
                }

                indexedInfo.mTotalSize += indexedFile.length()
            }

            // Counted after removals, so the count covers only the files still to back up.
            indexedInfo.mTotalCount = indexedFiles.size.toLong()
            indexedInfo.mIndexedFiles = indexedFiles
        }
        return indexedInfo
    }

    private fun queryMediaFiles(
        uris: Array<Uri>,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?
    ): ArrayList<File> {
        var cursor: Cursor?
        val indexedFiles: ArrayList<File> = ArrayList<File>()

        val resolver: ContentResolver = mContext.getContentResolver()
        for (uri in uris) {
            cursor = null

            try {
                cursor = resolver.query(uri, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst()
                    do {
                        // The file path must be the first projected column; null or empty paths
                        // are skipped.
                        val path: String? = cursor.getString(0)
                        if (path != null && path.length > 0) {
                            val file: File = File(path)
                            // Only existing, visible regular files are kept, so directories and
                            // deleted entries still listed by the provider drop out here.
                            if (file.exists() && !file.isHidden() && file.isFile()) {
                                indexedFiles.add(file)
                            }
                        }
                    } while (cursor.moveToNext())
                }
            } finally {
                if (cursor != null) {
                    cursor.close()
                }
            }
        }
        return indexedFiles
    }

    init {
        mBackupInfoDB = BackupInfoDB(metaDBFile)
    }
}
