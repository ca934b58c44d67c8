/*
 * Compression parameters: a fixed task type plus a body that joins the upload entries with a
 * nested strategy setting.
 */
package com.obtazo.otg.aimagic.tasks.enhance

import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.taskcore.TaskParams

class CompressTaskParams(
    var strategy: String,
    uploadSource: Map<String, ImageMetadata>
) : TaskParams(uploadSource) {
    override fun getTaskType(): String = "ImageCompressor"

    override fun getInfo(): Map<String, Any>? {
        mapOf(
            "advance" to true
        )
        return null
    }

    override fun getBody(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        uploadedSource.forEach {
            map[it.key] = it.value
        }
        // Set after the uploads are copied, so param_dict always wins over an upload entry with
        // the same key; a strategy "x" gives the uploads plus "param_dict" mapped to {"strategy":
        // "x"}.
        map["param_dict"] = mutableMapOf(
            "strategy" to strategy
        )
        return map
    }
}
