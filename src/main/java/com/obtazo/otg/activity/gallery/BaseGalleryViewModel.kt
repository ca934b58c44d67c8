package com.obtazo.otg.activity.gallery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.browser.OTGStorageIndexer
import com.obtazo.otg.cache.ISelectionCache
import com.obtazo.otg.utils.TimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseGalleryViewModel : ViewModel() {

    val loaded = MutableLiveData<Boolean>()
    val itemUpdated = MutableLiveData<Int>()
    val selectionCount = MutableLiveData(0)
    var isSingleImageSelect = false

    open val showRefreshButton = false

    // Expose cache of the active data source for shared logic
    abstract val cache: ISelectionCache

    // File list exposed from cache
    open val files: ArrayList<FileItem>
        get() = cache.files

    abstract fun loadData()

    /**
     * Also swaps in an empty file list, so the next loadData must rebuild it. The grid keeps showing
     * the old list until then.
     */
    fun forceRefresh() {
        cache.isSelectedAll = false
        cache.selectedFiles.clear()
        cache.unselectedFiles.clear()
        cache.files = ArrayList()
    }

    /** Clears the visual selections but keeps the file cache intact */
    fun clearSelected() {
        cache.isSelectedAll = false
        cache.selectedFiles.clear()
        cache.unselectedFiles.clear()
    }

    fun toggleSelection(filePath: String) {
        // In select-all mode unselectedFiles holds exclusions; otherwise selectedFiles holds
        // inclusions. The other map stays empty.
        if (cache.isSelectedAll) {
            if (cache.unselectedFiles.containsKey(filePath)) cache.unselectedFiles.remove(filePath)
            else cache.unselectedFiles[filePath] = true
        } else {
            if (cache.selectedFiles.containsKey(filePath)) cache.selectedFiles.remove(filePath)
            else cache.selectedFiles[filePath] = true
        }

        // Auto-transition to/from selectedAll state
        if (!isSingleImageSelect && !cache.isSelectedAll && cache.selectedFiles.size == files.size && files.isNotEmpty()) {
            // In multi-select, once every file has been picked one by one, switch to select-all
            // with no exclusions. An empty list never switches; a single-image pick stays in
            // selectedFiles, where its confirm reads it.
            cache.isSelectedAll = true; cache.selectedFiles.clear(); cache.unselectedFiles.clear()
        } else if (cache.isSelectedAll && cache.unselectedFiles.size == files.size && files.isNotEmpty()) {
            // Excluding every file falls back to nothing selected.
            cache.isSelectedAll = false; cache.selectedFiles.clear(); cache.unselectedFiles.clear()
        }

        // Uses setValue, so toggleSelection must run on the main thread.
        selectionCount.value = getSelectedCount()
    }

    fun isSelected(filePath: String): Boolean = if (cache.isSelectedAll) !cache.unselectedFiles.containsKey(filePath) else cache.selectedFiles.containsKey(filePath)
    /**
     * Example: 10 files in select-all with 2 exclusions gives 8.
     */
    fun getSelectedCount(): Int = if (cache.isSelectedAll) files.size - cache.unselectedFiles.size else cache.selectedFiles.size

    /**
     * Shared background task to extract and update video durations.
     */
    protected fun loadVideoDurationsAsync(allFiles: List<FileItem>) {
        viewModelScope.launch(Dispatchers.Default) {
            allFiles.forEachIndexed { index, f ->
                if (f.isVideo()) {
                    // This executes on Dispatchers.Default (Background Thread)
                    val durationMs = OTGStorageIndexer.getVideoDurationMillis(f.file)
                    // A duration of zero or less leaves the item unchanged and sends no update.
                    if (durationMs > 0) {
                        f.duration = TimeUtil.durationToString(durationMs)

                        // Jump to Main thread to publish the updated item's index
                        withContext(Dispatchers.Main) {
                            // setValue requires the main thread. The index is the position in
                            // allFiles, so it matches the shown list only when that same list was
                            // passed in.
                            itemUpdated.value = index
                        }
                    }
                }
            }
        }
    }
}
