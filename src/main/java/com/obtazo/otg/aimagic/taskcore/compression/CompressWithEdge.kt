/*
 * Downscales an image so its longer side fits options.maxEdge while keeping the aspect ratio;
 * isNeedCompression decides whether resizing applies, and calculateCompressedSize gives the target
 * size.
 */
package com.obtazo.otg.aimagic.taskcore.compression

import android.util.SizeF
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import kotlin.math.roundToInt

class CompressWithEdge(options: CompressionOptions) : CompressionStrategy(options) {
    override fun isNeedCompression(image: ImageMetadata): Boolean {
        return options.maxEdge < image.height || options.maxEdge < image.width
    }

    override fun calculateCompressedSize(image: ImageMetadata): SizeF {
        var height = image.height.toDouble()
        var width = image.width.toDouble()
        val aspectRatio = width / height
        // A square image is capped on both sides without dividing by the ratio.
        if (aspectRatio == 1.0) {
            if (width > options.maxEdge) {
                width = options.maxEdge.toDouble()
                height = options.maxEdge.toDouble()
            }
        } else if (aspectRatio > 1) {
            if (width > options.maxEdge) {
                width = options.maxEdge.toDouble()
                height = (options.maxEdge / aspectRatio).roundToInt().toDouble()
            }
        } else if (aspectRatio < 1) {
            if (height > options.maxEdge) {
                height = options.maxEdge.toDouble()
                width = (options.maxEdge * aspectRatio).roundToInt().toDouble()
            }
        }
        return SizeF(width.toFloat(), height.toFloat())
    }
}
