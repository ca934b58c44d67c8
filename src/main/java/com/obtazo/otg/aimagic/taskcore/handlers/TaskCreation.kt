/*
 * Creates the remote task for a session and then passes the session on through the chain. It
 * collects the local file paths of upload sources that have no URL yet, sends them with the
 * parameter data in one create call, and stores the returned ID on the session. The observer
 * status is set to RUNNING first. Any failure is caught, the status becomes CANCELLED or FAILED,
 * and a result with an empty task ID is returned instead of throwing.
 */
package com.obtazo.otg.aimagic.taskcore.handlers

import android.util.Log
import com.obtazo.otg.aimagic.taskcore.TaskSession
import com.obtazo.otg.aimagic.taskcore.TaskStatus
import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult
import com.obtazo.otg.aimagic.taskcore.model.TaskResult
import com.obtazo.otg.net.exception.MuseErrorType
import com.obtazo.otg.net.exception.MuseException

/**
 * Task creating
 */
internal class TaskCreation: TaskHandler {

    private val TAG = "TaskCreation"

    override suspend fun handle(taskSession: TaskSession, chain: Chain): TaskGenerateResult {
        taskSession.taskObserver.status.value = TaskStatus.RUNNING
        try {
            Log.d(TAG, "enqueue task...")
            val files = mutableListOf<String>()
            val uploadFiles: MutableMap<Int, String> = mutableMapOf()

            taskSession.taskParams.uploadSource.forEach {
                val source = it.value
                // Only sources with no URL and a non-empty local path are uploaded. For example, A
                // (no URL, path /a), B (URL set) and C (no URL, path /c) give files [/a, /c] and
                // uploadFiles {0→A, 1→C}.
                if (source.url.isEmpty() && !source.path.isNullOrEmpty()) {
                    uploadFiles[files.size] = it.key
                    files.add(source.path!!)
                }
            }

            Log.d(TAG, "creating task with ${files.size} file(s)...")

            val client = taskSession.client
            val body = taskSession.taskParams.getData()
            val taskID = client.createTaskWithUpload(body, files)

            // A null ID throws NullPointerException here, which the generic catch turns into
            // FAILED with an UNKNOWN error.
            taskSession.taskId = taskID!!
            Log.d(TAG, "enqueued task. $taskID")
            return chain.proceed(taskSession)
        } catch (e: MuseException) {
            if (e.type == MuseErrorType.CANCEL) {
                taskSession.taskObserver.status.value = TaskStatus.CANCELLED
            } else {
                taskSession.taskObserver.status.value = TaskStatus.FAILED
            }

            return TaskGenerateResult(
                taskId = "",
                result = if (e.type == MuseErrorType.CANCEL) TaskResult.CANCELLED else TaskResult.FAILED,
                0,
                exception = e
            )
        } catch (e: Exception) {
            Log.e(TAG, "create task failed: ${e.message}")
            taskSession.taskObserver.status.value = TaskStatus.FAILED
            // The original exception is only logged; the result carries a fresh UNKNOWN
            // MuseException.
            return TaskGenerateResult(
                taskId = "", result = TaskResult.FAILED, 0, exception = MuseException(
                    type = MuseErrorType.UNKNOWN
                )
            )
        }
    }
}
