/*
 * Builds date-grouped file sections and albums from the current device's backup folder for a
 * browser screen. A coroutine started at construction indexes the folder, reads the indexer's
 * shared results, assigns both lateinit fields and then posts true to loaded. Callers should wait
 * for loaded before reading fileSections or albums.
 */
package com.obtazo.otg.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtazo.otg.R
import com.obtazo.otg.activity.adpater.FileSection
import com.obtazo.otg.activity.backup.BackupViewModel
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.browser.OTGStorageIndexer
import com.obtazo.otg.storage.OTGDeviceManager
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import java.util.ArrayList
import java.util.TreeMap
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

class BrowserViewModel : ViewModel() {

    private var log4j = Logger.getLogger(BackupViewModel::class.java)

    /**
     * Assigned only inside the init coroutine, so reading either field before loaded turns true
     * throws.
     */
    lateinit var fileSections: ArrayList<FileSection>
    lateinit var albums: TreeMap<String, ArrayList<FileItem>>

    private val loaded = MutableLiveData<Boolean>()

    init {
        // Index the backup folder of the current device and group the files by date
        viewModelScope.launch {
            // With no current root nothing is indexed and loaded never receives a value.
            if (OTGDeviceManager.currentRoot != null) {
                OTGStorageIndexer.indexMediaFiles(
                    OTGStorageIndexer.backupFolder(OTGDeviceManager.currentRoot!!),
                    "/"
                )
                // These results are read from the indexer only after indexMediaFiles has filled
                // them.
                val dateResult = OTGStorageIndexer.dateResult
                val files = ArrayList<FileSection>()
                // Each date key becomes one section with a date header and image items, in the
                // map's iteration order.
                dateResult.entries.forEach { (key, value) ->
                    val sectionParameters = SectionParameters.builder()
                        .itemResourceId(R.layout.item_image)
                        .headerResourceId(R.layout.item_date_header)
                        .build()
                    files.add(FileSection(sectionParameters, key, value))
                }
                albums = OTGStorageIndexer.albumResult
                fileSections = files
                // Posted after both fields are assigned, so observers that react to true can read
                // them.
                loaded.postValue(true)
            }
        }
    }

    fun getLoaded(): MutableLiveData<Boolean> {
        return loaded
    }

}
