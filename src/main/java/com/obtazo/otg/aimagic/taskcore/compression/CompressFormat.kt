/*
 * Lists output image formats with file extensions and maps each to Android's bitmap encoder.
 */
package com.obtazo.otg.aimagic.taskcore.compression

import android.graphics.Bitmap

enum class CompressFormat(val extension: String) {
    JPEG("jpeg"),
    PNG("png"),
    WEBP("webp"),
    HEIC("heic");

    /**
     * HEIC falls to the last branch and is encoded as JPEG.
     */
    fun toAndroidCompressFormat(): Bitmap.CompressFormat {
        return if (this == JPEG) {
            Bitmap.CompressFormat.JPEG
        } else if (this == PNG) {
            Bitmap.CompressFormat.PNG
        } else if (this == WEBP) {
            Bitmap.CompressFormat.WEBP
        } else {
            Bitmap.CompressFormat.JPEG
        }
    }
}
