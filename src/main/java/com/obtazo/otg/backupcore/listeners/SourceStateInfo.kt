/*
 * Aggregates progress for one source type over a list of per-file records. setSourceStateInfo
 * derives the total size and count from that list and resets the current counters to zero. clone
 * copies every file entry as well as the current-file entry, so changes to a clone's entries do
 * not reach the original.
 */
package com.obtazo.otg.backupcore.listeners

import com.obtazo.otg.backupcore.modle.SourceType

class SourceStateInfo : StateInfoBase {
    var mType: SourceType? = null
    var mCurrentNum: Long = 0
    var mTotalNum: Long = 0
    var mCurrentFileInfo: FileStateInfo? = null
    var mFileInfos: ArrayList<FileStateInfo>? = null

    constructor() {}
    constructor(type: SourceType?, fileInfos: ArrayList<FileStateInfo>?) {
        setSourceStateInfo(type, fileInfos)
    }

    /**
     * Example: files of 100 and 250 bytes give mTotalSize 350 and mTotalNum 2, with the first file
     * as current. A null or empty list gives totals of 0 and leaves mCurrentFileInfo as it was.
     */
    fun setSourceStateInfo(type: SourceType?, fileInfos: ArrayList<FileStateInfo>?) {
        mType = type
        mFileInfos = fileInfos
        if (mFileInfos != null) {
            if (mFileInfos!!.isNotEmpty()) {
                mCurrentFileInfo = mFileInfos!![0]
            }
        }
        mCurrentSize = 0
        mTotalSize = totalSize
        mCurrentNum = 0
        mTotalNum = (if (mFileInfos == null) 0 else mFileInfos!!.size).toLong()
    }

    /**
     * The index must be within 0 until mTotalNum, and mFileInfos must be set.
     */
    fun getFileInfo(index: Int): FileStateInfo {
        return mFileInfos!![index]
    }

    /**
     * A source with an empty list yields a clone whose mFileInfos is null; mInfoFrom is not
     * copied.
     */
    fun clone(): SourceStateInfo? {
        val item = SourceStateInfo()
        item.mCurrentSize = mCurrentSize
        item.mTotalSize = mTotalSize
        item.mState = mState
        item.mErrorCode = mErrorCode
        item.mDetailedErrorCode = mDetailedErrorCode
        item.mDate = mDate
        item.mType = mType
        item.mCurrentNum = mCurrentNum
        item.mTotalNum = mTotalNum
        item.mCurrentFileInfo = if (mCurrentFileInfo == null) null else mCurrentFileInfo!!.clone()
        if (mFileInfos != null) {
            if (!mFileInfos!!.isEmpty()) {
                val fileInfos = ArrayList<FileStateInfo>()
                for (mFileInfo in mFileInfos!!) {
                    fileInfos.add(mFileInfo.clone())
                }
                item.mFileInfos = fileInfos
            }
        }
        return item
    }

    /**
     * Sums mTotalSize over the file entries; null or empty gives 0.
     */
    private val totalSize: Long
        private get() {
            var size = 0L
            if (mFileInfos != null) {
                if (!mFileInfos!!.isEmpty()) {
                    for (mFileInfo in mFileInfos!!) {
                        size += mFileInfo.mTotalSize
                    }
                }
            }
            return size
        }

    companion object {
        private const val serialVersionUID = 1L
    }
}
