/*
 * Holds the state, sizes, date and error codes shared by file and source progress records;
 * @JvmField exposes these as plain fields to Java code.
 */
package com.obtazo.otg.backupcore.listeners

import com.obtazo.otg.backupcore.exception.BIUException
import com.obtazo.otg.backupcore.jobrunner.OperationState

open class StateInfoBase {
    @JvmField
    var mState: OperationState? = OperationState.STATUS_BACKUPNOW
    @JvmField
    var mTotalSize: Long = 0
    @JvmField
    var mCurrentSize: Long = 0
    @JvmField
    var mDate: Long = 0
    @JvmField
    var mErrorCode = 0
    @JvmField
    var mDetailedErrorCode = 0
    var mInfoFrom = 0

    fun setState(state: OperationState?) {
        mState = state
    }

    /**
     * Copies both codes from the exception, replacing any earlier error.
     */
    fun setErrorInfo(e: BIUException) {
        mErrorCode = e.errorCode
        mDetailedErrorCode = e.detailedErrorCode
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
