package com.obtazo.otg.activity.copyfromphone.copy

import android.os.Build
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.obtazo.otg.BackupState
import com.obtazo.otg.backupcore.BackupCore
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.storage.DeviceState
import com.obtazo.otg.storage.OTGCardStorageDevice
import com.obtazo.otg.storage.OTGDeviceManager
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

/**
 * Drives a copy-from-phone screen. startCopy asks BackupCore to begin, then mirrors
 * backupService.backupState into observable progress fields and one-shot LiveData events, while
 * the init collector tracks the OTG device for free-space figures and ejection.
 */
class CopyBackupViewModel : ViewModel() {
    private var log4j :Logger= Logger.getLogger(CopyBackupViewModel::class.java)
    /**
     * A whole-number percent that updateProgressUI recomputes from byte counts, not file counts.
     */
    val progressPercentage = ObservableField(0)
    val progressText = ObservableField("")
    private val _isCompleted = MutableLiveData(false)
    val isCompleted: LiveData<Boolean> = _isCompleted

    /**
     * This holds the latest plugged-in device. It is null before any PlugIn and after Ejected, so
     * every read uses a null check or elvis.
     */
    var  deviceInfo:   OTGCardStorageDevice? = null
     /**
      * This guards against double starts. It stays true from startCopy until Finished, a
      * non-large-file Error, or a failed start.
      */
     var isCopy = ObservableBoolean(false)
     var  isCanceling = ObservableBoolean(false)

    /**
     * Each event LiveData is reset to null by its clear method, so observers can ignore an already
     * handled event.
     */
    private val _deviceEjectedEvent = MutableLiveData<Unit?>()
    val deviceEjectedEvent: LiveData<Unit?> = _deviceEjectedEvent

    /**
     * The first value is the error's totalSize in bytes; the second is the device's
     * availableBytes, or 0 when no device is known.
     */
    private val _storageFullEvent = MutableLiveData<Pair<Long, Long>?>()
    val storageFullEvent: LiveData<Pair<Long, Long>?> = _storageFullEvent

    private val _fat32LargeFileEvent = MutableLiveData<Unit?>()
    val fat32LargeFileEvent: LiveData<Unit?> = _fat32LargeFileEvent

    // Internal Logic
    private var copiedFiles : Long = 0
    /**
     * These hold the latest counts from the collected state; updateProgressUI only reads them.
     */
    private var totalFiles : Long = 0
    private var totalSize : Long = 0
    private var copiedSize : Long= 0
    /**
     * Cancelled before a new collector is launched, so two collectors never write the same fields.
     */
    private var collectJob: Job? = null

    init {
        // Track OTG device plug-in / ejection
        viewModelScope.launch {
            // This collection lives as long as viewModelScope. Events use postValue, which is
            // allowed from any thread.
            OTGDeviceManager.deviceShareFlow.collect { state ->
                if (state is DeviceState.Ejected) {
                    log4j.info("DeviceState.Ejected")
                    deviceInfo = null
                    _deviceEjectedEvent.postValue(Unit)
                }else if (state is DeviceState.PlugIn) {
                    log4j.info("DeviceState.PlugIn")
                    deviceInfo = state.device
                }
            }
        }
    }

    /**
     * Each clear method assigns value directly, so it must run on the main thread.
     */
    fun clearStorageFullEvent() { _storageFullEvent.value = null }
    fun clearDeviceEjectedEvent() { _deviceEjectedEvent.value = null }
    fun clearFat32LargeFileEvent() { _fat32LargeFileEvent.value = null }

    /**
     * Collection runs only while lifecycleOwner is at least STARTED and restarts each time it
     * returns there.
     */
    fun startCopy(lifecycleOwner: LifecycleOwner) {
        if (isCopy.get()) {
            log4j.info("startCopy, isCopy true return")
            return
        }

        log4j.info("startCopy in progress")
        isCopy.set(true)
        _isCompleted.value = false

        // If the callback reports failure, isCopy is released so the user can try again.
        BackupCore.startCopyPhone { isSuccess ->
            if (isSuccess) {

                // Set up state observation using lifecycleOwner
                collectJob?.cancel()
                collectJob = viewModelScope.launch {
                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                        BackupCore.backupService.backupState.collect { state ->
                            withContext(Dispatchers.Main) {
                                when (state) {
                                    is BackupState.Running -> {
                                        try {
                                            copiedFiles = state.data.currentCount
                                            totalFiles = state.data.totalCount
                                            totalSize = state.data.totalSize
                                            copiedSize = state.data.currentSize
                                            updateProgressUI()
                                        } catch (e: java.lang.Exception) {

                                            log4j.info(e.message+e.stackTrace)
                                        }

                                    }

                                    // Preparing refreshes only byte counts; file counts keep their
                                    // previous values.
                                    BackupState.Preparing -> {
                                        totalSize = state.data.totalSize
                                        copiedSize = state.data.currentSize
                                        updateProgressUI()
                                    }

                                    is BackupState.Finished -> {
                                        log4j.info("BackupState.Finished")
                                        _isCompleted.value = true
                                        isCopy.set(false)
                                        updateProgressUI()

                                        // On API 30 and up, the device's stats are refreshed so
                                        // availableBytes reflects the space left after the copy.
                                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.R) {
                                            if(deviceInfo != null){
                                                deviceInfo!!.updateStatFs()
                                            }
                                           
                                        }
                                    }
                                    is BackupState.Error -> {
                                        if (state.errorCode == ErrorCode.ERROR_FULL_STORAGE) {
                                            // Storage-full still falls through to the else branch
                                            // below, which marks the copy completed and releases
                                            // isCopy.
                                            _storageFullEvent.value = Pair(state.data.totalSize, deviceInfo?.availableBytes?:0)
                                        }
                                        log4j.info("BackupState.Error: ${state.errorCode}")
                                        // File-too-large raises the FAT32 event but leaves isCopy
                                        // true and isCompleted false, so startCopy stays blocked.
                                        if (state.errorCode == ErrorCode.ERROR_FILE_TOO_LARGE) {
                                            _fat32LargeFileEvent.postValue(Unit)
                                        } else {
                                            _isCompleted.value = true
                                            isCopy.set(false)
                                        }
                                    }
                                    else -> Unit
                                }
                            }
                        }
                    }
                }
            } else {
                isCopy.set(false)
            }
        }
    }

    private fun updateProgressUI() {
        // Example: totalFiles 10, copiedSize 50, totalSize 200 gives 0.25 × 100, which is 25. When
        // totalFiles is 0, the result is 0.
        val p = if (totalFiles > 0) ((copiedSize.toFloat() / totalSize.toFloat()) * 100).toInt() else 0
        progressPercentage.set(p)
    
        // With Locale.US, 1234 copied of 5000 files shows as "1,234 / 5,000" on any device locale.
        val nf = NumberFormat.getNumberInstance(Locale.US)
        progressText.set("${nf.format(copiedFiles)} / ${nf.format(totalFiles)}")
    }

    fun cancelCopy() {
        // This method changes no local state; isCopy and isCompleted are cleared only by the
        // collector's Finished or Error handling.
        BackupCore.cancelBackup()
    }
    
}
