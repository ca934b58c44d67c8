/*
 * Walks a storage folder tree recursively and sorts image files, and optionally video files, into
 * two shared maps. One map groups files by last-modified day with the newest day first; the other
 * groups them by parent folder name. The maps live on the object and are cleared only by a call at
 * path "/", so callers start from the root and read the maps afterwards. Helpers read a video's
 * duration and turn it into display text.
 */
package com.obtazo.otg.browser

import android.icu.text.SimpleDateFormat
import android.media.MediaMetadataRetriever
import com.obtazo.otg.storage.OTGCardStorageDevice
import com.obtazo.otg.utils.FileUtils
import java.io.File
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import org.apache.log4j.Logger

object OTGStorageIndexer {
    private var log4j: Logger = Logger.getLogger(OTGStorageIndexer::class.java)

    /**
     * Keys use the zero-padded "yyyy-MM-dd" form, so sorting the strings in reverse puts later
     * days first.
     */
    val dateResult = TreeMap<String, ArrayList<FileItem>>(Comparator.reverseOrder())
    /**
     * Keyed by folder name alone, so folders with the same name at different paths share one list.
     */
    val albumResult = TreeMap<String, ArrayList<FileItem>>()

    //return the device's storage root folder
    fun backupFolder(device: OTGCardStorageDevice): File {
        return File(device.storageFile.absolutePath)
    }

    /**
     * Returns 0 when the duration tag is missing or reading fails; release errors are ignored.
     */
    fun getVideoDurationMillis(videoFile: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoFile.absolutePath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            log4j.error("Failed to get duration for ${videoFile.absolutePath}", e)
            0L
        } finally {
            try {
                retriever.release()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * For example, 3,725,000 ms gives 3725 s, which is 1 h 2 min 5 s, or "01:02:05". 65,000 ms
     * gives "01:05". Leftover milliseconds are dropped.
     */
    fun formatDuration(durationMillis: Long): String {
        val totalSeconds = durationMillis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    fun indexMediaFiles(deviceFile: File, path:String = "/", imageOnly:Boolean = false) {
        // Only the root call clears the maps. Nested calls pass a longer path, so their results
        // add up, and a direct call with any other path appends to the earlier results.
        if(path == "/") {
            dateResult.clear()
            albumResult.clear()
        }
        // list() gives null for an unreadable folder or a non-folder, and that branch is skipped.
        val files = deviceFile.list()
        if (files == null) {
            log4j.info("------------indexMediaFiles, files == null")
            return
        }
        for (f in files) {
            val file = File(deviceFile, f)
            if (file.isDirectory) {
                indexMediaFiles(file, "$path/${file.name}", imageOnly)
            } else {
                if(file.isFile && !file.isHidden) {
                    val mime = FileUtils.getMimeType(file.path)
                    if (mime != null) {
                        val mimeTypeLowerCase = mime.lowercase()
                        val isImage = mimeTypeLowerCase.contains("image/")
                        val isVideo = mimeTypeLowerCase.contains("video/")
                        // With imageOnly set, videos are left out; otherwise both kinds are kept.
                        if (if (imageOnly) isImage else (isImage || isVideo)) {
                            val date = file.lastModified()
                            val dateStr = longToTimeString(date)
                            // A modification time of 0 means the time is unknown, and such files
                            // are not indexed.
                            if (date > 0) {
                                val item = FileItem(file, mime)
                                // The same FileItem goes into both maps, so marking it selected
                                // shows in both groupings.
                                if (dateResult.containsKey(dateStr)) {
                                    dateResult[dateStr]?.add(item)
                                } else {
                                    dateResult[dateStr] = arrayListOf(item)
                                }
                                val parentFolder = file.parentFile
                                if (parentFolder != null) {
                                    if (albumResult.containsKey(parentFolder.name)) {
                                        albumResult[parentFolder.name]?.add(item)
                                    } else {
                                        albumResult[parentFolder.name] = arrayListOf(item)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the device's default locale and time zone, so the day a file falls on follows device
     * settings.
     */
    fun longToTimeString(timeInMillis: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = Date(timeInMillis)
        return sdf.format(date)
    }

}
