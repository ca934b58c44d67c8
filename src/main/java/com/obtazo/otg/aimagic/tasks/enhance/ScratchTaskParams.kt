/*
 * Scratch-repair parameters: a fixed task type and a body made of an actions array, a version
 * string and the upload entries.
 */
package com.obtazo.otg.aimagic.tasks.enhance

import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.taskcore.TaskParams

class ScratchTaskParams(
    uploadSource: Map<String, ImageMetadata>
) : TaskParams(uploadSource) {
    override fun getTaskType(): String = "ScratchFix"

    override fun getInfo(): Map<String, Any>? {
        mapOf(
            "advance" to true
        )
        return null
    }

    override fun getBody(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        //todo need or no?
        map["actions"] = arrayOf("repair")
        map["version"] = "2.0"

        // The uploads are copied last, so an upload keyed "actions" or "version" would override
        // the fixed values.
        uploadedSource.forEach {
            map[it.key] = it.value
        }
        return map
    }
}
