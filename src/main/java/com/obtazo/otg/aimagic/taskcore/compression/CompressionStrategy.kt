/*
 * Shrinks, rotates or re-encodes an image and returns metadata for the result. Subclasses decide
 * whether scaling is needed and to what size. `compress` then does the work on the IO dispatcher:
 * it reads the EXIF orientation, decodes the bitmap, rotates it, optionally scales it, and writes
 * it to a randomly named cache file. It follows one of three paths: format conversion only
 * (quality 100), rotation only (quality 90), or rotation plus scaling (quality 85). Whenever
 * decoding fails or the output metadata is null, the input metadata is returned unchanged.
 */
package com.obtazo.otg.aimagic.taskcore.compression

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.SizeF
import android.webkit.MimeTypeMap
import androidx.exifinterface.media.ExifInterface
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * `options` is mutable and is read fresh on every `compress` call, so changing it affects later
 * calls.
 */
abstract class CompressionStrategy(
    var options: CompressionOptions
) {

    abstract fun isNeedCompression(image: ImageMetadata): Boolean
    /**
     * Called only after `isNeedCompression` returns true; the returned width and height are
     * truncated to whole pixels before scaling.
     */
    abstract fun calculateCompressedSize(image: ImageMetadata): SizeF

    /**
     * Maps the EXIF orientation to clockwise degrees. Mirrored or transposed orientations, and any
     * read error, yield 0, so those images are written without rotation.
     */
    private fun getRotationDegrees(imagePath: String): Int {
        return try {
            val exifInterface = ExifInterface(imagePath)
            when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    private fun rotateBitmapIfNeeded(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // `createBitmap` can hand back the source instance, and recycling it in that case would
        // destroy the returned bitmap.
        if (rotated != bitmap) {
            bitmap.recycle()
        }
        return rotated
    }

    suspend fun compress(context: Context, image: ImageMetadata): ImageMetadata = withContext(Dispatchers.IO) {
        val sourcePath = image.path
        if (sourcePath.isNullOrEmpty()) return@withContext image

        val extension = File(sourcePath).extension
        // An unrecognised extension gives a null MIME type, which is passed on to
        // `getCompressFormat` as is.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
        val compressFormat = options.getCompressFormat(mimeType)
        // Rotation is read once and used on all three paths, because `BitmapFactory.decodeFile`
        // does not apply the EXIF orientation itself.
        val rotationDegrees = getRotationDegrees(sourcePath)

        // 只做格式转换
        if (options.onlyConvert) {
            val format = options.getCompressFormat(mimeType)
            val targetExt = mimeType?.let {
                MimeTypeMap.getSingleton().getExtensionFromMimeType(it.lowercase())
            } ?: extension.lowercase()
            // For example, a jpg source whose chosen format also has the jpg extension and a
            // normal orientation is returned untouched, while the same file tagged 90 degrees is
            // re-encoded.
            val needFormatConvert = targetExt != compressFormat.extension || rotationDegrees != 0
            if (!needFormatConvert) return@withContext image

            val outputFile = File(
                context.cacheDir,
                "${UUID.randomUUID()}.${compressFormat.extension}"
            )
            // If decoding fails, the input is returned before any output stream is opened.
            val bitmap = BitmapFactory.decodeFile(sourcePath) ?: return@withContext image
            val rotated = rotateBitmapIfNeeded(bitmap, rotationDegrees)

            FileOutputStream(outputFile.absolutePath).use { out ->
                rotated.compress(compressFormat.toAndroidCompressFormat(), 100, out)
            }
            rotated.recycle()
            return@withContext ImageMetadata.create(outputFile.absolutePath) ?: image
        }

        // 先判断是否需要压缩
        if (!isNeedCompression(image)) {
            // 如果不需要缩小，仍然需要处理旋转
            if (rotationDegrees == 0) {
                // Nothing needs scaling or rotating, so the source file is reused.
                return@withContext image
            }
            val outputFile = File(
                context.cacheDir,
                "${UUID.randomUUID()}.${compressFormat.extension}"
            )
            val bitmap = BitmapFactory.decodeFile(sourcePath) ?: return@withContext image
            val rotated = rotateBitmapIfNeeded(bitmap, rotationDegrees)
            FileOutputStream(outputFile.absolutePath).use { out ->
                rotated.compress(compressFormat.toAndroidCompressFormat(), 90, out)
            }
            rotated.recycle()
            return@withContext ImageMetadata.create(outputFile.absolutePath) ?: image
        }

        // 计算压缩后的尺寸
        val targetSize: SizeF = calculateCompressedSize(image)
        val outputFile = File(
            context.cacheDir,
            "${UUID.randomUUID()}.${compressFormat.extension}"
        )

        // 加载原始图片
        val originalBitmap = BitmapFactory.decodeFile(sourcePath) ?: return@withContext image

        // 旋转图片（如果需要）
        val rotatedBitmap = rotateBitmapIfNeeded(originalBitmap, rotationDegrees)

        // 缩放图片
        val scaledBitmap = Bitmap.createScaledBitmap(
            rotatedBitmap,
            targetSize.width.toInt(),
            targetSize.height.toInt(),
            true
        )

        // 保存压缩后的图片
        FileOutputStream(outputFile.absolutePath).use { out ->
            scaledBitmap.compress(compressFormat.toAndroidCompressFormat(), 85, out)
        }

        // 清理资源
        if (scaledBitmap != rotatedBitmap) {
            scaledBitmap.recycle()
        }
        rotatedBitmap.recycle()

        ImageMetadata.create(outputFile.absolutePath) ?: image
    }
}
