/*
 * Indexes videos from the external media store whose DATA path lies under the external storage
 * directory, using the same % prefix pattern. isFat32 is passed to the base class unchanged.
 */
package com.obtazo.otg.backupcore.indexer

import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import com.obtazo.otg.backupcore.modle.SourceType
import java.io.File

class VideosIndexer(metaDBFile: File?, context: Context,isFat32: Boolean) : AbsMediaFileIndexer(metaDBFile, context, SourceType.Video,isFat32) {

    override fun index(isCountOnly: Boolean): IndexedInfo {
        return index(arrayOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
                arrayOf(MediaStore.Video.Media.DATA),
                MediaStore.Video.Media.DATA + " LIKE ?",
                arrayOf(Environment.getExternalStorageDirectory().path + "%"), isCountOnly)
    }
}
