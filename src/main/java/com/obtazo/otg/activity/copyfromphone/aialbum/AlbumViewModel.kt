/*
 * Holds one album's files and changes the app-wide selection kept in CopyPhoneDataCache. Selection
 * has two modes: when isSelectedAll is false, selectedFiles lists the chosen paths; when it is
 * true, every file counts as selected except the paths in unselectedFiles. Each toggle edits the
 * map for the current mode, switches modes when one map covers every file, then publishes the
 * total through selectionCount. isSelected reads the same two-mode rule, so the adapters and the
 * activity agree on what is selected.
 */
package com.obtazo.otg.activity.copyfromphone.aialbum

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.cache.CopyPhoneDataCache

class AlbumViewModel : ViewModel() {
    var albumName: String = ""
    /**
     * This list is replaced by loadData, so holders of the old list, such as an adapter built
     * earlier, do not see the new one.
     */
    var images: List<FileItem> = emptyList()
    
    private val _selectionCount = MutableLiveData(0)
    /**
     * Holds the selected total across all files in the cache, not just this album; it starts at 0
     * until the first toggle.
     */
    val selectionCount: LiveData<Int> = _selectionCount

    /**
     * A name not found in CopyPhoneDataCache.albums gives an empty list.
     */
    fun loadData(name: String) {
        albumName = name
        // Load actual data from CopyPhoneDataCache
        images = CopyPhoneDataCache.albums[name] ?: emptyList()
    }

    fun toggleSelectAllInAlbum() {
        // The direction is fixed once before the loop, so an album with only some files selected
        // becomes fully selected; only a fully selected album is cleared.
        val allSelectedInAlbum = isAllSelectedInAlbum()
        
        images.forEach { file ->
            val path = file.file.path
            if (allSelectedInAlbum) {
                // Unified deselect logic
                if (CopyPhoneDataCache.isSelectedAll) {
                    CopyPhoneDataCache.unselectedFiles[path] = true
                } else {
                    CopyPhoneDataCache.selectedFiles.remove(path)
                }
            } else {
                // Unified select logic
                if (CopyPhoneDataCache.isSelectedAll) {
                    CopyPhoneDataCache.unselectedFiles.remove(path)
                } else {
                    CopyPhoneDataCache.selectedFiles[path] = true
                }
            }
        }

        // Update total state (Sync with DataCache logic)
        if (!CopyPhoneDataCache.isSelectedAll && CopyPhoneDataCache.selectedFiles.size == CopyPhoneDataCache.files.size && CopyPhoneDataCache.files.isNotEmpty()) {
            // With 10 files in the cache and the 10th path just added to selectedFiles, the sizes
            // match, so the mode switches to select-all and both maps are cleared, giving a total
            // of 10 - 0 = 10.
            CopyPhoneDataCache.isSelectedAll = true
            CopyPhoneDataCache.selectedFiles.clear()
            CopyPhoneDataCache.unselectedFiles.clear()
        } else if (CopyPhoneDataCache.isSelectedAll && CopyPhoneDataCache.unselectedFiles.size == CopyPhoneDataCache.files.size && CopyPhoneDataCache.files.isNotEmpty()) {
            // The reverse case: when every file is excluded in select-all mode, the mode switches
            // back to an empty inclusion list.
            CopyPhoneDataCache.isSelectedAll = false
            CopyPhoneDataCache.selectedFiles.clear()
            CopyPhoneDataCache.unselectedFiles.clear()
        }
        
        // In select-all mode the total is files minus exclusions; for example, 10 files with 3
        // unselected gives 7.
        val totalSelected = if (CopyPhoneDataCache.isSelectedAll) {
            CopyPhoneDataCache.files.size - CopyPhoneDataCache.unselectedFiles.size
        } else {
            CopyPhoneDataCache.selectedFiles.size
        }
        _selectionCount.value = totalSelected
    }

    fun isAllSelectedInAlbum(): Boolean {
        // An empty album is never "all selected", so toggling it takes the select path, which
        // loops over no files.
        return images.isNotEmpty() && images.all { isSelected(it) }
    }

    fun toggleSelection(file: FileItem) {
        // A single tap flips the path's presence in whichever map the current mode uses, then runs
        // the same mode normalization and total count as select-all.
        if (CopyPhoneDataCache.isSelectedAll) {
            if (CopyPhoneDataCache.unselectedFiles.containsKey(file.file.path)) {
                CopyPhoneDataCache.unselectedFiles.remove(file.file.path)
            } else {
                CopyPhoneDataCache.unselectedFiles[file.file.path] = true
            }
        } else {
            if (CopyPhoneDataCache.selectedFiles.containsKey(file.file.path)) {
                CopyPhoneDataCache.selectedFiles.remove(file.file.path)
            } else {
                CopyPhoneDataCache.selectedFiles[file.file.path] = true
            }
        }

        // Check for full selection/deselection after individual click
        if (!CopyPhoneDataCache.isSelectedAll && CopyPhoneDataCache.selectedFiles.size == CopyPhoneDataCache.files.size && CopyPhoneDataCache.files.isNotEmpty()) {
            CopyPhoneDataCache.isSelectedAll = true
            CopyPhoneDataCache.selectedFiles.clear()
            CopyPhoneDataCache.unselectedFiles.clear()
        } else if (CopyPhoneDataCache.isSelectedAll && CopyPhoneDataCache.unselectedFiles.size == CopyPhoneDataCache.files.size && CopyPhoneDataCache.files.isNotEmpty()) {
            CopyPhoneDataCache.isSelectedAll = false
            CopyPhoneDataCache.selectedFiles.clear()
            CopyPhoneDataCache.unselectedFiles.clear()
        }

        val totalSelected = if (CopyPhoneDataCache.isSelectedAll) {
            CopyPhoneDataCache.files.size - CopyPhoneDataCache.unselectedFiles.size
        } else {
            CopyPhoneDataCache.selectedFiles.size
        }
        _selectionCount.value = totalSelected
    }

    fun isSelected(file: FileItem): Boolean {
        // The paths are compared exactly as stored, so two FileItems with the same path share one
        // selection state.
        return if (CopyPhoneDataCache.isSelectedAll) {
            !CopyPhoneDataCache.unselectedFiles.containsKey(file.file.path)
        } else {
            CopyPhoneDataCache.selectedFiles.containsKey(file.file.path)
        }
    }
}
