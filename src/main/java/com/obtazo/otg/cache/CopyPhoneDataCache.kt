/*
 * Process-wide singleton selection cache that adds load and filter flags plus albums mapped to
 * file lists, with full and partial album selection maps.
 */
package com.obtazo.otg.cache

import com.obtazo.otg.browser.FileItem

import java.util.TreeMap

object CopyPhoneDataCache: ISelectionCache {
    var isLoaded = false
    var isAiFilterUpdated = false

    override var files = ArrayList<FileItem>()
    override val selectedFiles = TreeMap<String, Boolean>()
    override val unselectedFiles = TreeMap<String, Boolean>()

    /**
     * TreeMap keeps album keys in sorted string order.
     */
    var albums = TreeMap<String, ArrayList<FileItem>>()
    val selectedAlbum = TreeMap<String, Boolean>()
    val selectedPartialAlbum = TreeMap<String, Boolean>()

    override var isSelectedAll: Boolean = false
}
