/*
 * Runs one generation through the service and routes its outcome to a subclass hook. Success,
 * failure and cancellation each call their own abstract method, and the service's result is
 * returned unchanged.
 */
package com.obtazo.otg.aimagic.taskcore

import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult
import com.obtazo.otg.aimagic.taskcore.model.TaskResult

abstract class AbstractServiceTaskProcessor(val service: AbstractTaskService) {
    var generatedImages: List<ImageMetadata> = emptyList()


    suspend fun startToGenerate(params: Map<String, Any?>): TaskGenerateResult {
        return generateTask(params)
    }

    private suspend fun generateTask(params: Map<String, Any?>): TaskGenerateResult {
        val result = service.generate(params)
        when (result.result) {
            TaskResult.SUCCEED -> {
                // Only a success overwrites this, and a null list becomes empty; after a failure
                // or cancel it still holds the previous run's images.
                generatedImages = result.generatedImages ?: emptyList()
                taskSuccess(result)
            }

            TaskResult.FAILED -> {
                taskFailed(result)
            }

            TaskResult.CANCELLED -> {
                taskCancelled(result)
            }
        }

        return result
    }

    abstract fun taskSuccess(result: TaskGenerateResult)

    abstract fun taskCancelled(result: TaskGenerateResult)

    abstract fun taskFailed(result: TaskGenerateResult)

    suspend fun cancel() {
        service.cancelSync()
    }
}
