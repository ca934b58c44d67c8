/*
 * Lets a handler pass the task session onward and receive the result.
 */
package com.obtazo.otg.aimagic.taskcore.handlers

import com.obtazo.otg.aimagic.taskcore.TaskSession
import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult

interface Chain {
    suspend fun proceed(taskSession: TaskSession): TaskGenerateResult
}
