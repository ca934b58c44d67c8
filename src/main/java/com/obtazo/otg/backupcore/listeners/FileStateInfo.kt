/*
 * Records progress for one file in a backup, adding its name and path to the common state fields.
 */
package com.obtazo.otg.backupcore.listeners

import com.obtazo.otg.backupcore.jobrunner.OperationState
import java.io.File

class FileStateInfo : StateInfoBase {
    var mName: String? = null
    var mPath: String? = null

    constructor() {}
    /**
     * For a missing file every field keeps its default, including state STATUS_BACKUPNOW. An
     * existing file starts at 0 of file.length() bytes with STATUS_UNKNOWN.
     */
    constructor(file: File) {
        if (file.exists()) {
            mName = file.name
            mCurrentSize = 0
            mTotalSize = file.length()
            mState = OperationState.STATUS_UNKNOWN
            mPath = file.absolutePath
        }
    }

    /**
     * Field-by-field copy; mInfoFrom is not copied, so the clone has 0 there.
     */
    fun clone(): FileStateInfo {
        val item = FileStateInfo()
        item.mCurrentSize = mCurrentSize
        item.mTotalSize = mTotalSize
        item.mState = mState
        item.mErrorCode = mErrorCode
        item.mDetailedErrorCode = mDetailedErrorCode
        item.mDate = mDate
        item.mName = mName
        item.mPath = mPath
        return item
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
