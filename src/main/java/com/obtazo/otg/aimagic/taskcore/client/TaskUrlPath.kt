/*
 * Endpoint paths for ITaskService; Retrofit resolves leading-slash paths from the host root,
 * others from the base URL.
 */
package com.obtazo.otg.aimagic.taskcore.client

// API Constants
object TaskUrlPath {
    const val CREATE_TASK = "biz/api/task"
    const val QUERY_TASK_STATUS = "/biz/api/task"
    const val UPLOAD = "api/v2/file/upload"
    const val CANCEL_TASK = "api/v2/task/cancel"
    const val GET_CREDITS = "/biz/api/apikey"
}
