/*
 * Base for list filters: subclasses decide per file in accept, and filter copies the accepted
 * entries into a new list in their original order, leaving the input list unchanged.
 */
package com.obtazo.otg.storage

abstract class StorageFileFilter {
    abstract fun accept(file: IStorageFile) : Boolean

    fun filter(list: ArrayList<IStorageFile>) : ArrayList<IStorageFile> {
        val filteredList = ArrayList<IStorageFile>()
        for (one in list) {
            if (accept(one)) {
                filteredList.add(one)
            }
        }
        return filteredList
    }

    /**
     * Accepts every file.
     */
    object NoFilter : StorageFileFilter() {
        override fun accept(file: IStorageFile) = true
    }
}
