/*
 * Tracks the attached OTG storage device, lets the user select phone gallery images, checks the
 * selection size against the device's free space, and then runs a copy through BackupCore while
 * mirroring its progress into data-binding observables. Device changes arrive through the flow
 * collected in init and feed updateDeviceInfo. Selection changes go through toggleGalleryState or
 * toggleViewState, then updateGallerySize, then updateEnoughSpace. The selection lives in the
 * shared CopyPhoneDataCache, so other screens that edit it must call updateGallerySize afterwards.
 * startCopy collects backup states only while the given lifecycle owner is at least STARTED.
 */
package com.obtazo.otg.activity.browserphone

import android.os.Build
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.Lifecycle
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
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.cache.CopyPhoneDataCache
import com.obtazo.otg.copycore.indexer.ImageLabelIndexer
import com.obtazo.otg.datastore.BackupSourceModel
import com.obtazo.otg.storage.DeviceState
import com.obtazo.otg.storage.OTGCardStorageDevice
import com.obtazo.otg.storage.OTGDeviceManager
import com.obtazo.otg.utils.SpaceFormatUtil
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

class BrowserPhoneViewModel : ViewModel() {
    private val log4j: Logger = Logger.getLogger(BrowserPhoneViewModel::class.java)

    /**
     * Copy counters filled from each BackupState's data and read only by updateProgressUI; counts
     * are files, sizes are bytes.
     */
    private var copiedFiles: Long = 0
    private var totalFiles: Long = 0
    private var copiedSize: Long = 0
    private var totalSize: Long = 0
    /**
     * Set from the device flow: PlugIn stores the device and Ejected sets it to null. Space
     * calculations skip their work while it is null.
     */
    var deviceInfo: OTGCardStorageDevice? = null
    /**
     * Byte total of the currently selected gallery files, recomputed by updateGallerySize;
     * updateEnoughSpace counts it only while galleryState is not uncheck.
     */
    var gallerySizeLong: Long = 0

    // 存储空间不足事件
    private val _storageFullEvent = MutableLiveData<Pair<Long, Long>>()
    /**
     * Pair of (required bytes, available bytes). It is posted by updateEnoughSpace and by a
     * full-storage backup error; clearStorageFullEvent sets it to null, so observers receive null
     * too.
     */
    val storageFullEvent: LiveData<Pair<Long, Long>> = _storageFullEvent

    // 设备拔出事件
    private val _deviceEjectedEvent = MutableLiveData<Unit>()
    /**
     * Fires once per Ejected state; clearDeviceEjectedEvent resets it to null so a re-attached
     * observer does not react to an old ejection.
     */
    val deviceEjectedEvent: LiveData<Unit> = _deviceEjectedEvent

    // 备份完成事件
    private val _isCompleted = MutableLiveData<Boolean>(false)
    val isCompleted: LiveData<Boolean> = _isCompleted

    /**
     * While true, toggleGalleryState ignores taps; updateGallerySize switches it to false as soon
     * as a non-empty selection exists.
     */
    var isViewState = ObservableBoolean(true)  // 页面初始显示图片占比
    var isComplete = ObservableBoolean()
    var progress = ObservableField<Int>(0)
    var progressText = ObservableField<String>("0 / 0")
    var isCopy = ObservableBoolean(false)
    private var collectJob: Job? = null
    var usedSpace = ObservableField<String>()
    var freeSpace = ObservableField<String>()
    var totalSpace = ObservableField<String>()
    var hasDevice = ObservableBoolean(false)
    var usedSpacePercent = ObservableInt(0)
    var isAnalyzing = ObservableBoolean(false)
    var isCanceling = ObservableBoolean(false)
    var deviceName = ObservableField<String>()
    val progressPercentage = ObservableField<Int>(0)
    var isPaused = ObservableBoolean(false)
    var isGalleryAnalyzing = ObservableBoolean(false)
    var requiredSpace = ObservableField<String>()
    /**
     * Holds a drawable resource id used as a three-way selection state (uncheck, partial,
     * checked); every change reruns updateEnoughSpace through the callback registered in init.
     */
    var galleryState = ObservableInt(R.mipmap.uncheck)
    var isGalleryLoading = ObservableBoolean(false)
    var gallerySize = ObservableField<String>("")
    var availablePercent = ObservableField<Int>(0)
    var requirePercent = ObservableField<Int>(0)
    var hasEnoughSpace = ObservableBoolean(false)

    init {
        // ObservableInt only notifies when the value actually changes, so this covers state flips;
        // updateGallerySize calls updateEnoughSpace directly for size changes under an unchanged
        // state.
        val hasEnoughSpaceObserver = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                updateEnoughSpace()
            }
        }
        galleryState.addOnPropertyChangedCallback(hasEnoughSpaceObserver)
        viewModelScope.launch {
            // Runs for the whole ViewModel lifetime; NoDevice leaves the current deviceInfo
            // untouched.
            OTGDeviceManager.deviceShareFlow.collect { deviceInfo ->
                when (deviceInfo) {
                    is DeviceState.NoDevice -> {}
                    is DeviceState.Ejected -> {
                        log4j.info("DeviceState.Ejected")
                        _deviceEjectedEvent.postValue(Unit) // 通知 Activity 设备拔出
                        // After clearing, updateDeviceInfo sets hasDevice to false but leaves the
                        // space strings at their last values.
                        this@BrowserPhoneViewModel.deviceInfo = null
                        updateDeviceInfo()
                    }

                    is DeviceState.PlugIn -> {
                        log4j.info("DeviceState.PlugIn")
                        this@BrowserPhoneViewModel.deviceInfo = (deviceInfo as DeviceState.PlugIn).device
                        updateDeviceInfo()
                    }
                }
            }
        }
    }

    // 切换视图状态，切换选择状态
    fun toggleViewState() {
        val currentState = isViewState.get()
        isViewState.set(!currentState)
        // currentState is the old value, so this branch runs when switching back to the image
        // view: the selection is emptied and updateGallerySize then drops the state to uncheck
        // with size 0.
        if (!currentState) { // 切换回图片视图时重置
            CopyPhoneDataCache.isSelectedAll = false
            CopyPhoneDataCache.unselectedFiles.clear()
            CopyPhoneDataCache.selectedFiles.clear()
            updateGallerySize()
        }
    }

    fun toggleGalleryState() {
        // Selection is frozen during a copy, while indexing, and in the image view.
        if (isCopy.get() || isGalleryLoading.get() || isViewState.get()) {
            return
        }
        var currentState = galleryState.get()
        // Partial or uncheck becomes checked; checked becomes uncheck. A partial selection is
        // therefore first widened to all files rather than cleared.
        var newState = if (currentState == R.mipmap.partial || currentState == R.mipmap.uncheck) {
            R.mipmap.checked
        } else {
            R.mipmap.uncheck
        }

        // On the first select-all, the images are not yet indexed. The state is held at uncheck
        // while ImageLabelIndexer scans on the IO dispatcher, and select-all is applied once the
        // file list is cached.
        if (newState == R.mipmap.checked && !CopyPhoneDataCache.isLoaded) {
            isGalleryLoading.set(true)
            galleryState.set(R.mipmap.uncheck)
            viewModelScope.launch(Dispatchers.IO) {
                val imageIndexer = ImageLabelIndexer()
                imageIndexer.index()
                val list = imageIndexer.files
                CopyPhoneDataCache.files = list
                CopyPhoneDataCache.isLoaded = true

                // Observables and the selection cache are touched back on the main thread, the
                // same thread that the other selection methods use.
                withContext(Dispatchers.Main) {
                    isGalleryLoading.set(false)
                    galleryState.set(R.mipmap.checked)
                    CopyPhoneDataCache.isSelectedAll = true
                    CopyPhoneDataCache.unselectedFiles.clear()
                    CopyPhoneDataCache.selectedFiles.clear()
                    updateGallerySize()
                }
            }
        } else {
            // Both branches reset the per-file exception maps, so a toggle always yields
            // all-or-nothing selection.
            galleryState.set(newState)
            if (newState == R.mipmap.checked) {
                CopyPhoneDataCache.isSelectedAll = true
                CopyPhoneDataCache.unselectedFiles.clear()
                CopyPhoneDataCache.selectedFiles.clear()
            } else {
                CopyPhoneDataCache.isSelectedAll = false
                CopyPhoneDataCache.unselectedFiles.clear()
                CopyPhoneDataCache.selectedFiles.clear()
            }
            updateGallerySize()
        }
    }

    // 清除存储空间不足事件
    fun clearStorageFullEvent() {
        _storageFullEvent.value = null
    }

    // 清除设备拔出事件
    fun clearDeviceEjectedEvent() {
        _deviceEjectedEvent.value = null
    }

    fun updateEnoughSpace() {
        if (deviceInfo == null) {
            return
        }
        // An unchecked gallery counts as 0 bytes, which makes hasEnoughSpace false, because at
        // least 1 byte must be selected.
        val gallerySizeLong = if (galleryState.get() != R.mipmap.uncheck) {
            this.gallerySizeLong
        } else {
            0L
        }
        val availableSpace = deviceInfo?.availableBytes ?: 0L
        // Example: 500 MB selected with 2 GB free gives true; 3 GB selected with 2 GB free gives
        // false.
        hasEnoughSpace.set(1 <= gallerySizeLong && gallerySizeLong <= availableSpace)
        // Integer percent of total capacity, e.g. 3 GB of 32 GB gives 300/32 = 9; a zero capacity
        // yields 0 instead of dividing.
        val requiredUsed = if (deviceInfo!!.capacityBytes > 0) 100 * gallerySizeLong / deviceInfo!!.capacityBytes else 0L
        requirePercent.set(requiredUsed.toInt())
        val required = OTGApplication.instance.getString(
            R.string.required_space,
            SpaceFormatUtil.toString(gallerySizeLong, 2)
        )
        requiredSpace.set(required)

        // Publishes whether photos are part of the backup source selection.
        BackupSourceModel.setSourceSelected(SourceType.Photo, galleryState.get() != R.mipmap.uncheck)
        // Uses .value, so this must run on the main thread; the event is re-fired on every
        // recomputation while the selection exceeds the free space.
        if (gallerySizeLong > availableSpace) {
            _storageFullEvent.value = Pair(gallerySizeLong, availableSpace)
        }
    }

    fun updateGallerySize() {
        // Selection model: with isSelectedAll true, every file except the keys in unselectedFiles
        // is selected; with it false, only the keys in selectedFiles are. Example: 10 files,
        // isSelectedAll true and 3 unselected gives partial; all 10 unselected falls through to
        // uncheck.
        if (CopyPhoneDataCache.files.isEmpty() && CopyPhoneDataCache.selectedFiles.isEmpty()) {
            galleryState.set(R.mipmap.uncheck)
        } else if (CopyPhoneDataCache.isSelectedAll && CopyPhoneDataCache.unselectedFiles.isEmpty()) {
            galleryState.set(R.mipmap.checked)
        } else if (CopyPhoneDataCache.isSelectedAll && !CopyPhoneDataCache.unselectedFiles.isEmpty()
            && CopyPhoneDataCache.unselectedFiles.size < CopyPhoneDataCache.files.size
        ) {
            galleryState.set(R.mipmap.partial)
        } else if (!CopyPhoneDataCache.isSelectedAll && !CopyPhoneDataCache.selectedFiles.isEmpty()
            && CopyPhoneDataCache.selectedFiles.size == CopyPhoneDataCache.files.size
        ) {
            galleryState.set(R.mipmap.checked)
        } else if (!CopyPhoneDataCache.isSelectedAll && !CopyPhoneDataCache.selectedFiles.isEmpty()
        ) {
            galleryState.set(R.mipmap.partial)
        } else {
            galleryState.set(R.mipmap.uncheck)
        }

        // The size stays 0 until indexing has loaded the files. Keys are absolute paths, and
        // File.length() queries the file system for each selected file on the calling thread.
        var size = 0L
        if (CopyPhoneDataCache.isLoaded) {
            val isSelectedAll = CopyPhoneDataCache.isSelectedAll
            val selectedFiles = CopyPhoneDataCache.selectedFiles
            val unselectedFiles = CopyPhoneDataCache.unselectedFiles
            val allFiles = CopyPhoneDataCache.files
            for (item in allFiles) {
                val path = item.file.absolutePath
                var conditionMet = if (isSelectedAll) {
                    !unselectedFiles.containsKey(path)
                } else {
                    selectedFiles.containsKey(path)
                }
                if (conditionMet) {
                    size += item.file.length()
                }
            }
        }
        gallerySizeLong = size
        // A non-empty selection shows "(~size)" and leaves the image view.
        if (size > 0) {
            gallerySize.set("(~" + SpaceFormatUtil.toString(size, 2) + ")")
            if (isViewState.get()) {
                isViewState.set(false)
            }
        } else {
            gallerySize.set("")
        }
        // Called explicitly because the size can change while galleryState keeps the same value,
        // which would not trigger the callback.
        updateEnoughSpace()
    }

    override fun onCleared() {
        super.onCleared()
        isComplete.set(false)
        deviceInfo = null
    }

    // 正常执行备份操作
    fun startCopy(lifecycleOwner: LifecycleOwner) {
        // A second start while a copy runs is ignored. isCopy is reset by Finished, Error or a failed
        // start.
        if (isCopy.get()) {
            log4j.info("startCopy, isCopy true return")
            return
        }
        log4j.info("startCopy in progress")
        isCopy.set(true)
        isComplete.set(false)

        // The callback reports whether the copy started. A false result re-enables starting, and a
        // true result replaces any earlier collector so that only one collects states.
        BackupCore.startCopyPhone {
            if (it == true) {
                collectJob?.cancel()
                collectJob = viewModelScope.launch {
                    // repeatOnLifecycle stops collecting when the owner drops below STARTED and
                    // restarts it when the owner is started again; the launched job lives until
                    // the owner is destroyed or the job is replaced.
                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        BackupCore.backupService.backupState.collect { state ->
                            withContext(Dispatchers.Main) {
                                when (state) {
                                    BackupState.Preparing -> {
                                        // Preparing updates only the byte totals; file counts keep
                                        // their previous values.
                                        totalSize = state.data.totalSize
                                        copiedSize = state.data.currentSize
                                        updateProgressUI()
                                    }

                                    is BackupState.Running -> {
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
                                        copiedFiles = state.data.currentCount
                                        totalFiles = state.data.totalCount
                                        totalSize = state.data.totalSize
                                        copiedSize = state.data.currentSize
                                        isComplete.set(true)
                                        isCopy.set(false)
                                        isPaused.set(false)
                                        updateProgressUI()
                                        // On API 30 and above, device statistics are refreshed
                                        // before updateGallerySize recomputes the space check, so
                                        // the result reflects the post-copy free space.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && deviceInfo != null) {
                                            deviceInfo!!.updateStatFs()
                                        }
                                        updateGallerySize()
                                    }

                                    is BackupState.Error -> {
                                        if (state.errorCode == ErrorCode.ERROR_FULL_STORAGE) {
                                            // Reports the whole backup size against the device's
                                            // free space at the moment of the error.
                                            _storageFullEvent.value =
                                                Pair(state.data.totalSize, deviceInfo?.availableBytes ?: 0L)
                                        }
                                        log4j.info("BackupState.Error: " + state.errorCode)
                                        isComplete.set(false)
                                        isCopy.set(false)
                                        isPaused.set(false)
                                    }

                                    else -> Unit // 其他状态不影响 UI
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

    fun pauseCopy() {
        log4j.info("BrowserPhoneViewModel: pauseBackup() clicked")
        // isPaused flips before the core call so the UI updates at once; resumeCopy mirrors this.
        isPaused.set(true)
        BackupCore.pauseBackup()
    }

    fun resumeCopy() {
        log4j.info("BrowserPhoneViewModel: resumeBackup() clicked")
        isPaused.set(false)
        BackupCore.resumeBackup()
    }

    fun cancelCopy() {
        // isCopy and isPaused are reset only when the collector later receives a Finished or Error
        // state.
        BackupCore.cancelBackup()
    }

    // 刷新进度 UI
    private fun updateProgressUI() {
        // The percentage is by bytes, guarded on the file count, e.g. 250 MB of 1000 MB gives 25.
        val percentage = if (totalFiles > 0) (copiedSize.toFloat() / totalSize.toFloat() * 100).toInt() else 0
        progressPercentage.set(percentage)
        // A US number format gives fixed grouping, e.g. 1234 is shown as "1,234".
        val numFormat = NumberFormat.getNumberInstance(Locale.US)
        progressText.set("${numFormat.format(copiedFiles)} / ${numFormat.format(totalFiles)}")
    }

    fun updateDeviceInfo() {
        // With no device, only hasDevice changes and the other fields keep their old text.
        hasDevice.set(deviceInfo != null)
        deviceInfo?.let {
            val context = OTGApplication.sInstance
            usedSpace.set(
                context.getString(
                    R.string.space_used,
                    SpaceFormatUtil.toString(it.occupiedBytes, 2)
                )
            )
            freeSpace.set(
                context.getString(
                    R.string.space_free,
                    SpaceFormatUtil.toString(it.availableBytes, 2)
                )
            )
            totalSpace.set(SpaceFormatUtil.toString(it.capacityBytes, 2))

            if (it.capacityBytes > 0) {
                availablePercent.set((100 * it.availableBytes / it.capacityBytes).toInt())
                // The same percentage that updateEnoughSpace computes, refreshed here when a
                // device arrives with a selection already made.
                requirePercent.set((100 * gallerySizeLong / it.capacityBytes).toInt())
            }

            deviceName.set(it.descriptionName)

            if (it.capacityBytes > 0) {
                usedSpacePercent.set((100 * it.occupiedBytes / it.capacityBytes).toInt())
            }
        }
    }

    /**
     * Resets only the shared selection; galleryState and the sizes change only after a later
     * updateGallerySize call.
     */
    fun clear() {
        CopyPhoneDataCache.unselectedFiles.clear()
        CopyPhoneDataCache.selectedFiles.clear()
        CopyPhoneDataCache.isSelectedAll = false
    }
}
