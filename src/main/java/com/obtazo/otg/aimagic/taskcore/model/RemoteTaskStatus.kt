/*
 * Maps the status strings of the task query response onto constants. TaskQuery stops on SUCCEED,
 * throws on FAILED and CANCELLED, and shows every other value, null included, as running.
 */
package com.obtazo.otg.aimagic.taskcore.model

import com.google.gson.annotations.SerializedName

/**
 * Status of a task on the AI server. The wire strings are the lowercased names, like
 * TaskResult.stringValue. An unknown string is read by Gson as null.
 */
enum class RemoteTaskStatus {
    @SerializedName("pending")
    PENDING,

    @SerializedName("running")
    RUNNING,

    @SerializedName("succeed")
    SUCCEED,

    @SerializedName("failed")
    FAILED,

    @SerializedName("cancelled")
    CANCELLED,

    UNKNOWN
}
