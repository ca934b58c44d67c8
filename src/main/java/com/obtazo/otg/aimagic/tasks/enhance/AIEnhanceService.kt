/*
 * Builds enhancement parameters from a caller's map, and the enhanceType string it reads becomes
 * the task type that EnhanceTaskParams reports.
 */
package com.obtazo.otg.aimagic.tasks.enhance

import com.obtazo.otg.aimagic.taskcore.AbstractTaskService
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.taskcore.TaskParams

class AIEnhanceService : AbstractTaskService() {
    override fun createTaskParams(params: Map<String, Any?>): TaskParams {
        val uploadSource = mutableMapOf(
            "image" to params["originalImage"] as ImageMetadata
        )
        // The cast is unchecked, so a missing or non-String enhanceType throws rather than falling
        // back to the constructor's default type.
        val enhanceType = params["enhanceType"] as String
        return EnhanceTaskParams(
            enhanceType = enhanceType,
            uploadSource = uploadSource
        )
    }
}
