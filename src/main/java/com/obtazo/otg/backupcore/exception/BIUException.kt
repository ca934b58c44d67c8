/*
 * Exception base holding errorCode (default 99), detailedErrorCode and description; the coded
 * constructor passes an empty message to Exception, and @JvmOverloads gives Java callers its one-
 * and two-argument forms.
 */
package com.obtazo.otg.backupcore.exception

open class BIUException : Exception {
    var errorCode: Int = 99
        protected set
    var detailedErrorCode: Int = DetailedErrorCode.DETAILCODE_UNKNOWN
        protected set
    var description: String = ""

    constructor() : super()

    @JvmOverloads
    constructor(
        errorCode: Int,
        detailedCode: Int = DetailedErrorCode.DETAILCODE_UNKNOWN,
        description: String = ""
    ) : super("") {
        this.errorCode = errorCode
        this.detailedErrorCode = detailedCode
        this.description = description
    }
}
