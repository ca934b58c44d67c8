/*
 * Holds compression size limits and output-format rules, and resolves a MIME type to the output
 * format.
 */
package com.obtazo.otg.aimagic.taskcore.compression

class CompressionOptions(
    var maxEdge: Int = 1024,
    var maxProduct: Long = 16769025L,
    var defaultConvertImageFormat: CompressFormat = CompressFormat.JPEG,
    // 列表中的格式保持原格式输出
    var shouldKeptImageFormat: List<CompressFormat> = emptyList(),
    // 默认输出如果是ios的格式(heic等),需要转换为什么格式
    var iosImageConvertFormat: CompressFormat = CompressFormat.PNG,
    // 仅对格式进行转换不进行压缩
    var onlyConvert: Boolean = false
) {
    /**
     * Keys are lowercase MIME types; both HEIC and HEIF map to HEIC.
     */
    private val compressMap: Map<String, CompressFormat> = mapOf(
        "image/jpeg" to CompressFormat.JPEG,
        "image/png" to CompressFormat.PNG,
        "image/heic" to CompressFormat.HEIC,
        "image/heif" to CompressFormat.HEIC,
        "image/webp" to CompressFormat.WEBP
    )

    /**
     * Null, empty or unmapped MIME types get defaultConvertImageFormat; mapped ones keep their
     * format, except HEIC, which becomes iosImageConvertFormat unless listed in
     * shouldKeptImageFormat.
     */
    fun getCompressFormat(mimeType: String?): CompressFormat {
        var compressFormat: CompressFormat?
        if (mimeType == null || mimeType.isEmpty()) {
            compressFormat = defaultConvertImageFormat
        } else {
            // Lowercasing makes the lookup case-insensitive, so "image/HEIF" resolves to HEIC and,
            // with default options, to PNG.
            compressFormat = compressMap[mimeType.lowercase()]
            if (compressFormat == null) {
                compressFormat = defaultConvertImageFormat
            } else {
                if (!shouldKeptImageFormat.contains(compressFormat) && isIOSImageType(compressFormat)) {
                    compressFormat = iosImageConvertFormat
                }
            }
        }
        return compressFormat
    }

    private fun isIOSImageType(compressFormat: CompressFormat): Boolean {
        return compressFormat == CompressFormat.HEIC
    }
}
