/*
 * Defines an exception that carries an error category and a numeric server code, where a
 * recognized nonzero code replaces the category passed in.
 */
package com.obtazo.otg.net.exception

class MuseException(
    message: String = "",
    type: MuseErrorType = MuseErrorType.UNKNOWN,
    val code: Int = 0,
    cause: Throwable? = null
) : Exception(message, cause) {
    var type: MuseErrorType = type
        private set

    companion object {
        private val aiServerError: Map<Int, MuseErrorType> = mapOf(
            1371 to MuseErrorType.NO_IMAGE_GENERATED,
            1372 to MuseErrorType.INPUT_IMAGE_EVIL,
            1373 to MuseErrorType.INPUT_TEXT_EVIL
        )
        private val aiServerErrorMessage = mapOf(
            1371 to "NSFW error, output image evil",
            1372 to "NSFW error, input image evil",
            1373 to "NSFW error, input text evil"
        )
    }

    /**
     * For example, code 1372 sets the type to INPUT_IMAGE_EVIL. An unlisted nonzero code, or code
     * 0, keeps the type given to the constructor.
     */
    init {
        if (code != 0) {
            this.type = aiServerError[code] ?: type
        }
    }
}
