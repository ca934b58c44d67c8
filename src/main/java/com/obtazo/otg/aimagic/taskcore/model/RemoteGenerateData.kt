package com.obtazo.otg.aimagic.taskcore.model

import com.google.gson.annotations.SerializedName

/**
 * Output of a finished task: the URL of the generated image.
 */
class RemoteGenerateData(
    @SerializedName("image")
    var image: String? = null
)
