/*
 * Keeps a per-key working folder for backup databases on local storage. On construction it
 * resolves a mirror folder, either the path stored in default shared preferences under the key or
 * a new randomly named folder in the cache directory, and then makes its .meta and .data
 * subfolders. The data and meta database paths sit under .data/<type description>, and the backup
 * info database sits under .meta. A job calls createTempDataDBFile to copy the current data
 * database to a temp file and writes to that copy. cleanTempDataDBFile then either renames the
 * copy over the real file or deletes it.
 */
package com.obtazo.otg.backupcore.jobrunner

import android.content.Context
import android.preference.PreferenceManager
import android.text.TextUtils
import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.exception.DetailedErrorCode
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.utils.FileUtils
import com.obtazo.otg.utils.PathUtils
import java.io.File
import java.io.IOException
import java.util.UUID

class LocalBackupCache(
    private var mContext: Context?,
    private var mKey: String?) {
    private var mPath_mirror: File? = null
    private var mPath_meta: File? = null
    private var mPath_data: File? = null

    val folder: File?
        get() = mPath_mirror

    val metaFolder: File?
        get() = mPath_meta

    val dataFolder: File?
        get() = mPath_data

    /**
     * The meta and data folders are built from mPath_mirror, so the mirror must be resolved first.
     */
    init {
        mPath_mirror = ensureMirrorFolder()
        mPath_meta = ensureMetaFolder()
        mPath_data = ensureDataFolder()
    }

    val backupInfoDBFile: File
        get() = File(backupInfoDBFilePath)

    fun getDataDBFile(type: SourceType): File {
        return File(getDataDBFilePath(type))
    }

    fun getMetaDBFile(type: SourceType): File {
        return File(getMetaDBFilePath(type))
    }

    @Throws(BIUException::class)
    fun createTempDataDBFile(type: SourceType): File {
        // The temp file starts as a copy of the existing data database, so new writes build on
        // earlier content; with no existing database it stays empty.
        val tmpFile = createTempEmptyDataDBFile(type)
        val targetFile = getDataDBFile(type)
        if (targetFile.exists()) {
            FileUtils.copyContent(targetFile, tmpFile)
        }
        return tmpFile
    }

    @Throws(BIUException::class)
    fun createTempEmptyDataDBFile(type: SourceType): File {
        // The path looks like .data/<type description>/data_<getRandomString(6)>.sqlite, placed
        // next to data.sqlite.
        val dataDBFilePath = mPath_data!!.absolutePath + File.separator + type.description + File.separator + "data_" + PathUtils.getRandomString(6) + ".sqlite"
        try {
            return FileUtils.createNewFile(dataDBFilePath, true)
        } catch (e: IOException) {
            e.printStackTrace()
            throw BIUException(ErrorCode.ERROR_FILEIO, DetailedErrorCode.INTERNAL_FILEIO_CREATENEWFILE, e.toString())
        }

    }

    fun cleanTempDataDBFile(tempFile: File, type: SourceType, isBackupSuccessful: Boolean) {
        if (type == SourceType.Photo || type == SourceType.Video) {
            // Photo and video temp files are left untouched.
            return
        }
        // On success the old target is deleted before the temp file is renamed onto its path. On
        // failure only the temp file is removed, so the last good data.sqlite stays.
        if (isBackupSuccessful) {
            if (tempFile.exists()) {
                val targetFile = getDataDBFile(type)
                if (targetFile.exists()) {
                    targetFile.delete()
                }
                tempFile.renameTo(targetFile)
            }
        } else {
            if (tempFile.exists()) {
                tempFile.delete()
            }
        }
    }

    private val backupInfoDBFilePath: String
        get() = mPath_meta!!.absolutePath + File.separator + "backup_info.sqlite"

    private fun getDataDBFilePath(sourceType: SourceType): String {
        return mPath_data!!.absolutePath + File.separator + sourceType.description + File.separator + "data.sqlite"
    }

    private fun getMetaDBFilePath(sourceType: SourceType): String {
        return mPath_data!!.absolutePath + File.separator + sourceType.description + File.separator + "meta.sqlite"
    }

    private fun ensureMirrorFolder(): File? {
        // During init the field is still null, so this early return only matters on later calls.
        if (mPath_mirror != null && mPath_mirror!!.exists()) {
            return mPath_mirror
        }
        // With a null context nothing is resolved and null is returned.
        mContext?.let { context ->
            var strLocalFolderPath = getLocalMirrorPathFromPreference(context, mKey)
            // A stored path is reused and recreated if it has been removed, so the same key maps
            // to the same folder across instances.
            if (strLocalFolderPath != null) {
                val localFolder = File(strLocalFolderPath)
                if (!localFolder.exists()) {
                    localFolder.mkdirs()
                }
                mPath_mirror = localFolder
            } else {
                // Otherwise a fresh folder cacheDir/backup_handler.tmp/<random UUID> is made and
                // its path is saved under the key; with an empty key nothing is saved, so the next
                // instance makes another folder.
                val cacheDir = PathUtils.getCacheDir(false, context)
                strLocalFolderPath = cacheDir!!.absolutePath + File.separator + "backup_handler.tmp" + File.separator + UUID.randomUUID()
                val localFolder = File(strLocalFolderPath)
                localFolder.mkdirs()
                setLocalMirrorPathToPreference(context, mKey, localFolder.absolutePath)
                mPath_mirror = localFolder
            }
        }
        return mPath_mirror
    }

    private fun ensureMetaFolder(): File? {
        if (mPath_meta != null && mPath_meta!!.exists()) {
            return mPath_meta
        }
        // mkdir does not create parents, so this relies on the mirror folder already existing.
        mPath_meta = File(mPath_mirror, ".meta")
        if (!mPath_meta!!.exists()) {
            mPath_meta!!.mkdir()
        }
        return mPath_meta
    }

    private fun ensureDataFolder(): File? {
        if (mPath_data != null && mPath_data!!.exists()) {
            return mPath_data
        }
        mPath_data = File(mPath_mirror, ".data")
        if (!mPath_data!!.exists()) {
            mPath_data!!.mkdir()
        }
        return mPath_data
    }

    companion object {
        /**
         * A null or empty key returns null, which callers treat the same as no stored path.
         */
        fun getLocalMirrorPathFromPreference(context: Context?, key: String?): String? {
            if (TextUtils.isEmpty(key)) {
                return null
            }
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            return sharedPref.getString(key, null)
        }

        fun setLocalMirrorPathToPreference(context: Context?, key: String?, value: String?) {
            if (TextUtils.isEmpty(key)) {
                return
            }
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            // commit writes synchronously, so the path is stored before the constructor returns.
            sharedPref.edit().putString(key, value).commit()
        }

        fun removeLocalMirrorPathFromPreference(context: Context?, key: String?) {
            if (TextUtils.isEmpty(key)) {
                return
            }
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            sharedPref.edit().remove(key).commit()
        }
    }
}
