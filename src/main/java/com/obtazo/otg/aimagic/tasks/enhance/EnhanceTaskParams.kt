/*
 * Enhancement parameters whose task type is whatever enhanceType holds, "imgsr_stdv3" by default;
 * the body is a vip flag plus the upload entries.
 */
package com.obtazo.otg.aimagic.tasks.enhance

import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.taskcore.TaskParams

class EnhanceTaskParams(
    var enhanceType: String = "imgsr_stdv3",
    uploadSource: Map<String, ImageMetadata>
) : TaskParams(uploadSource) {
    override fun getTaskType(): String = enhanceType

    override fun getInfo(): Map<String, Any>? {
        mapOf(
            "advance" to true
        )
        return null
    }

    override fun getBody(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["is_vip"] = true
        // Copied after is_vip, so an upload entry with that key would replace the flag.
        uploadedSource.forEach {
            map[it.key] = it.value
        }
        return map
    }
}
