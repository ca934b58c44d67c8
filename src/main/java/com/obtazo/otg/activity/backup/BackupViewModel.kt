/*
 * Drives a backup screen: it tracks the attached OTG storage device, counts how much data each
 * source holds, then runs the backup and reports its progress through data-binding observables and
 * one-shot LiveData events. The init block restores the saved source selections and starts
 * listening to the device flow, which fills deviceInfo. startCount fills per-source byte sizes,
 * and startBackup maps each backup state to progress, completion and error flags. Every size or
 * selection change goes through updateEnoughSpace, which compares the selected bytes with the
 * device's free space and saves the selection. Observers must call the matching clear method after
 * handling an event.
 */
package com.obtazo.otg.activity.backup

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.obtazo.otg.BackupState
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.backupcore.BackupCore
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.jobrunner.CountState
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.datastore.BackupSourceModel
import com.obtazo.otg.storage.DeviceState
import com.obtazo.otg.storage.OTGCardStorageDevice
import com.obtazo.otg.storage.OTGDeviceManager
import com.obtazo.otg.utils.SpaceFormatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

class BackupViewModel : ViewModel() {
    private val log4j: Logger = Logger.getLogger(BackupViewModel::class.java)
    
    // LiveData for storage full event
    private val _storageFullEvent = MutableLiveData<Pair<Long, Long>?>()
    /**
     * Holds the required bytes first and the available bytes second; null means no pending event.
     */
    val storageFullEvent: LiveData<Pair<Long, Long>?> = _storageFullEvent

    // LiveData for device ejected event
    private val _deviceEjectedEvent = MutableLiveData<Unit?>()
    val deviceEjectedEvent: LiveData<Unit?> = _deviceEjectedEvent

    // LiveData for FAT32 large file error event
    private val _fat32LargeFileEvent = MutableLiveData<Unit?>()
    val fat32LargeFileEvent: LiveData<Unit?> = _fat32LargeFileEvent

    // Function to clear storage full event after handling
    fun clearStorageFullEvent() {
        // LiveData hands its last value to each new observer, so resetting to null stops a handled
        // event from being shown again; observers must ignore null.
        _storageFullEvent.value = null
    }

    // Function to clear device ejected event after handling
    fun clearDeviceEjectedEvent() {
        _deviceEjectedEvent.value = null
    }

    // Function to clear FAT32 large file event after handling
    fun clearFat32LargeFileEvent() {
        _fat32LargeFileEvent.value = null
    }
    
    /**
     * Sums the sizes of the selected photo, video and audio sources; contacts are never counted in
     * the bytes but their selection is still saved. Example: photos 3 GB and audio 1 GB selected,
     * videos 2 GB not selected, gives 4 GB required; with 5 GB free, hasEnoughSpace is true.
     */
    fun updateEnoughSpace() {
        // Check if deviceInfo exists before proceeding
        if (deviceInfo == null) {
            // With no device, nothing is updated, and that includes saving the selections to
            // BackupSourceModel.
            return
        }
        
        val required = (if (isPhotosSelected.get()) photosSizeLong else 0) +
                    (if (isVideosSelected.get()) videosSizeLong else 0) +
                    (if (isAudiosSelected.get()) audiosSizeLong else 0)
        val available = deviceInfo?.availableBytes ?: 0

        // A negative sum also counts as not enough space.
        hasEnoughSpace.set(required in 0..available)
        if (deviceInfo!!.capacityBytes > 0) {
            // Integer division truncates: 1.5 GB required on a 64 GB device gives 2, not 2.34. The
            // capacity check avoids division by zero.
            requirePercent.set((100*required/deviceInfo!!.capacityBytes).toInt())
        }

        requiredSpace.set(
            OTGApplication.instance.getString(
                R.string.required_space,
                SpaceFormatUtil.toString(required, 2)
            )
        )
        BackupSourceModel.setSourceSelected(SourceType.Photo, isPhotosSelected.get())
        BackupSourceModel.setSourceSelected(SourceType.Video, isVideosSelected.get())
        BackupSourceModel.setSourceSelected(SourceType.Music, isAudiosSelected.get())
        BackupSourceModel.setSourceSelected(SourceType.Contact, isContactsSelected.get())
    }
    /**
     * Set true when a backup ends, by finishing or by a general error.
     */
    var isComplete: ObservableBoolean = ObservableBoolean()
    /**
     * True only right after the first backup that ever succeeds, as recorded in the application.
     */
    var showWarning = ObservableBoolean(false)

    /**
     * Whole percent from 0 to 100, computed from bytes copied.
     */
    var progress: ObservableField<Int> = ObservableField(0)
    var progressText: ObservableField<String> = ObservableField("0%")

    var isBackup = ObservableBoolean(false)
    var backupDateTime: ObservableField<String> = ObservableField("--")

    var usedSpace: ObservableField<String> = ObservableField()
    var freeSpace: ObservableField<String> = ObservableField()
    var totalSpace: ObservableField<String> = ObservableField()

    var hasDevice: ObservableBoolean = ObservableBoolean(false)
    var deviceName: ObservableField<String> = ObservableField()
    var usedSpacePercent: ObservableInt = ObservableInt(0)
    /**
     * Null while no device is attached; written by the device flow collector and read by every
     * space calculation.
     */
    var deviceInfo: OTGCardStorageDevice? = null

    var handler : Handler = Handler(Looper.getMainLooper())

    var isAnalyzing: ObservableBoolean = ObservableBoolean(false)
    var isCanceling: ObservableBoolean = ObservableBoolean(false)
    var isPaused: ObservableBoolean = ObservableBoolean(false)

    /**
     * Shown as "copied / total" file counts while the backup runs.
     */
    var backupFileProgress: ObservableField<String> = ObservableField("0/0")
    
    /**
     * Per-source spinners; each is switched off when its SourceFinished state arrives or by
     * stopAnalyzing.
     */
    var isPhotoAnalyzing = ObservableBoolean(false)
    var isVideoAnalyzing = ObservableBoolean(false)
    var isAudioAnalyzing = ObservableBoolean(false)
    var isContactsAnalyzing = ObservableBoolean(false)

    var requiredSpace: ObservableField<String> = ObservableField()
    /**
     * These defaults are overwritten in init by the saved selection.
     */
    var isPhotosSelected = ObservableBoolean(true)
    var isVideosSelected = ObservableBoolean(true)
    var isAudiosSelected = ObservableBoolean(true)
    var isContactsSelected = ObservableBoolean(false)

    var photosSize: ObservableField<String> = ObservableField()
    var videosSize: ObservableField<String> = ObservableField()
    var audiosSize: ObservableField<String> = ObservableField()
    var contactsSize: ObservableField<String> = ObservableField()

    /**
     * Free space as a whole percent of capacity, set when a count starts.
     */
    var availablePercent = ObservableField(0)
    var requirePercent = ObservableField(0)

    var hasEnoughSpace = ObservableBoolean(false)

    /**
     * Raw byte totals behind the formatted size strings, filled by SourceFinished; they stay 0
     * until counted.
     */
    var photosSizeLong: Long = 0
    var videosSizeLong: Long = 0
    var audiosSizeLong: Long = 0

    init {
        // Starts with the stored time; after a finished backup the field gets a "last backup: "
        // prefix.
        backupDateTime.set(OTGApplication.sInstance.lastBackupTime)
        
        // Add listeners for source selection changes
        val propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                updateEnoughSpace()
            }
        }
        
        // Callbacks are registered before the saved values are set, so restoring a changed value
        // triggers updateEnoughSpace; at this point deviceInfo is still null, so that call returns
        // early.
        isPhotosSelected.addOnPropertyChangedCallback(propertyChangedCallback)
        isVideosSelected.addOnPropertyChangedCallback(propertyChangedCallback)
        isAudiosSelected.addOnPropertyChangedCallback(propertyChangedCallback)
        isContactsSelected.addOnPropertyChangedCallback(propertyChangedCallback)
        
        isPhotosSelected.set(BackupSourceModel.isSourceSelected(SourceType.Photo))
        isVideosSelected.set(BackupSourceModel.isSourceSelected(SourceType.Video))
        isAudiosSelected.set(BackupSourceModel.isSourceSelected(SourceType.Music))
        isContactsSelected.set(BackupSourceModel.isSourceSelected(SourceType.Contact))

        // Runs in viewModelScope, so it lasts until the ViewModel is cleared.
        viewModelScope.launch {
            OTGDeviceManager.deviceShareFlow.collect { state ->
                if (state is DeviceState.Ejected) {
                    log4j.info("DeviceState.Ejected")
                    // The event is posted before the device is dropped, so the eject reaches the
                    // observer.
                    _deviceEjectedEvent.postValue(Unit)
                    
                    // After clearing, updateDeviceInfo sets hasDevice to false; the space strings
                    // keep their old text.
                    deviceInfo = null
                    updateDeviceInfo()
                } else if (state is DeviceState.PlugIn) {
                    log4j.info("DeviceState.PlugIn")
                    deviceInfo = state.device
                    updateDeviceInfo()
                }
            }
        }
    }

    /**
     * Starts a backup unless one is already flagged. BackupCore reports whether it started; on
     * success, backup states are collected whenever the lifecycle is at least STARTED, and on
     * failure the running flag is cleared.
     */
    fun startBackup(
        lifecycleScope: LifecycleCoroutineScope,
        context: Activity,
        lifecycleOwner: LifecycleOwner
    ) {
        if (isBackup.get()) {
            log4j.info("startBackup, isBackup true return")
            return
        }
        log4j.info("startBackup in progress")

        isBackup.set(true)
        isComplete.set(false)
        BackupCore.startBackup { success ->
            if (success) {
                lifecycleScope.launch {
                    // RepeatOnLifecycle runs the given block every time the current lifecycle state
                    // is at least as high as the given one, and cancels it whenever the lifecycle
                    // falls below that state.
                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        // Trigger the flow and start listening for values.
                        BackupCore.backupService.backupState.collect {
                            // New value received
                            context.runOnUiThread {
                                if (it is BackupState.Error) {
                                    // Reports the sizes of all three counted sources whatever the
                                    // selection, then continues into the general error handling
                                    // below.
                                    if (it.errorCode == ErrorCode.ERROR_FULL_STORAGE) {
                                        val required = photosSizeLong + videosSizeLong + audiosSizeLong
                                        val available = deviceInfo?.availableBytes ?: 0
                                        _storageFullEvent.value = Pair(required, available)
                                    }
                                    
                                    // Only the event is raised; isBackup, isComplete and isPaused
                                    // keep their running values.
                                    if (it.errorCode == ErrorCode.ERROR_FILE_TOO_LARGE) {
                                        _fat32LargeFileEvent.postValue(Unit)
                                        return@runOnUiThread
                                    }

                                    log4j.info("BackupState.Error: ${it.errorCode}${it.errorMessage}" )
                                    isComplete.set(true)
                                    isBackup.set(false)
                                    isPaused.set(false)
                                    return@runOnUiThread
                                }
                                // Preparing changes nothing on screen.
                                if (it == BackupState.Preparing) {
                                    return@runOnUiThread
                                }
                                if (it is BackupState.Running) {
                                    try {
                                        // Computed in Double, so multiplying by 100 cannot
                                        // overflow Long; 250 MB copied of 1000 MB gives 25.
                                        val progressValue = ((it.data.currentSize.toDouble() * 100) / it.data.totalSize.toDouble()).toInt()
                                        // Logs only when the whole percentage changes, not on
                                        // every state.
                                        if (progress.get() == null || progress.get() != progressValue) {
                                            log4j.info("backup progress value:$progressValue")
                                        }
                                        progress.set (progressValue)
                                        progressText.set ("$progressValue%")

                                        backupFileProgress.set("${it.data.currentCount} / ${it.data.totalCount}")
                                    } catch (e: Exception) {
                                        log4j.info("${e.message}${e.stackTrace}" )
                                    }

                                    return@runOnUiThread
                                }
                                // Finished clears the running and paused flags and pins progress
                                // at 100.
                                if (it is BackupState.Finished) {
                                    log4j.info("BackupState.Finished" )
                                    isComplete.set(true)
                                    isBackup.set(false)
                                    isPaused.set(false)
                                    progress.set(100)

                                    if (!OTGApplication.instance.hasBackupSuccess()) {
                                        OTGApplication.instance.setBackupSuccess(true)
                                        showWarning.set(true)
                                    } else {
                                        showWarning.set(false)
                                    }

                                    // The value returned by setLastBackupTime is shown after the
                                    // prefix.
                                    backupDateTime.set ("last backup: " + OTGApplication.sInstance.setLastBackupTime())
                                    
                                    // Update storage info after backup completion
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && deviceInfo != null) {
                                        deviceInfo!!.updateStatFs()
                                    }

                                    updateDeviceInfo()

                                    return@runOnUiThread
                                }

                            }
                        }
                    }
                }
            } else {
                isBackup.set(false)
            }
        }
    }

    /**
     * Counts the data in each source. It needs a connected device, because deviceInfo is
     * dereferenced with !! before the count starts. The contacts spinner starts only when
     * READ_CONTACTS is granted.
     */
    fun startCount(
        lifecycleScope: LifecycleCoroutineScope,
        context: Activity,
        lifecycleOwner: LifecycleOwner
    ) {
        // Prevents a second count while one is running.
        if (isAnalyzing.get()) {
            log4j.info("startBackup, isBackup true return")
            return
        }
        log4j.info("startCount in progress")

        isAnalyzing.set(true)

        isPhotoAnalyzing.set(true)
        isVideoAnalyzing.set(true)
        isAudioAnalyzing.set(true)
        val packageManager = OTGApplication.instance.packageManager

        if (packageManager.checkPermission(
                android.Manifest.permission.READ_CONTACTS,
                OTGApplication.instance.packageName
            ) == PackageManager.PERMISSION_GRANTED) {
            isContactsAnalyzing.set(true)
        }


        if (deviceInfo!!.capacityBytes > 0) {
            // Example: 16 GB free on a 64 GB device gives 25.
            availablePercent.set((100*deviceInfo!!.availableBytes/deviceInfo!!.capacityBytes).toInt())
        }

        BackupCore.countBackup { success ->
            if (success) {
                lifecycleScope.launch {
                    // RepeatOnLifecycle runs the given block every time the current lifecycle state
                    // is at least as high as the given one, and cancels it whenever the lifecycle
                    // falls below that state.
                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        // Reset each time collection restarts on return to STARTED.
                        isComplete.set(false)
                        BackupCore.backupService.backupCountState.collect() {
                            // The bound observables and LiveData value are written on the main
                            // thread.
                            withContext(Dispatchers.Main) {
                                // An error stops every spinner and clears the backup flag.
                                if (it is CountState.Error) {
                                    log4j.info("BackupState.Error: ${it.errorCode}" )
                                    isComplete.set(true)
                                    isBackup.set(false)
                                    stopAnalyzing()
                                    return@withContext
                                }

                                if (it is CountState.AllFinished) {
                                    if (deviceInfo != null && deviceInfo!!.capacityBytes > 0) {
                                        // Compares truncated percentages of capacity: with 100 GB
                                        // capacity and 10 GB free, a 12 GB total gives 10 < 12 and
                                        // raises the event. The total covers every counted source,
                                        // not only the selected ones.
                                        if ((100 * deviceInfo!!.availableBytes / deviceInfo!!.capacityBytes) < 100*it.data.mTotalFileSize/deviceInfo!!.capacityBytes) {
                                            _storageFullEvent.value = Pair(it.data.mTotalFileSize, deviceInfo?.availableBytes ?: 0)
                                        }
                                    }
                                    // Recomputes with the current selection, so hasEnoughSpace can
                                    // differ from the event above.
                                    updateEnoughSpace()
                                    isAnalyzing.set(false)
                                    return@withContext
                                }

                                // Each finished source records its bytes and stops its spinner.
                                // Contacts get only a display string, with no byte field, so they
                                // never add to the required space.
                                if (it is CountState.SourceFinished) {
                                    if (it.data.sourceType == SourceType.Photo) {
                                        isPhotoAnalyzing.set(false)
                                        photosSizeLong = it.data.mTotalFileSize
                                        photosSize.set(SpaceFormatUtil.toString(it.data.mTotalFileSize, 2))
                                    }
                                    if (it.data.sourceType == SourceType.Video) {
                                        isVideoAnalyzing.set(false)
                                        videosSizeLong = it.data.mTotalFileSize
                                        videosSize.set(SpaceFormatUtil.toString(it.data.mTotalFileSize, 2))
                                    }
                                    if (it.data.sourceType == SourceType.Contact) {
                                        isContactsAnalyzing.set(false)
                                        contactsSize.set(SpaceFormatUtil.toString(it.data.mTotalFileSize, 2))
                                    }
                                    if (it.data.sourceType == SourceType.Music) {
                                        isAudioAnalyzing.set(false)
                                        audiosSizeLong = it.data.mTotalFileSize
                                        audiosSize.set(SpaceFormatUtil.toString(it.data.mTotalFileSize, 2))
                                    }

                                    // Runs after each source, so the required space grows as
                                    // sources finish.
                                    updateEnoughSpace()

                                    return@withContext
                                }

                            }
                        }
                    }
                }
            } else {
                // The count did not start, so every spinner is cleared.
                stopAnalyzing()
            }
        }
    }

    /**
     * Ends the analysis on every source, so the spinners stop and a new count can start.
     */
    private fun stopAnalyzing() {
        isAnalyzing.set(false)
        isPhotoAnalyzing.set(false)
        isVideoAnalyzing.set(false)
        isAudioAnalyzing.set(false)
        isContactsAnalyzing.set(false)
    }

    /**
     * Cancelling viewModelScope here also ends the device flow collector; deviceInfo is dropped.
     */
    override fun onCleared() {
        super.onCleared()
        isComplete.set(false)
        deviceInfo = null
    }

    /**
     * The paused flag is set before the core call and is cleared again by resume, Finished or a
     * general error.
     */
    fun pauseBackup() {
        log4j.info("BackupViewModel: pauseBackup() clicked")
        isPaused.set(true)
        BackupCore.pauseBackup()
    }

    fun resumeBackup() {
        log4j.info("BackupViewModel: resumeBackup() clicked")
        isPaused.set(false)
        BackupCore.resumeBackup()
    }

    /**
     * Changes no flags here; isBackup stays true until the collector receives Error or Finished.
     */
    fun cancelBackup() {
        BackupCore.cancelBackup()
    }

    /**
     * Refreshes the device strings from deviceInfo; with no device, only hasDevice changes.
     */
    fun updateDeviceInfo() {
        hasDevice.set(deviceInfo != null)
        if (deviceInfo != null) {

            usedSpace.set (SpaceFormatUtil.toString(deviceInfo!!.occupiedBytes, 2) + " used")
            freeSpace.set (SpaceFormatUtil.toString(deviceInfo!!.availableBytes, 2) + " free")
            totalSpace.set (SpaceFormatUtil.toString(deviceInfo!!.capacityBytes, 2))
            deviceName.set (deviceInfo!!.descriptionName)

            if (deviceInfo!!.capacityBytes > 0) {
                // Example: 48 GB used of 64 GB gives 75.
                usedSpacePercent.set((deviceInfo!!.occupiedBytes * 100 / deviceInfo!!.capacityBytes).toInt())
            }
        }
    }
}
