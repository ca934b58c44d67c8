/*
 * Loads the phone gallery. loadData runs an ImageLabelIndexer on an IO coroutine, then either
 * refills a private single-image list on Main or replaces the shared phone cache's list and marks
 * it loaded. Both paths end by posting loaded as true.
 */
package com.obtazo.otg.activity.gallery

import androidx.lifecycle.viewModelScope
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.cache.CopyPhoneDataCache
import com.obtazo.otg.cache.ISelectionCache
import com.obtazo.otg.copycore.indexer.ImageLabelIndexer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhoneGalleryViewModel : BaseGalleryViewModel() {
    override val cache: ISelectionCache = CopyPhoneDataCache

    // Single shared file list used when isSingleImageSelect == true
    private val singleImageFiles = ArrayList<FileItem>()

    /**
     * Single-image mode reads the private list, so a one-image pick never overwrites the shared
     * phone cache.
     */
    override val files: ArrayList<FileItem>
        get() = if (isSingleImageSelect) singleImageFiles else cache.files

    override fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            val indexer = ImageLabelIndexer()
            indexer.index(isSingleImageSelect)

            if (isSingleImageSelect) {
                withContext(Dispatchers.Main) {
                    singleImageFiles.clear()
                    singleImageFiles.addAll(indexer.files)
                }
            } else {
                // Writes CopyPhoneDataCache directly; it is the same object exposed through cache.
                CopyPhoneDataCache.files = indexer.files
                CopyPhoneDataCache.isLoaded = true
            }
            loaded.postValue(true)
        }
    }
}
