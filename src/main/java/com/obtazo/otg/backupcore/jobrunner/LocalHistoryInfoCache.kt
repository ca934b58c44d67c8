/*
 * Locates the backup history database at <cache dir>/history/backup_history.sqlite, a single fixed
 * path rather than one per key.
 */
package com.obtazo.otg.backupcore.jobrunner

import android.content.Context
import com.obtazo.otg.utils.PathUtils
import java.io.File

object LocalHistoryInfoCache {

    fun getHistoryFolder(context: Context?): File {
        val cacheDir = PathUtils.getCacheDir(false, context)
        val historyDir = File(cacheDir, "history")
        if (!historyDir.exists()) {
            historyDir.mkdirs()
        }
        return historyDir
    }

    /**
     * Only the folder is created here; the database file itself is left to whoever opens it.
     */
    fun getHistoryDBFile(context: Context?): File {
        val historyDir = getHistoryFolder(context)
        return File(historyDir, "backup_history.sqlite")
    }
}
