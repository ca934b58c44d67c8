/*
 * Copies each upload source's non-empty url into uploadedSource under the same key, then continues
 * the chain.
 */
package com.obtazo.otg.aimagic.taskcore.handlers

import com.obtazo.otg.aimagic.taskcore.TaskSession
import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult

class TaskInit : TaskHandler {
    override suspend fun handle(taskSession: TaskSession, chain: Chain): TaskGenerateResult {
        // uploadedSource must be mutable at runtime, or the cast throws.
        taskSession.taskParams.uploadSource.forEach { (key, value) ->
            if (value.url.isNotEmpty()) {
                (taskSession.taskParams.uploadedSource as MutableMap).put(key, value.url)
            }
        }
        return chain.proceed(taskSession)
    }

}
