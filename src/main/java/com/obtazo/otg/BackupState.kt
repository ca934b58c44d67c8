/*
 * Each state carries a mutable StateInfo. Preparing is a single object, so its one empty StateInfo
 * is shared by every job. Error adds a numeric code and text, read back through errorMessage.
 */
package com.obtazo.otg

/**
 * Progress of a backup, copy or restore job. Preparing comes first, then Running for each step,
 * and either Finished or Error last.
 */
sealed class BackupState(var data: StateInfo) {
    object Preparing : BackupState(StateInfo())
    class Running(data: StateInfo) : BackupState(data)
    class Finished(data: StateInfo) : BackupState(data)
    class Error(var errorCode: Int = 0, var description: String = "", stateInfo: StateInfo) : BackupState(stateInfo) {
        val errorMessage: String
            get() = description
    }
}
