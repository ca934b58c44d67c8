/*
 * Process-wide singleton selection cache: a mutable file list, sorted selected and unselected
 * maps, and a select-all flag.
 */
package com.obtazo.otg.cache

import com.obtazo.otg.browser.FileItem

import java.util.TreeMap

object CopyDriveDataCache : ISelectionCache {
    override var files = ArrayList<FileItem>()
    override val selectedFiles = TreeMap<String, Boolean>()
    override val unselectedFiles = TreeMap<String, Boolean>()
    override var isSelectedAll: Boolean = false
}
