/*
 * Scales an image so its pixel count approaches options.maxProduct, keeping its aspect ratio.
 */
package com.obtazo.otg.aimagic.taskcore.compression

import android.util.SizeF
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import kotlin.math.sqrt

class CompressWithProduct(options: CompressionOptions) : CompressionStrategy(options) {
    override fun isNeedCompression(image: ImageMetadata): Boolean {
        // Long multiplication keeps large pixel counts from wrapping.
        return options.maxProduct < image.height.toLong() * image.width
    }

    override fun calculateCompressedSize(image: ImageMetadata): SizeF {
        val aspectRatio = image.width.toDouble() / image.height
        // Since width = height*ratio, height = sqrt(maxProduct/ratio); 4000x2000 with maxProduct
        // 2,000,000 gives 2000x1000, unrounded.
        val realHeight = sqrt(options.maxProduct / aspectRatio)
        return SizeF((realHeight * aspectRatio).toFloat(), realHeight.toFloat())
    }
}
