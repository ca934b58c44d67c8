/*
 * Builds denoise parameters for the shared task service from a loosely typed map supplied by the
 * caller.
 */
package com.obtazo.otg.aimagic.tasks.enhance

import com.obtazo.otg.aimagic.taskcore.AbstractTaskService
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.taskcore.TaskParams

class AIDenoiseService : AbstractTaskService() {
    override fun createTaskParams(params: Map<String, Any?>): TaskParams {
        // The casts are unchecked, so a missing originalImage or intensity, or an intensity that
        // is not an Int, throws here.
        val uploadSource = mutableMapOf(
            "image" to params["originalImage"] as ImageMetadata
        )

        return DenoiseTaskParams(
            intensity = params["intensity"] as Int,
            uploadSource = uploadSource
        )
    }
}
