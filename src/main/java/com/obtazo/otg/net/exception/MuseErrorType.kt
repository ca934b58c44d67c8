/*
 * Enumerates the failure categories a MuseException can carry, from task and file-transfer
 * failures to server-reported content rejections and missing credit.
 */
package com.obtazo.otg.net.exception

enum class MuseErrorType {
    TASK_QUERY_ERROR,
    CREATE_TASK_ERROR,
    UPLOAD_FILE_ERROR,
    DOWNLOAD_FILE_ERROR,
    CANCEL,
    DELETE_TASK_ERROR,
    FLUSH_TASK_ERROR,
    LOAD_NERO_PRODUCT_ERROR,
    UNKNOWN,

    AUTH_ERROR,
    NO_IMAGE_GENERATED,
    INPUT_IMAGE_EVIL,
    INPUT_TEXT_EVIL,
    BUSY,

    SAVE_TO_LOCAL_ERROR,
    SERVER_MAINTENANCE,
    CREDIT_NOT_ENOUGH,
}
