/*
 * Indexes images from the external media store whose DATA path starts with the external storage
 * directory. Appending % turns the path into a LIKE prefix pattern, and isFat32 is always passed
 * as false.
 */
package com.obtazo.otg.backupcore.indexer

import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import com.obtazo.otg.backupcore.modle.SourceType
import java.io.File

class PhotosIndexer(metaDBFile: File?, context: Context) : AbsMediaFileIndexer(metaDBFile, context, SourceType.Photo,false) {
    override fun index(isCountOnly: Boolean): IndexedInfo {
        return index(arrayOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                arrayOf(MediaStore.Images.Media.DATA),
                MediaStore.Images.Media.DATA + " LIKE ?",
                arrayOf(Environment.getExternalStorageDirectory().path + "%"), isCountOnly)
    }
}
