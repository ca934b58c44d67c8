/*
 * Gson maps one polled task state from JSON into these mutable fields: the server's "msg" lands in
 * error, and result is null when the JSON omits it.
 */
package com.obtazo.otg.aimagic.taskcore.model

import com.google.gson.annotations.SerializedName

open class RemoteGenerateResult(
    @SerializedName("progress")
    var progress: Int = 0,

    @SerializedName("pending_count")
    var pendingCount: Int = 0,

    @SerializedName("status")
    var status: RemoteTaskStatus = RemoteTaskStatus.UNKNOWN,

    @SerializedName("msg")
    var error: String = "",

    @SerializedName("result")
    var result: RemoteGenerateData? = null
)
