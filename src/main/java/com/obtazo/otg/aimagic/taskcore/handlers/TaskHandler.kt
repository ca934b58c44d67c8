/*
 * A single pipeline step: it works on the session and may delegate onward through the Chain.
 */
package com.obtazo.otg.aimagic.taskcore.handlers

import com.obtazo.otg.aimagic.taskcore.TaskSession
import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult

/**
 * Task handler interface
 */
interface TaskHandler {
    suspend fun handle(taskSession: TaskSession, chain: Chain): TaskGenerateResult
}
