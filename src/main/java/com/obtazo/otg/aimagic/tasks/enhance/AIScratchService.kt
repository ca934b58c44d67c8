/*
 * Builds scratch-repair parameters from a caller's map, which needs only the image.
 */
package com.obtazo.otg.aimagic.tasks.enhance

import com.obtazo.otg.aimagic.taskcore.AbstractTaskService
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.taskcore.TaskParams

class AIScratchService : AbstractTaskService() {
    override fun createTaskParams(params: Map<String, Any?>): TaskParams {
        // The unchecked cast throws when originalImage is missing or is not an ImageMetadata.
        val uploadSource = mutableMapOf(
            "image" to params["originalImage"] as ImageMetadata
        )

        return ScratchTaskParams(
            uploadSource = uploadSource
        )
    }
}
