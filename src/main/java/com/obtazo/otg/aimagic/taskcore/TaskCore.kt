/*
 * Runs one task through a handler chain that shares a single TaskSession. The chain runs the init,
 * upload and creation handlers first, then the caller's query and download handlers.
 */
package com.obtazo.otg.aimagic.taskcore

import com.obtazo.otg.aimagic.taskcore.handlers.TaskCreation
import com.obtazo.otg.aimagic.taskcore.handlers.TaskHandler
import com.obtazo.otg.aimagic.taskcore.handlers.TaskHandlerChain
import com.obtazo.otg.aimagic.taskcore.handlers.TaskInit
import com.obtazo.otg.aimagic.taskcore.handlers.TaskUpload
import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult

class TaskCore {

    var taskSession: TaskSession

    private val chain = TaskHandlerChain()

    lateinit var taskQuery: TaskHandler

    lateinit var taskDownload: TaskHandler

    constructor(taskSession: TaskSession) {
        this.taskSession = taskSession
    }

    /**
     * taskQuery and taskDownload must be assigned first, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    suspend fun execute(): TaskGenerateResult {
        chain.add(TaskInit())
        chain.add(TaskUpload())
        chain.add(TaskCreation())
        chain.add(taskQuery)
        chain.add(taskDownload)
        return chain.proceed(taskSession)
    }

    /**
     * Handlers added here before execute are already in the chain when execute appends the
     * built-in ones.
     */
    fun addInterceptor(handler: TaskHandler) {
        chain.addFirst(handler)
    }

    /**
     * Sets the cancel flag and then asks the client to cancel the session's current taskId.
     */
    suspend fun cancel() {
        taskSession.isCanceled = true
        taskSession.client.cancel(taskSession.taskId)
    }
}
