/*
 * Reports a finished task: its id, outcome and duration, and optionally the generated images or a
 * MuseException.
 */
package com.obtazo.otg.aimagic.taskcore.model

import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.net.exception.MuseException

data class TaskGenerateResult(
    var taskId: String,
    var result: TaskResult,
    var duration: Int,
    var generatedImages: List<ImageMetadata>? = null,
    var exception: MuseException? = null
)
