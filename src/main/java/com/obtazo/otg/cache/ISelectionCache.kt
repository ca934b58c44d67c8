/*
 * Contract for selection state: a file list, string-keyed selected and unselected maps, and a
 * select-all flag.
 */
package com.obtazo.otg.cache

import com.obtazo.otg.browser.FileItem

import java.util.TreeMap

interface ISelectionCache {
    var files: ArrayList<FileItem>
    val selectedFiles: TreeMap<String, Boolean>
    val unselectedFiles: TreeMap<String, Boolean>

    var isSelectedAll: Boolean
}
