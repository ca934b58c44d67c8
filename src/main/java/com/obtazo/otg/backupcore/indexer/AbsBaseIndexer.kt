package com.obtazo.otg.backupcore.indexer

import android.content.Context
import android.database.sqlite.SQLiteException
import com.obtazo.otg.backupcore.exception.BIUException
import java.io.File

/**
 * The indexer for indexing files/datas for different SourceType. All implemented should return found
 * files or datas to indexinfo
 *
 */
abstract class AbsBaseIndexer(context: Context) {
    var mContext: Context

    /**
     * SQLiteException may escape unwrapped alongside BIUException, so callers must handle both.
     */
    @Throws(BIUException::class, SQLiteException::class)
    abstract fun index(isCountOnly: Boolean): IndexedInfo

    /**
     * An empty list and zero totals mean nothing was found.
     */
    class IndexedInfo() {
        var mIndexedFiles: ArrayList<File> = ArrayList<File>()
        var mTotalCount: Long = 0
        var mTotalSize: Long = 0
        var hasLargeFile: Boolean = false
    }

    init {
        mContext = context
    }
}
