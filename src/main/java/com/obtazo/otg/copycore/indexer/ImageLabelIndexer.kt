/*
 * Collects existing, non-hidden media files from MediaStore into a list and can attach a text
 * label to a file through an image labeler. index queries images first, then videos unless
 * imageOnly is set. Each query appends to the shared files list, which is never cleared, so
 * repeated calls add duplicates. inferLabel is a suspend call applied per item afterwards.
 */
package com.obtazo.otg.copycore.indexer

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import com.obtazo.otg.OTGApplication
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.imagelaber.ImageLabelerGenerator
import com.obtazo.otg.utils.FileUtils
import com.obtazo.otg.utils.TimeUtil

import java.io.File

class ImageLabelIndexer() {
    var imageLabelerGenerator =  ImageLabelerGenerator()
    var files = ArrayList<FileItem>()

    /**
     * Used to search for media files
     */
    fun index(imageOnly: Boolean = false) {
        queryMediaFilesAndAdd(
            arrayOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            arrayOf(MediaStore.Files.FileColumns.DATA),
            null,
            null,
            false
        )

        if(!imageOnly) {
            queryMediaFilesAndAdd(
                arrayOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
                arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Video.Media.DURATION),
                null,
                null,
                true
            )
        }
    }

    /**
     * Executes the query
     */
    private fun queryMediaFilesAndAdd(
        uris: Array<Uri>, projection: Array<String>,
        selection: String?, selectionArgs: Array<String>?, isVideo: Boolean
    ) {
        val contentResolver = OTGApplication.instance.applicationContext.contentResolver

        for (uri in uris) {
            var cursor: Cursor? = null

            try {
                cursor = contentResolver.query(uri, projection, selection, selectionArgs, null)
                // A null or empty cursor is skipped; moveToFirst before the do-while makes the
                // first row the first one read.
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()

                    do {
                        // Column 0 is the DATA path, the first entry of both projections passed by
                        // index.
                        val filePath = cursor.getString(0)

                        if (filePath != null && filePath.isNotEmpty()) {
                            val file = File(filePath)

                            if (file.exists() && !file.isHidden &&file.isFile) {
                                val fileType = FileUtils.getMimeType(file.path)

                                // Images keep this default; videos read column 1 as a long and
                                // format it with TimeUtil.
                                var duration = "00:00:00"
                                if (isVideo) {
                                    if (cursor.columnCount > 1) duration =
                                        TimeUtil.durationToString(cursor.getLong(1))
                                }

                                files.add(FileItem(file, fileType!!, "", duration = duration))
                            }
                        }
                    } while (cursor.moveToNext())
                }
            } finally {
                // Closing in finally releases the cursor even if a row read throws.
                cursor?.close()
            }
        }
    }

    suspend fun inferLabel(file: FileItem) {
            val uri = Uri.fromFile(file.file)
            val labels = imageLabelerGenerator.getLabeler(uri)

            // Only the first returned label is kept; an empty result sets the tag to an empty
            // string.
            var label = if(labels.isNotEmpty()) labels[0].text else ""
            file.tag = label
        }
}
