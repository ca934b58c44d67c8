/*
 * Denoise parameters: a fixed task type and a body made of a vip flag, the intensity and the
 * upload entries.
 */
package com.obtazo.otg.aimagic.tasks.enhance

import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.taskcore.TaskParams

class DenoiseTaskParams(
    var intensity: Int = 100,
    uploadSource: Map<String, ImageMetadata>
) : TaskParams(uploadSource) {
    override fun getTaskType(): String = "ImageDenoiser"

    override fun getInfo(): Map<String, Any>? {
        mapOf(
            "advance" to true
        )
        return null
    }

    override fun getBody(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["is_vip"] = true
        map["intensity"] = intensity
        // The uploads are copied last, so an upload keyed "is_vip" or "intensity" would replace
        // those values.
        uploadedSource.forEach {
            map[it.key] = it.value
        }
        return map
    }
}
