/*
 * Builds compression parameters for the shared task service from a loosely typed map supplied by
 * the caller.
 */
package com.obtazo.otg.aimagic.tasks.enhance

import com.obtazo.otg.aimagic.taskcore.AbstractTaskService
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.taskcore.TaskParams

class AICompressService : AbstractTaskService() {
    override fun createTaskParams(params: Map<String, Any?>): TaskParams {
        // The casts are unchecked, so a missing or wrongly typed originalImage or strategy throws
        // here.
        val uploadSource = mutableMapOf(
            "image" to params["originalImage"] as ImageMetadata
        )

        return CompressTaskParams(
            strategy = params["strategy"] as String,
            uploadSource = uploadSource
        )
    }
}
