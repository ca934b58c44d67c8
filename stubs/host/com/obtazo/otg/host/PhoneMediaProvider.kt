// Stand-in for the phone's media provider (MediaStore, authority "media"): serves the files under a folder as its photos, videos and music.
package com.obtazo.otg.host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.CursorWrapper
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File
import java.io.RandomAccessFile
import java.net.URLConnection

class PhoneMediaProvider : ContentProvider() {
    lateinit var root: File

    companion object {
        /** Registers the provider for this run; every query scans [root] afresh. */
        fun serve(root: File): PhoneMediaProvider =
            Robolectric.setupContentProvider(PhoneMediaProvider::class.java, MediaStore.AUTHORITY).also { it.root = root }

        private val TYPES = mapOf("images" to 1, "audio" to 2, "video" to 3)
    }

    override fun onCreate() = true

    /** Rows computed from the files (content://media/<volume>/<images|video|audio|file>/media), then the
     *  query's own projection, selection, arguments and order run over them in SQLite. */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val want = TYPES[uri.pathSegments.getOrNull(1)]
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE media(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, _size INTEGER," +
            " mime_type TEXT, media_type INTEGER, date_added INTEGER, date_modified INTEGER, bucket_id INTEGER," +
            " bucket_display_name TEXT, relative_path TEXT, duration INTEGER, is_music INTEGER)")
        // _id is the file's place among all files under root in sorted order, so ids move whenever
        // files are added or removed, unlike MediaStore, whose ids stay with their item.
        root.walk().filter { it.isFile }.sorted().forEachIndexed { i, f ->
            val mime = URLConnection.guessContentTypeFromName(f.name) ?: return@forEachIndexed
            val type = TYPES[mime.substringBefore('/').let { if (it == "image") "images" else it }] ?: return@forEachIndexed
            if (want != null && want != type) return@forEachIndexed
            db.insert("media", null, ContentValues().apply {
                put("_id", i + 1); put("_data", f.absolutePath); put("_display_name", f.name); put("title", f.nameWithoutExtension)
                put("_size", f.length()); put("mime_type", mime); put("media_type", type)
                put("date_added", f.lastModified() / 1000); put("date_modified", f.lastModified() / 1000)
                put("bucket_id", f.parentFile!!.absolutePath.lowercase().hashCode()); put("bucket_display_name", f.parentFile!!.name)
                put("relative_path", f.parentFile!!.relativeTo(root).path + "/")
                if (type != 1) put("duration", runCatching { durationMs(f) }.getOrNull())
                put("is_music", if (type == 2) 1 else 0)
            })
        }
        val cursor = SQLiteQueryBuilder().apply { tables = "media" }.query(db, projection, selection, args, null, null, sortOrder)
        return object : CursorWrapper(cursor) {
            override fun close() { super.close(); db.close() }
        }
    }

    /** Play time of an MP4/QuickTime-family file, from the movie header ('mvhd' inside 'moov'); null for others. */
    private fun durationMs(f: File): Long? = RandomAccessFile(f, "r").use { r ->
        var pos = 0L
        var end = r.length()
        while (pos + 8 <= end) {
            r.seek(pos)
            var size = r.readInt().toLong() and 0xffffffffL
            val box = r.readInt()
            var head = 8L
            if (size == 1L) { size = r.readLong(); head = 16 } else if (size == 0L) size = end - pos
            if (size < head) return null
            if (box == 0x6d6f6f76) { end = pos + size; pos += head; continue } // moov
            if (box == 0x6d766864) { // mvhd
                val v1 = r.read() == 1
                r.skipBytes(if (v1) 19 else 11)
                val scale = r.readInt()
                val d = if (v1) r.readLong() else r.readInt().toLong() and 0xffffffffL
                return if (scale > 0) d * 1000 / scale else null
            }
            pos += size
        }
        null
    }

    /**
     * Always null, where MediaStore gives the MIME type of its items.
     */
    override fun getType(uri: Uri): String? = null
    /**
     * Writes are ignored: inserts give null and deletes and updates change nothing, where
     * MediaStore takes new items and edits.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
