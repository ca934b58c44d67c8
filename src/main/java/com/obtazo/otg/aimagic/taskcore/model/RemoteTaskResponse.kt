/*
 * Wraps one polled task state with a numeric code; data may be null.
 */
package com.obtazo.otg.aimagic.taskcore.model

import com.google.gson.annotations.SerializedName

class RemoteTaskResponse(
    @SerializedName("code")
    var code: Int = 0,

    @SerializedName("data")
    var data: RemoteGenerateResult?,
)
