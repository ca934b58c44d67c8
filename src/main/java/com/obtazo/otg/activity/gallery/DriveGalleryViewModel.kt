/*
 * Loads the drive-backed gallery. loadData indexes the backup folder of the current storage root
 * on an IO coroutine and flattens the indexer's date groups into one list. In single-image mode
 * that list is kept privately. Otherwise it replaces the shared drive cache's list, and video
 * durations are then extracted in the background.
 */
package com.obtazo.otg.activity.gallery

import androidx.lifecycle.viewModelScope
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.browser.OTGStorageIndexer
import com.obtazo.otg.cache.CopyDriveDataCache
import com.obtazo.otg.cache.ISelectionCache
import com.obtazo.otg.storage.OTGDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DriveGalleryViewModel : BaseGalleryViewModel() {
    override val cache: ISelectionCache = CopyDriveDataCache
    override val showRefreshButton = true

    // Single shared file list used when isSingleImageSelect == true
    private val singleImageFiles = ArrayList<FileItem>()

    /**
     * In single-image mode the grid and selection counts read the private list, so the shared
     * cache's files and selections stay untouched.
     */
    override val files: ArrayList<FileItem>
        get() = if (isSingleImageSelect) singleImageFiles else cache.files

    override fun loadData() {
        // Posted before the coroutine starts, so observers see a not-loaded state while indexing
        // runs.
        loaded.postValue(false)
        viewModelScope.launch(Dispatchers.IO) {
            val root = OTGDeviceManager.currentRoot
            if (root != null) {
                val source = OTGStorageIndexer.backupFolder(root)
                OTGStorageIndexer.indexMediaFiles(source, "/", isSingleImageSelect)
                val files = ArrayList<FileItem>()
                // Each dateResult value is a group of items, and concatenating them yields one
                // flat list in the map's iteration order.
                OTGStorageIndexer.dateResult.values.forEach { files.addAll(it) }

                if (isSingleImageSelect) {
                    // The private list is cleared and refilled on Main, so the change does not
                    // interleave with main-thread reads.
                    withContext(Dispatchers.Main) {
                        singleImageFiles.clear()
                        singleImageFiles.addAll(files)
                    }
                } else {
                    cache.files = files
                }
                loaded.postValue(true)
                // Computed after the swap, so the count reflects the new list; with select-all on,
                // it is files.size minus the exclusions.
                selectionCount.postValue(getSelectedCount())

                if (!isSingleImageSelect) loadVideoDurationsAsync(files)
            } else {
                // With no storage root, loading stays false and no list is replaced.
                loaded.postValue(false)
            }
        }
    }
}
