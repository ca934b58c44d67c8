/*
 * Keeps the copy-from-phone screen's file list, label albums and selection state in
 * CopyPhoneDataCache, so this ViewModel only reads and writes that cache through its properties.
 * load() indexes media once and publishes loaded. It then groups files into albums off the main
 * thread and publishes aiFilterUpdated. Selection is held as a select-all flag plus one map of
 * exceptions. The toggle methods, isFileSelected and getSelectedCount all read that same pair, and
 * each change pushes the new count to totalSelectionCount.
 */
package com.obtazo.otg.activity.copyfromphone.browser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.cache.CopyPhoneDataCache
import com.obtazo.otg.copycore.indexer.ImageLabelIndexer

import java.util.ArrayList
import java.util.TreeMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.apache.log4j.Logger

class CopyFromPhoneViewModel : ViewModel() {
    private var log4j: Logger = Logger.getLogger(CopyFromPhoneViewModel::class.java)
    val loaded = MutableLiveData<Boolean>()
    val aiFilterUpdated = MutableLiveData<Boolean>()

    // AI Filter: Maps Labels to a list of matching media files
    var albums: TreeMap<String, ArrayList<FileItem>>
        get() = CopyPhoneDataCache.albums
        set(value) {
            CopyPhoneDataCache.albums = value
        }
    val selectedAlbums = TreeMap<String, Boolean>()

    var files: ArrayList<FileItem>
        get() = CopyPhoneDataCache.files
        set(value) {
            CopyPhoneDataCache.files = value
        }


    /**
     * Flips one path in whichever map is active: selectedFiles holds picks when select-all is off,
     * and unselectedFiles holds exclusions when it is on. Both maps are keyed by path, so a
     * repeated path never counts twice.
     */
    fun toggleFileSelection(filePath: String) {
        if (CopyPhoneDataCache.isSelectedAll) {
            if (CopyPhoneDataCache.unselectedFiles.containsKey(filePath)) {
                CopyPhoneDataCache.unselectedFiles.remove(filePath)
            } else {
                CopyPhoneDataCache.unselectedFiles[filePath] = true
            }
        } else {
            if (CopyPhoneDataCache.selectedFiles.containsKey(filePath)) {
                CopyPhoneDataCache.selectedFiles.remove(filePath)
            } else {
                CopyPhoneDataCache.selectedFiles[filePath] = true
            }
        }

        // Folds a map that covers every file back into the plain flag. With 3 files in none-mode,
        // picking the third makes selectedFiles.size 3, so the state becomes select-all with empty
        // maps and a count of 3 - 0 = 3. The else branch does the reverse and ends at none
        // selected. Both are skipped when files is empty.
        if (!CopyPhoneDataCache.isSelectedAll && CopyPhoneDataCache.selectedFiles.size == files.size && files.isNotEmpty()) {
            CopyPhoneDataCache.isSelectedAll = true
            CopyPhoneDataCache.selectedFiles.clear()
            CopyPhoneDataCache.unselectedFiles.clear()
        } else if (CopyPhoneDataCache.isSelectedAll && CopyPhoneDataCache.unselectedFiles.size == files.size && files.isNotEmpty()) {
            CopyPhoneDataCache.isSelectedAll = false
            CopyPhoneDataCache.selectedFiles.clear()
            CopyPhoneDataCache.unselectedFiles.clear()
        }

        _totalSelectionCount.value = getSelectedCount()
    }

    fun isFileSelected(filePath: String): Boolean {
        return if (CopyPhoneDataCache.isSelectedAll) {
            !CopyPhoneDataCache.unselectedFiles.containsKey(filePath)
        } else {
            CopyPhoneDataCache.selectedFiles.containsKey(filePath)
        }
    }

    fun getSelectedCount(): Int {
        // In select-all mode the count is derived, so 10 files with 2 exclusions gives 8.
        return if (CopyPhoneDataCache.isSelectedAll) {
            files.size - CopyPhoneDataCache.unselectedFiles.size
        } else {
            CopyPhoneDataCache.selectedFiles.size
        }
    }

    fun hasSelected(): Boolean {
        return getSelectedCount() > 0
    }

    private val _totalSelectionCount = MutableLiveData<Int>(0)
    val totalSelectionCount: LiveData<Int> = _totalSelectionCount

    fun toggleSelectAll() {
        // Flipping the flag and clearing both maps turns any partial selection into all, and turns
        // select-all with exclusions into none.
        CopyPhoneDataCache.isSelectedAll = !CopyPhoneDataCache.isSelectedAll
        CopyPhoneDataCache.selectedFiles.clear()
        CopyPhoneDataCache.unselectedFiles.clear()
        _totalSelectionCount.value = getSelectedCount()
    }

    fun load() {
        // When files are already indexed, observers get loaded at once. If albums were also built,
        // nothing more runs; otherwise the grouping below still runs on the cached files.
        if (CopyPhoneDataCache.isLoaded) {
            loaded.value = true
            if (CopyPhoneDataCache.isAiFilterUpdated)
            {
                aiFilterUpdated.value = true
                return
            }
        }

        // The work below runs on the IO dispatcher, so its LiveData updates use postValue, while
        // the ones above set value on the calling thread.
        viewModelScope.launch(Dispatchers.IO) {
            val indexer = ImageLabelIndexer()
            if (!CopyPhoneDataCache.isLoaded) {
                indexer.index()
                // Goes through the property setter, so the indexed list lands in
                // CopyPhoneDataCache.
                files = indexer.files
                CopyPhoneDataCache.isLoaded = true
                loaded.postValue(true)
            }
            indexer.imageLabelerGenerator
            // Group media into albums: videos share one album, images by inferred label
            // The albums are built in a new map and swapped in whole when grouping ends.
            val albums = TreeMap<String, ArrayList<FileItem>>()
            files.forEach { item ->
                if (item.mimeType?.startsWith("video/") == true) {
                    item.tag = "Video"
                    if (!albums.containsKey(item.tag)) {
                        albums[item.tag] = arrayListOf(item)
                    } else {
                        albums[item.tag]?.add(item)
                    }
                } else {
                    indexer.inferLabel(item)
                    // An image with no inferred label falls into the "none" album.
                    if (item.tag.isNotEmpty()) {
                        if (!albums.containsKey(item.tag)) {
                            albums[item.tag] = arrayListOf(item)
                        } else {
                            albums[item.tag]?.add(item)
                        }

                    } else {
                        if (albums.containsKey("none")) {
                            albums["none"]?.add(item)
                        } else {
                            albums["none"] = arrayListOf(item)
                        }
                    }
                }
            }
            // Qualified to reach the property, because the local map of the same name shadows it;
            // the setter stores the map in the cache.
            this@CopyFromPhoneViewModel.albums = albums
            // Setting this cache flag lets a later load() return early instead of grouping again.
            CopyPhoneDataCache.isAiFilterUpdated = true
            aiFilterUpdated.postValue(true)
        }

    }

}
