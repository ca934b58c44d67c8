/*
 * Holds a media file with its MIME type and mutable display state, and classifies it by a
 * case-insensitive substring match on that type.
 */
package com.obtazo.otg.browser

import java.io.File

data class FileItem(
    val file: File,
    val mimeType: String,
    var tag:String = "",
    var selected: Boolean = false,
    var duration: String = "00:00:00"
) {

    fun isImage():Boolean{
        return mimeType.lowercase().contains("image")
    }

    fun isVideo():Boolean{
        return mimeType.lowercase().contains("video")
    }

}
