/*
 * Binds a task service to the shared processor flow; its three outcome hooks are empty, so each
 * result only returns to the caller.
 */
package com.obtazo.otg.aimagic.taskcore

import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult

class AIServiceTaskProcessor(service: AbstractTaskService) :
    AbstractServiceTaskProcessor(service) {

    override fun taskSuccess(result: TaskGenerateResult) {
    }

    override fun taskCancelled(result: TaskGenerateResult) {
    }

    override fun taskFailed(result: TaskGenerateResult) {

    }
}
