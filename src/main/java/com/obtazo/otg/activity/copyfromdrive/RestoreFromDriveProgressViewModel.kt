/*
 * Drives the progress screen for a restore from a drive, using data-binding observables.
 * startRestore asks BackupCore to begin a restore and, on success, collects the backup service's
 * state flow while the given lifecycle owner is at least STARTED. Each state is handled on the
 * main dispatcher: Error and Finished reset the restoring and paused flags, and Running stores the
 * counts that updateProgressUI turns into a percentage and count text. The last-restore label is
 * filled at construction and refreshed when a restore finishes.
 */
package com.obtazo.otg.activity.copyfromdrive

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.repeatOnLifecycle

import com.obtazo.otg.BackupState
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.backupcore.BackupCore
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.utils.ToastUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.log4j.Logger

class RestoreFromDriveProgressViewModel : ViewModel() {
    private var log4j: Logger = Logger.getLogger(RestoreFromDriveProgressViewModel::class.java)

    var isRestoring = ObservableBoolean(false)
    var isPaused = ObservableBoolean(false)
    var isComplete = ObservableBoolean(false)
    /**
     * Filled only from Running states. Both counts stay 0 until the first one arrives, and with a
     * zero total updateProgressUI shows 100%.
     */
    var totalContacts: Long = 0
    var copiedContacts: Long = 0
    var progress = ObservableField(0)
    var progressText = ObservableField("0%")
    val progressContactText = ObservableField("")
    val restoreDateTime = ObservableField<String>()
    /**
     * Holds the one active collection so collectState can cancel it before starting another. It
     * runs in viewModelScope, so it ends when the view model is cleared.
     */
    private var collectJob: Job? = null

    init {
        updateDateTime()
    }

    private fun updateDateTime() {
        val lastRestoreTime =
            OTGApplication.instance.lastRestoreTime
        restoreDateTime.set(
            OTGApplication.sInstance.getString(
                R.string.last_restore,
                lastRestoreTime
            )
        )
    }

    /**
     * Only the observable flag changes; no call is made to BackupCore here or in resumeRestore.
     */
    fun pauseRestore() {
        isPaused.set(true)
    }

    fun resumeRestore() {
        isPaused.set(false)
    }

    fun startRestore(lifecycleOwner: LifecycleOwner) {
        // While a restore is running, a repeat call only reattaches state collection to this owner.
        // The flag is cleared by a failed start or by an Error or Finished state.
        if (isRestoring.get()) {
            log4j.info("startCopy, isCopy true return")
            collectState(lifecycleOwner)
            return
        }
        log4j.info("startCopy in progress")
        // Set before the asynchronous start, so a second call made while the start is pending
        // takes the reattach branch instead of starting another restore.
        isRestoring.set(true)
        isComplete.set(false)
        isPaused.set(false)
        BackupCore.startRestore { isSuccess ->
            if (isSuccess) {
                collectState(lifecycleOwner)
            } else {
                isRestoring.set(false)
            }
        }
    }

    private fun collectState(lifecycleOwner: LifecycleOwner) {
        // Cancelling first keeps a single collector, so reattaching to a new owner does not handle
        // each state twice.
        collectJob?.cancel()
        collectJob = viewModelScope.launch {
                    // repeatOnLifecycle stops collecting when the owner drops below STARTED and
                    // starts again when it returns; the launched job stays suspended here until
                    // the owner is destroyed or the job is cancelled.
                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        BackupCore.backupService.backupState.collect {
                            // The handlers set bound observables and show toasts, so they are
                            // moved onto the main thread whatever dispatcher the flow emits on.
                            withContext(Dispatchers.Main) {
                                when (it) {
                                    is BackupState.Error -> {
                                        // Only a full-storage error shows a toast; every error
                                        // code is logged.
                                        if (it.errorCode == ErrorCode.ERROR_FULL_STORAGE) {
                                            ToastUtil.getInstance().showLongToast(
                                                OTGApplication.sInstance.getString(
                                                    R.string.capacity_not_enough
                                                )
                                            )
                                        }
                                        log4j.info("BackupState.Error: " + it.errorCode)
                                        isComplete.set(false)
                                        isRestoring.set(false)
                                        isPaused.set(false)
                                    }

                                    is BackupState.Preparing -> {
                                        updateProgressUI()
                                    }

                                    is BackupState.Running -> {
                                        try {
                                            totalContacts = it.data.totalCount
                                            copiedContacts = it.data.currentCount
                                            updateProgressUI()
                                        } catch (e: Exception) {
                                            log4j.info(e.message + e.stackTrace)
                                        }
                                    }

                                    is BackupState.Finished -> {
                                        log4j.info("BackupState.Finished")
                                        isComplete.set(true)
                                        isPaused.set(false)
                                        isRestoring.set(false)
                                        // The value returned by setLastRestoreTime is the format
                                        // argument for the last_restore string shown on screen.
                                        restoreDateTime.set(
                                            OTGApplication.sInstance.getString(
                                                R.string.last_restore,
                                                OTGApplication.sInstance.setLastRestoreTime()
                                            )
                                        )
                                        updateProgressUI()
                                    }

                                    else -> {

                                    }
                                }
                            }
                        }
                    }
        }
    }

    private fun updateProgressUI() {
        // Integer division truncates. For example, 37 of 120 gives 3700 / 120 = 30, so the screen
        // shows "30%" and "37 / 120". A total of 0 or less shows 100% and avoids division by zero.
        val cur = if (totalContacts > 0) {
            (copiedContacts * 100 / totalContacts)
        } else {
            100L
        }
        progress.set(cur.toInt())
        progressText.set("$cur%")
        progressContactText.set("$copiedContacts / $totalContacts")
    }
}
