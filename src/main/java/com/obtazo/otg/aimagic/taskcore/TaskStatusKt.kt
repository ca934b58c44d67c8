/*
 * Maps each task status to a final TaskResult: succeeded, cancelled and failed map to their
 * counterparts.
 */
@file:JvmName("TaskStatusKt")

package com.obtazo.otg.aimagic.taskcore

import com.obtazo.otg.aimagic.taskcore.model.TaskResult

val TaskStatus.result: TaskResult?
    get() = when (this) {
        TaskStatus.SUCCEED -> TaskResult.SUCCEED
        TaskStatus.CANCELLED -> TaskResult.CANCELLED
        TaskStatus.FAILED -> TaskResult.FAILED
        // Statuses still pending or in progress have no result yet, so they yield null.
        TaskStatus.NOT_STARTED,
        TaskStatus.PENDING,
        TaskStatus.RUNNING,
        TaskStatus.CANCELLING,
        TaskStatus.UPLOADING,
        TaskStatus.DOWNLOADING -> null
    }
