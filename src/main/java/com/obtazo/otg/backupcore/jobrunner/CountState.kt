/*
 * Count events sent over the flow: a per-source result, the grand total, or a failure.
 */
package com.obtazo.otg.backupcore.jobrunner

sealed class CountState(var data: CountInfo) {
    class Error(var errorCode: Int = 0, var errorMessage: String = "", data: CountInfo) : CountState(data)
    class SourceFinished(data: CountInfo) : CountState(data)
    class AllFinished(data: CountInfo) : CountState(data)
}
