/*
 * Drives a screen that copies files selected from an attached drive and reports space and progress
 * through observable fields. On creation it stamps the last restore time and, on an IO coroutine,
 * compares the bytes the selection needs with the free space HardwareUtils reports, indexing the
 * drive first when everything is selected but nothing is cached. startCopy asks BackupCore to
 * begin, then collects its backup service's state flow and mirrors Error, Preparing, Running and
 * Finished states into flags and counters. Pause, resume and cancel forward to BackupCore, and
 * isRestoring keeps a second start from overlapping a running one.
 */
package com.obtazo.otg.activity.copyfromdrive

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtazo.otg.BackupState
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.backupcore.BackupCore
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.browser.OTGStorageIndexer
import com.obtazo.otg.cache.CopyDriveDataCache
import com.obtazo.otg.storage.OTGDeviceManager
import com.obtazo.otg.utils.HardwareUtils
import com.obtazo.otg.utils.SpaceFormatUtil
import com.obtazo.otg.utils.ToastUtil
import java.io.File
import java.text.NumberFormat
import java.util.Locale
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.Pair
import org.apache.log4j.Logger

class CopyFromDriveProgressViewModel : ViewModel() {
    var log4j: Logger = Logger.getLogger(CopyFromDriveProgressViewModel::class.java)

    /**
     * True from startCopy until a failed start, an Error state or a Finished state.
     */
    var isRestoring: ObservableBoolean = ObservableBoolean(false)
    /**
     * Holds the current state-collecting coroutine so a later start can cancel it before launching
     * another.
     */
    private var collectJob: Job? = null

    var isPaused: ObservableBoolean = ObservableBoolean(false)

    var isComplete: ObservableBoolean = ObservableBoolean(false)

    var isAnalyzing: ObservableBoolean = ObservableBoolean(false)

    /**
     * Both percentages are of total storage, truncated to whole numbers by calculateStorage.
     */
    val availablePercent: ObservableInt = ObservableInt(0)
    val requirePercent: ObservableInt = ObservableInt(0)
    val requiredSpace: ObservableField<String?> = ObservableField("0 B required")
    val freeSpace: ObservableField<String?> = ObservableField("0 B available")
    /**
     * Starts true so no shortage shows before analysis finishes; afterwards it is available >
     * required, so equal sizes count as not enough.
     */
    val hasEnoughSpace: ObservableBoolean = ObservableBoolean(true)

    var progress: ObservableField<Int> = ObservableField(0)
    val progressText: ObservableField<String?> = ObservableField("0%")

    val progressFileText: ObservableField<String?> = ObservableField("0 of 0")

    /**
     * These counters are overwritten by each Running state; totalFiles is also seeded by
     * calculateStorage from the size of selectedFiles.
     */
    var copiedSize: Long = 0
    var copiedFiles: Long = 0
    var totalSize: Long = 0
    var totalFiles: Long = 0

    val restoreDateTime: ObservableField<String?> = ObservableField<String?>()

    private val _storageFullEvent = MutableLiveData<Pair<Long, Long>>()
    val storageFullEvent: LiveData<Pair<Long, Long>> = _storageFullEvent

    /**
     * The date is set synchronously, while storage analysis runs in the background with
     * isAnalyzing true until its main-thread result lands.
     */
    init {
        updateDateTime()
        calculateStorage()
    }

    /**
     * LiveData.value can only be set on the main thread, so this must be called from it.
     */
    fun clearStorageFullEvent() {
        _storageFullEvent.value = null
    }

    private fun updateDateTime() {
        restoreDateTime.set(
            OTGApplication.sInstance.getString(
                R.string.last_restore,
                OTGApplication.getInstance().getLastRestoreTime()
            )
        )
    }

    private fun calculateStorage() {
        isAnalyzing.set(true)
        viewModelScope.launch(Dispatchers.IO) {
            var required: Long = 0
            val available: Long = HardwareUtils.getAvailableExternalStorageSize()
            val total: Long = HardwareUtils.getTotalExternalStorageSize()

            // The drive is indexed only in select-all mode with an empty cache; the date-grouped
            // TreeMap is flattened in key order into CopyDriveDataCache.files, so later runs reuse
            // it.
            if (CopyDriveDataCache.isSelectedAll && CopyDriveDataCache.files.isEmpty()) {
                OTGDeviceManager.currentRoot?.let { currentRoot ->
                    OTGStorageIndexer.indexMediaFiles(
                        OTGStorageIndexer.backupFolder(
                            currentRoot
                        ), "/"
                    )
                    val dateResult: TreeMap<String, ArrayList<FileItem>> =
                        OTGStorageIndexer.dateResult
                    val files: ArrayList<FileItem> = ArrayList()
                    for (value: MutableList<FileItem> in dateResult.values) {
                        files.addAll(value)
                    }
                    CopyDriveDataCache.files = files
                }
            }

            // In select-all mode the paths are every cached file minus those in unselectedFiles;
            // otherwise they are the keys of selectedFiles.
            val sourcePaths: MutableList<String?> = ArrayList(
                if (CopyDriveDataCache.isSelectedAll)
                    CopyDriveDataCache.files.map { it.file.path }.filter {
                        !CopyDriveDataCache.unselectedFiles.containsKey(it)
                    }
                else CopyDriveDataCache.selectedFiles.keys.toList()
            )

            // File.length returns 0 for a path that no longer exists, so a missing file adds
            // nothing to the total.
            for (sourcePath in sourcePaths) {
                val sourceFile = File(sourcePath)
                required += sourceFile.length()
            }

            withContext(Dispatchers.Main) {
                requiredSpace.set(
                    OTGApplication.sInstance.getString(
                        R.string.space_required,
                        SpaceFormatUtil.toString(required, 1)
                    )
                )
                freeSpace.set(
                    OTGApplication.sInstance.getString(
                        R.string.space_available,
                        SpaceFormatUtil.toString(available, 0)
                    )
                )

                // For example, 2 GB required of 64 GB total gives 3.125, stored as 3; a zero total
                // gives a non-finite float, which toInt maps to 0 or Int.MAX_VALUE.
                requirePercent.set(((required.toFloat() / total) * 100).toInt())
                availablePercent.set(((available.toFloat() / total) * 100).toInt())
                hasEnoughSpace.set(available > required)

                totalFiles = CopyDriveDataCache.selectedFiles.size.toLong()
                isAnalyzing.set(false)
            }
        }
    }

    /**
     * Delegates to startCopy with no extra steps.
     */
    fun startRestore(lifecycleOwner: LifecycleOwner) {
        startCopy(lifecycleOwner)
    }

    fun pauseRestore() {
        log4j.info("CopyFromDriveProgressViewModel: pauseRestore() clicked")
        // The flag flips before BackupCore is called, so the UI shows the paused state at once.
        isPaused.set(true)
        BackupCore.pauseBackup()
    }

    fun resumeRestore() {
        log4j.info("CopyFromDriveProgressViewModel: resumeRestore() clicked")
        isPaused.set(false)
        BackupCore.resumeBackup()
    }

    fun startCopy(lifecycleOwner: LifecycleOwner) {
        // Guards against a second start; isRestoring is cleared by a failed start or by an Error
        // or Finished state.
        if (isRestoring.get()) {
            log4j.info("startCopy, isCopy true return")
            return
        }
        log4j.info("startCopy in progress")
        isRestoring.set(true)
        isComplete.set(false)
        isPaused.set(false)
        // When startCopyDrive reports failure, no state is collected and isRestoring is cleared so
        // a new copy can be started.
        BackupCore.startCopyDrive { success ->
            if (!success) {
                isRestoring.set(false)
                return@startCopyDrive
            }
            // Cancels the previous collection so two collectors never write these fields at the
            // same time.
            collectJob?.cancel()
            collectJob = viewModelScope.launch {
                // Collection runs in the view model scope, so it survives a recreated screen and
                // ends when the view model is cleared.
                    BackupCore.backupService.backupState.collect { state ->
                        withContext(Dispatchers.Main) {
                            when (state) {
                                is BackupState.Error -> {
                                    // Only the full-storage error shows a toast, but every error
                                    // clears all three flags so the next startCopy is accepted.
                                    if (state.errorCode == ErrorCode.ERROR_FULL_STORAGE) {
                                        // 显示存储不足提示
                                        ToastUtil.getInstance()
                                            .showLongToast(
                                                OTGApplication.sInstance.getString(
                                                    R.string.capacity_not_enough
                                                )
                                            )
                                    }
                                    log4j.info("BackupState.Error: " + state.errorCode)
                                    isComplete.set(false)
                                    isRestoring.set(false)
                                    isPaused.set(false)
                                }

                                is BackupState.Preparing -> {
                                    // Redraws with whatever counters are already held, zeros on a
                                    // first run.
                                    updateProgressUI()
                                }

                                is BackupState.Running -> {
                                    // All four counters are copied before the redraw; any
                                    // exception is only logged, so that one update is skipped.
                                    try {
                                        copiedFiles = state.data.currentCount
                                        totalFiles = state.data.totalCount
                                        totalSize = state.data.totalSize
                                        copiedSize = state.data.currentSize
                                        updateProgressUI()
                                    } catch (e: Exception) {
                                        log4j.info(e.message + e.stackTrace)
                                    }
                                }

                                is BackupState.Finished -> {
                                    log4j.info("BackupState.Finished")
                                    // Counters are forced to the totals so the bar reads 100%
                                    // whenever the totals are nonzero, even if the last Running
                                    // state lagged.
                                    copiedSize = totalSize
                                    copiedFiles = totalFiles
                                    isComplete.set(true) // 【关键】任务成功结束
                                    isPaused.set(false)
                                    isRestoring.set(false)
                                    updateProgressUI()
                                    // The value returned by setLastRestoreTime is the one shown as
                                    // the new last-restore text.
                                    restoreDateTime.set(
                                        OTGApplication.sInstance.getString(
                                            R.string.last_restore,
                                            OTGApplication.sInstance.setLastRestoreTime()
                                        )
                                    )
                                }

                                else -> {}
                            }
                        }
                    }
            }
        }
    }

    private fun updateProgressUI() {
        // The percentage is by bytes while the guard is on file count; for example, 250 MB copied
        // of 1000 MB gives 25.
        val percent =
            if (totalFiles > 0) ((copiedSize.toFloat() / totalSize) * 100).toInt() else 0
        progress.set(percent)
        progressText.set("$percent%")
        log4j.info("CopyFromDriveProgressViewModel: $percent%")
        // US grouping is fixed regardless of device locale, so 1234 of 5678 files shows as "1,234
        // / 5,678".
        val nf = NumberFormat.getNumberInstance(Locale.US)
        progressFileText.set("${nf.format(copiedFiles)} / ${nf.format(totalFiles)}")
    }

    fun cancelRestore() {
        // No flag changes here; isRestoring is cleared only by a failed start or by the Error or
        // Finished handling above.
        BackupCore.cancelBackup()
    }
}
