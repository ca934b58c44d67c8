/*
 * Runs the added handlers in list order: proceed hands the session to the handler at index and
 * passes this chain, so that handler calls proceed to reach the next one. Each result is stored
 * and returned back up through the nested calls. An empty or used-up list returns the last stored
 * result.
 */
package com.obtazo.otg.aimagic.taskcore.handlers

import com.obtazo.otg.aimagic.taskcore.TaskSession
import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult
import com.obtazo.otg.aimagic.taskcore.model.TaskResult

class TaskHandlerChain : Chain {

    private val taskHandlers: MutableList<TaskHandler> = ArrayList()

    private var index = 0

    private var lastTaskGenerateResult: TaskGenerateResult =
        TaskGenerateResult("", TaskResult.FAILED, 0)

    fun add(handler: TaskHandler) {
        taskHandlers.add(handler)
    }

    // Add a handler at the head of the chain
    fun addFirst(handler: TaskHandler) {
        taskHandlers.add(0, handler)
    }

    fun remove(handler: TaskHandler) {
        taskHandlers.remove(handler)
    }


    override suspend fun proceed(taskSession: TaskSession): TaskGenerateResult {
        if (taskHandlers.isEmpty()) {
            return lastTaskGenerateResult
        }
        if (index >= taskHandlers.size) {
            return lastTaskGenerateResult
        }
        val taskHandler = taskHandlers[index]
        // Advanced before handle, since handle calls proceed again from inside.
        index++
        lastTaskGenerateResult = taskHandler.handle(taskSession, this)
        return lastTaskGenerateResult
    }
}
