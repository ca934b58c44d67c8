/*
 * Declares the operations a storage backend implements: lookup, listing, copying to and from local
 * files, creating, deleting and renaming children, plus size, time, type and path metadata.
 */
package com.obtazo.otg.storage

import java.io.File

interface IStorageFile {

    fun exists(): Boolean

    fun getChild(name: String): IStorageFile?

    fun list(showHidden: Boolean = false, filter: StorageFileFilter? = StorageFileFilter.NoFilter): ArrayList<IStorageFile>

    /**
     * The copy from local storage suspends and reports progress as current and total sizes through
     * a suspending listener that returns a Boolean. The copy to local storage takes an optional
     * listener that returns nothing.
     */
    suspend fun copyContentFromLocal( localFile: File, chunkSize: Int, listener: suspend (currentSize: Long, totalSize: Long) -> Boolean): Boolean

    fun copyContentToLocal(localFile: File, listener: ((currentSize: Long, totalSize: Long) -> Unit)?): Boolean

    fun delete(childName: String, type: StorageFileType): Boolean

    fun rename(newName: String): Boolean

    /**
     * addFolder and addFile may return null instead of a created child.
     */
    fun addFolder(childName: String): IStorageFile?

    fun addFile(childName: String, childSize: Long): IStorageFile?

    val size: Long

    val lastModifiedTime: Long

    val type: StorageFileType

    val parentPath: String

    val absolutePath: String

    val name: String
}
