/*
 * Sets up a per-session restore cache folder. On creation it empties the shared base folder, then
 * creates a fresh random-named subfolder holding .meta and .data subfolders.
 */
package com.obtazo.otg.backupcore.restorer

import android.content.Context
import com.obtazo.otg.utils.FileUtils
import com.obtazo.otg.utils.PathUtils
import java.io.File
import java.util.UUID

class LocalRestoreCache(private val mContext: Context?, private val mFolderName: String?) {

    private val mRandomID: String

    /**
     * Runs before the folder properties below are initialised. This way the random id exists and
     * older contents of the base folder are deleted before the new folders are made.
     */
    init {
        mRandomID = UUID.randomUUID().toString()
        cleanCache(mFolderName)

    }

    /**
     * Each ensure call rebuilds the path from mRandomID and calls mkdirs only when the folder is
     * missing, so repeated calls return the same folder.
     */
    val cacheFolder: File = ensureCacheFolder()
    val cacheMetaFolder: File = ensureMetaFolder()
    val cacheDataFolder: File = ensureDataFolder()


    private fun ensureCacheFolder(): File {
        val dir = File(getRestoreCachePath(mFolderName))
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    private fun ensureDataFolder(): File {
        val file = File(ensureCacheFolder(), ".data")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    private fun ensureMetaFolder(): File {
        val file = File(ensureCacheFolder(), ".meta")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * The base is the cache dir plus folderName; the session folder adds the random id below it.
     */
    private fun getBasePath(folderName: String?): String {
        val file: File = PathUtils.getCacheDir(false, mContext)
        return file.absolutePath + File.separator + folderName
    }

    private fun getRestoreCachePath(folderName: String?): String {
        return getBasePath(folderName) + File.separator + mRandomID
    }

    private fun cleanCache(folderName: String?) {
        val dir = File(getBasePath(folderName))
        if (dir.exists()) {
            FileUtils.delAllFilesInFolder(dir)
        }
    }
}
