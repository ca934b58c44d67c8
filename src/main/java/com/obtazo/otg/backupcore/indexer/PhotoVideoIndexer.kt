/*
 * Indexes images and videos under SourceType.Photo by passing both external media store URIs with
 * one selection. That selection keeps rows whose DATA path starts with the external storage path,
 * because % is appended to the path to form a LIKE prefix pattern.
 */
package com.obtazo.otg.backupcore.indexer

import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import com.obtazo.otg.backupcore.modle.SourceType
import java.io.File

class PhotoVideoIndexer(metaDBFile: File, context: Context,isFat32: Boolean) : AbsMediaFileIndexer(metaDBFile, context, SourceType.Photo,isFat32) {

    override fun index(isCountOnly: Boolean): IndexedInfo {
       return index(arrayOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
               arrayOf(MediaStore.MediaColumns.DATA),
               MediaStore.MediaColumns.DATA + " LIKE ?",
               arrayOf(Environment.getExternalStorageDirectory().path + "%"), isCountOnly)
    }

}
