/*
 * Backs a screen that copies media from an attached OTG drive into phone storage and shows
 * progress and free space. A collector on the device flow keeps deviceInfo and the space fields
 * current as the drive is plugged in or ejected. Selection lives in the shared CopyDriveDataCache
 * (files, isSelectedAll, selectedFiles, unselectedFiles). updateGallerySize turns that selection
 * into galleryState and a byte total, then updateEnoughSpace compares the total with free space.
 * startCopy hands off to BackupCore and mirrors its backupState stream into the observable fields.
 */
package com.obtazo.otg.activity.browserdrive

import android.annotation.SuppressLint
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.repeatOnLifecycle
import com.obtazo.otg.BackupState
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.backupcore.BackupCore
import com.obtazo.otg.backupcore.exception.ErrorCode
import com.obtazo.otg.backupcore.modle.SourceType
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.browser.OTGStorageIndexer
import com.obtazo.otg.cache.CopyDriveDataCache
import com.obtazo.otg.datastore.BackupSourceModel
import com.obtazo.otg.storage.DeviceState
import com.obtazo.otg.storage.OTGCardStorageDevice
import com.obtazo.otg.storage.OTGDeviceManager
import com.obtazo.otg.utils.SpaceFormatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class BrowserDriveViewModel : ViewModel() {
    var log4j = Logger.getLogger(BrowserDriveViewModel::class.java)

    // 存储空间不足事件：(所需大小, 可用大小)
    private val _storageFullEvent = MutableLiveData<Pair<Long, Long>?>()
    /**
     * Emits (selected or needed bytes, available bytes). updateEnoughSpace sends it when the
     * selection is larger than free space. The copy collector sends it on a full-storage error.
     */
    val storageFullEvent: LiveData<Pair<Long, Long>?> = _storageFullEvent

    // Device ejected event
    private val _deviceEjectedEvent = MutableLiveData<Unit?>()
    val deviceEjectedEvent: LiveData<Unit?> = _deviceEjectedEvent

    private val _isCompleted = MutableLiveData<Boolean>(true)
    val isCompleted: LiveData<Boolean> = _isCompleted

    // 清除事件的方法
    fun clearStorageFullEvent() {
        // Resetting to null keeps a re-attached observer from handling the same shortage twice, so
        // observers must ignore null.
        _storageFullEvent.value = null
    }

    fun clearDeviceEjectedEvent() {
        _deviceEjectedEvent.value = null
    }

    /**
     * Set false when a copy starts, on an error and in onCleared. Set true only when backupState
     * reports Finished.
     */
    var isComplete = ObservableBoolean() //isComplete
    var deviceInfo: OTGCardStorageDevice? = null
    var progress = ObservableField(0)
    var progressText = ObservableField("0 / 0") // Holds the progress text (copiedFiles / totalFiles)

    /**
     * These four counters are overwritten from each backup state. updateProgressUI reads them, and
     * totalFiles is its guard against an empty job.
     */
    var copiedFiles: Long = 0
    var totalFiles: Long = 0
    var totalSize: Long = 0
    var copiedSize: Long = 0

    var isCopy = ObservableBoolean(false) //isCopy
    private var collectJob: Job? = null

    //device info
    var usedSpace = ObservableField<String>()
    var freeSpace = ObservableField<String>()
    var totalSpace = ObservableField<String>()
    var hasDevice = ObservableBoolean(false)
    var usedSpacePercent = ObservableInt(0)

    var isAnalyzing = ObservableBoolean(false)
    var isCanceling = ObservableBoolean(false)
    var deviceName = ObservableField<String>()


    val progressPercentage = ObservableField(0)
    var isPaused = ObservableBoolean(false)

    /*General*/
    var isGalleryAnalyzing = ObservableBoolean(false)
    var requiredSpace = ObservableField<String>()
    /**
     * Holds a drawable resource id used as a three-way check state: uncheck, partial or checked.
     * Every branch in this class compares against those three ids.
     */
    var galleryState = ObservableInt(R.mipmap.uncheck)
    var isGalleryLoading = ObservableBoolean(false)
    var gallerySize = ObservableField<String>("")
    var availablePercent = ObservableField<Int>(0)
    var requirePercent = ObservableField<Int>(0)
    /**
     * True only when the selection is at least one byte and fits in the available bytes.
     */
    var hasEnoughSpace = ObservableBoolean(false)
    //viewState
    /*General*/

    var isViewState = ObservableBoolean(true)

    init {
        // Each change to galleryState re-runs updateEnoughSpace, so the required-space text and
        // the Photo source flag follow the checkbox.
        this.galleryState.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                updateEnoughSpace()
            }
        })

        // Runs for the ViewModel's whole life. NoDevice is ignored. Ejected raises the one-shot
        // event and drops deviceInfo. PlugIn stores the new device, and both cases refresh the
        // space fields.
        viewModelScope.launch {
            OTGDeviceManager.deviceShareFlow.collect { state ->
                when (state) {
                    is DeviceState.NoDevice -> {}
                    is DeviceState.Ejected -> {
                        log4j.info("DeviceState.Ejected")
                        _deviceEjectedEvent.postValue(Unit)
                        deviceInfo = null
                        updateDeviceInfo()
                    }

                    is DeviceState.PlugIn -> {
                        log4j.info("DeviceState.PlugIn")
                        deviceInfo = state.device
                        updateDeviceInfo()
                    }
                }
            }
        }
    }

    /**
     * isViewState true means preview mode and false means selection mode. Going from selection
     * back to preview drops every selection. The selection then sums to zero, so updateGallerySize
     * leaves preview mode in place.
     */
    fun toggleViewState() {
        val currentState = isViewState.get()
        isViewState.set(!currentState)

        // 从选择模式回到预览模式时清除所有选择数据并重新计算
        if (!currentState) {
            CopyDriveDataCache.isSelectedAll = false
            CopyDriveDataCache.selectedFiles.clear()
            CopyDriveDataCache.unselectedFiles.clear()
            updateGallerySize()
        }
    }

    /**
     * Does nothing during a copy, while indexing, or in preview mode. Unchecked or partial becomes
     * checked, and checked becomes unchecked.
     */
    fun toggleGalleryState() {
        if (isCopy.get() || isGalleryLoading.get()) return
        if (isViewState.get()) {
            return
        }
        val currentGalleryState = galleryState.get()
        val newState = if (currentGalleryState == R.mipmap.partial || currentGalleryState == R.mipmap.uncheck) {
            R.mipmap.checked
        } else {
            R.mipmap.uncheck
        }

        // Nothing is indexed yet, so the drive is scanned on the IO dispatcher before select-all.
        // The box shows unchecked meanwhile, and isGalleryLoading blocks repeat taps.
        if (newState == R.mipmap.checked && CopyDriveDataCache.files.isEmpty() == true) {
            isGalleryLoading.set(true)
            galleryState.set(R.mipmap.uncheck)
            viewModelScope.launch(Dispatchers.IO) {
                // If no root is mounted, no list is built. The follow-up still sets select-all,
                // but with no files updateGallerySize falls back to uncheck.
                OTGDeviceManager.currentRoot?.let { root ->
                    val backupFolder = OTGStorageIndexer.backupFolder(root)
                    OTGStorageIndexer.indexMediaFiles(backupFolder, "/")
                    val list = ArrayList<FileItem>()
                    // The indexer groups results by date, so the groups are flattened into one
                    // list for the cache.
                    for (items in OTGStorageIndexer.dateResult.values) {
                        list.addAll(items)
                    }
                    CopyDriveDataCache.files = list
                }
                // Cache and observable updates are switched back to Main. The selection is reset
                // to select-all with no exceptions before sizes are recomputed.
                withContext(Dispatchers.Main) {
                    isGalleryLoading.set(false)
                    galleryState.set(R.mipmap.checked)
                    CopyDriveDataCache.isSelectedAll = true
                    CopyDriveDataCache.selectedFiles.clear()
                    CopyDriveDataCache.unselectedFiles.clear()
                    updateGallerySize()
                }
            }
            return
        }
        galleryState.set(newState)
        if (newState == R.mipmap.checked) {
            CopyDriveDataCache.isSelectedAll = true
            CopyDriveDataCache.selectedFiles.clear()
            CopyDriveDataCache.unselectedFiles.clear()
        } else {
            CopyDriveDataCache.isSelectedAll = false
            CopyDriveDataCache.selectedFiles.clear()
            CopyDriveDataCache.unselectedFiles.clear()
        }
        updateGallerySize()
    }

    /**
     * Sizes only count while the box is not unchecked. Example: 2 GB selected on a 64 GB volume
     * gives requirePercent 3, because integer division turns 200/64 into 3. A zero selection makes
     * hasEnoughSpace false because the range starts at 1.
     */
    fun updateEnoughSpace() {
        val totalSelectedSize = if (galleryState.get() != R.mipmap.uncheck) {
            gallerySizeLong
        } else {
            0L
        }

        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        val available = stat.availableBytes
        val total = stat.totalBytes
        hasEnoughSpace.set(totalSelectedSize in 1..available)
        val percent = if (total > 0) {
            (totalSelectedSize * 100 / total).toInt()
        } else {
            0
        }
        requirePercent.set(percent)

        val requiredSizeStr = OTGApplication.getInstance().getString(R.string.required_space, SpaceFormatUtil.toString(totalSelectedSize, 2))
        requiredSpace.set(requiredSizeStr)

        // Tells the backup source model whether photos are part of the job, based on the same
        // check state.
        BackupSourceModel.setSourceSelected(SourceType.Photo, galleryState.get() != R.mipmap.uncheck)

        // 检查存储空间是否充足
        if (totalSelectedSize > available) {
            // Uses setValue, so this method must run on the main thread.
            _storageFullEvent.value = Pair(totalSelectedSize, available)
        }
    }


    /**
     * Byte total of the current selection. Only updateGallerySize writes it, and updateEnoughSpace
     * and updateDeviceInfo read it.
     */
    var gallerySizeLong : Long = 0
    /**
     * Selection has two modes. With isSelectedAll, every file counts except the unselectedFiles
     * keys. Otherwise only the selectedFiles keys count, keyed by absolute path. Example: 10
     * files, select-all, 3 unselected gives partial. With all 10 unselected, no earlier branch
     * matches and the result is uncheck.
     */
    fun updateGallerySize() {
        // 根据选择状态更新 galleryState
        if (CopyDriveDataCache.files.isEmpty() && CopyDriveDataCache.selectedFiles.isEmpty()) {
            galleryState.set(R.mipmap.uncheck)
        } else if (CopyDriveDataCache.isSelectedAll && CopyDriveDataCache.unselectedFiles.isEmpty()) {
            galleryState.set(R.mipmap.checked)
        } else if (CopyDriveDataCache.isSelectedAll && !CopyDriveDataCache.unselectedFiles.isEmpty() && CopyDriveDataCache.unselectedFiles.size < CopyDriveDataCache.files.size) {
            galleryState.set(R.mipmap.partial)
        } else if (!CopyDriveDataCache.isSelectedAll && !CopyDriveDataCache.selectedFiles.isEmpty() && CopyDriveDataCache.selectedFiles.size == CopyDriveDataCache.files.size) {
            galleryState.set(R.mipmap.checked)
        } else if (!CopyDriveDataCache.isSelectedAll && !CopyDriveDataCache.selectedFiles.isEmpty()) {
            galleryState.set(R.mipmap.partial)
        } else {
            galleryState.set(R.mipmap.uncheck)
        }

        // Setting galleryState above already fired the callback with the old gallerySizeLong. The
        // sum here and the explicit updateEnoughSpace call at the end correct that.
        var totalSize = 0L
        val isSelectedAll = CopyDriveDataCache.isSelectedAll
        for (item in CopyDriveDataCache.files) {
            val filePath = item.file.absolutePath

            val isSelected = if (isSelectedAll) {
                !CopyDriveDataCache.unselectedFiles.containsKey(filePath)
            } else {
                CopyDriveDataCache.selectedFiles.containsKey(filePath)
            }

            if (isSelected) {
                // File.length() asks the file system for each selected file, on whatever thread
                // called this method.
                totalSize += item.file.length()
            }
        }
        gallerySizeLong = totalSize
        // Any non-empty selection forces selection mode so the user can see and change it.
        if (totalSize > 0) {
            gallerySize.set("(~" + SpaceFormatUtil.toString(totalSize, 2) + ")")
            if(isViewState.get()){
                isViewState.set(false)
            }
        } else {
            gallerySize.set("")
        }

        // 更新选择空间数据
        updateEnoughSpace()
    }

    override fun onCleared() {
        super.onCleared()
        // Reset state in onCleared()
        isComplete.set(false)
        deviceInfo = null  // Clear device info
    }

    @SuppressLint("SuspiciousIndentation")
    fun startCopy(lifecycleOwner: LifecycleOwner) {
        // Blocks a second start while one is running. isCopy is set before BackupCore answers and
        // is cleared again if startCopyDrive reports failure.
        if (isCopy.get()) {
            log4j.info("startCopy, isCopy true return")
            return
        }

        log4j.info("startCopy in progress")
        isCopy.set(true)
        isComplete.set(false)

        BackupCore.startCopyDrive { success ->
            if (success) {
                // Cancels any previous collector so two jobs never write the same fields.
                collectJob?.cancel()
                collectJob = viewModelScope.launch {
                    // Collection pauses while the owner is below STARTED and restarts when it
                    // returns. The job ends with viewModelScope or when the owner is destroyed.
                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        BackupCore.backupService.backupState.collect { state ->
                            withContext(Dispatchers.Main) { // Ensure UI updates run on the Main thread
                                when (state) {
                                    is BackupState.Error -> {
                                        // On a full-storage error, the backup's total size is
                                        // reported against the phone's current free bytes.
                                        if(state.errorCode == ErrorCode.ERROR_FULL_STORAGE){
                                            val stat = StatFs(Environment.getExternalStorageDirectory().path)
                                            val available = stat.availableBytes
                                            _storageFullEvent.value = Pair(state.data.totalSize, available)
                                        }
                                        log4j.info("BackupState.Error: ${state.errorCode}")
                                        isComplete.set(false)
                                        isCopy.set(false)
                                        isPaused.set(false)
                                    }

                                    // Preparing carries only byte sizes. File counts keep their
                                    // previous values, so the progress text may still show the
                                    // last job's counts.
                                    BackupState.Preparing -> {
                                        totalSize = state.data.totalSize
                                        copiedSize = state.data.currentSize
                                        updateProgressUI()
                                    }

                                    is BackupState.Running -> {
                                        // Any exception while reading the state is logged and
                                        // swallowed, so one bad update does not end the collector.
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
                                        // After a finished copy, the drive's stats are refreshed
                                        // on API 30 and above. updateGallerySize then recomputes
                                        // sizes and free space, since phone storage has shrunk.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            deviceInfo?.updateStatFs()
                                        }
                                        updateGallerySize()
                                    }

                                    else -> {}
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
        // The flag is set before the request. Finished, an error or resumeCopy clears it.
        isPaused.set(true)
        BackupCore.pauseBackup()
    }

    fun resumeCopy() {
        log4j.info("BrowserPhoneViewModel: resumeBackup() clicked")
        isPaused.set(false)
        BackupCore.resumeBackup()
    }

    fun cancelCopy() {
        // Only asks BackupCore to stop. isCopy and isPaused change only when the collector
        // receives an Error or Finished state.
        BackupCore.cancelBackup()
    }

    internal fun updateProgressUI() {
        // The percent is by bytes but guarded by file count. Example: 512 MB copied of 2048 MB
        // gives 25.
        val p = if (totalFiles > 0) {
               ((copiedSize.toFloat() / totalSize.toFloat()) * 100).toInt()
        } else {
            0
        }
        progressPercentage.set(p)
        // The US locale fixes digit grouping, so 1234 of 5000 shows as "1,234 / 5,000" whatever
        // the device language is.
        val numberFormat = NumberFormat.getNumberInstance(Locale.US)
        progressText.set("${numberFormat.format(copiedFiles)} / ${numberFormat.format(totalFiles)}") // Update progress text
    }

    fun updateDeviceInfo() {
        // hasDevice tracks the OTG drive, but every space figure below comes from the phone's
        // external storage.
        hasDevice.set(deviceInfo != null)
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        val available = stat.availableBytes
        val total = stat.totalBytes
        val used = total - available
        usedSpace.set(OTGApplication.getInstance().applicationContext.getString(R.string.space_used, SpaceFormatUtil.toString(used, 2)))
        freeSpace.set(OTGApplication.getInstance().applicationContext.getString(R.string.space_free, SpaceFormatUtil.toString(available, 2)))
        totalSpace.set(SpaceFormatUtil.toString(total, 2))
        // A zero total leaves the previous percentages unchanged instead of dividing by zero.
        if (total > 0) {
            availablePercent.set((available * 100 / total).toInt())
            requirePercent.set((gallerySizeLong * 100 / total).toInt())
            usedSpacePercent.set((used * 100 / total).toInt())
        }
        // Shows the phone model from Build.MODEL, not the drive's name.
        deviceName.set(Build.MODEL)
    }

    fun clear() {
        // 清除已选和未选文件映射
        CopyDriveDataCache.unselectedFiles.clear()
        CopyDriveDataCache.selectedFiles.clear()
        CopyDriveDataCache.isSelectedAll = false
    }

}
