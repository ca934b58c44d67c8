/*
 * Indexes music files from the external audio media store by their DATA path. The selection keeps
 * rows whose is_music is not '0' and whose path starts with the external storage directory: for
 * example, /storage/emulated/0 becomes the pattern /storage/emulated/0%.
 */
package com.obtazo.otg.backupcore.indexer

import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import com.obtazo.otg.backupcore.modle.SourceType
import java.io.File

class MusicIndexer(metaDBFile: File?, context: Context) : AbsMediaFileIndexer(metaDBFile, context, SourceType.Music,false) {
    override fun index(isCountOnly: Boolean): IndexedInfo {
        return index(arrayOf(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI),
                arrayOf(MediaStore.Audio.Media.DATA),
                "is_music<>'0' AND " + MediaStore.Audio.Media.DATA + " LIKE ?",
                arrayOf(Environment.getExternalStorageDirectory().path + "%"), isCountOnly);
    }
}
