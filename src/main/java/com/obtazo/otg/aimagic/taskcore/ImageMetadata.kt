/*
 * Holds an image's file name, byte size and pixel size, plus transient fields for its location and
 * editing inputs such as points, area, id and prompt. The companion create reads a local file on
 * the IO dispatcher and returns null when the file is missing or its dimensions cannot be read.
 * The init check forbids mixing set and unset size values, which is why clone falls back to an
 * empty instance.
 */
package com.obtazo.otg.aimagic.taskcore

import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.RectF
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class ImageMetadata(
    var name: String = "",
    var size: Long = 0L,
    var width: Int = 0,
    var height: Int = 0,
    @Transient var path: String? = null,
    @Transient var url: String = "",
    @Transient var startPoint: PointF? = null,
    @Transient var endPoint: PointF? = null,
    @Transient var imageId: String? = null,
    @Transient var area: RectF? = null,
    @Transient var prompt: String = ""
) {
    companion object {
        suspend fun create(path: String, url: String = ""): ImageMetadata? {
            return withContext(Dispatchers.IO) {
                val file = File(path)
                if (file.exists()) {
                    val size = file.length()
                    // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills
                    // outWidth and outHeight, so an unreadable or non-image file leaves them
                    // non-positive.
                    val options = BitmapFactory.Options().apply {
                        inJustDecodeBounds = true
                    }
                    BitmapFactory.decodeFile(path, options)
                    val width = options.outWidth
                    val height = options.outHeight
                    if (width > 0 && height > 0) {
                        ImageMetadata(
                            name = file.name,
                            size = size,
                            width = width,
                            height = height,
                            path = path,
                            url = url
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
    }

    /**
     * For example, size 2048 with width 0 fails the require and throws IllegalArgumentException,
     * while the all-zero default instance passes.
     */
    init {
        // Either all dimensions are unset or all of them are positive
        require(
            size > 0 && width > 0 && height > 0 ||
                    size <= 0 && width <= 0 && height <= 0
        ) {
            "Size, width, and height must be greater than 0 if initialized."
        }
    }

    /**
     * An empty path counts as missing, so a path of "" falls back to url.
     */
    val displayPath: String
        get() = path.takeIf { !it.isNullOrEmpty() } ?: url

    val isFromLocal: Boolean
        get() = path.isNullOrEmpty().not()

    fun clone(): ImageMetadata {
        // Points and area are copied into new objects, so changing the clone does not change the
        // original; an incomplete instance becomes the empty default and drops path, url and
        // prompt.
        return if (size > 0 && width > 0 && height > 0) ImageMetadata(
            name,
            size,
            width,
            height,
            path,
            url,
            startPoint?.let { PointF(it.x, it.y) },
            endPoint?.let { PointF(it.x, it.y) },
            imageId,
            area?.let { RectF(it) },
            prompt,
        ) else ImageMetadata()
    }
}
