/*
 * Closed set of entry kinds: a plain file, a directory or a whole device.
 */
package com.obtazo.otg.storage

sealed class StorageFileType {
    object File: StorageFileType()
    object Directory: StorageFileType()
    object Device: StorageFileType()
}
