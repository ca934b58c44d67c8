/*
 * One handler in a chain: it asks the client for the task's status about once a second and stores
 * each response on the session and observer until a terminal status arrives. Cancel is checked
 * before every request, so it takes effect within about one interval plus a request. Any failure
 * becomes a FAILED or CANCELLED result returned directly, without calling the rest of the chain,
 * while coroutine cancellation passes through untouched.
 */
package com.obtazo.otg.aimagic.taskcore.handlers

import android.util.Log
import com.obtazo.otg.aimagic.taskcore.TaskSession
import com.obtazo.otg.aimagic.taskcore.TaskStatus
import com.obtazo.otg.aimagic.taskcore.model.RemoteTaskStatus
import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult
import com.obtazo.otg.aimagic.taskcore.model.TaskResult
import com.obtazo.otg.net.exception.MuseErrorType
import com.obtazo.otg.net.exception.MuseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Polls the created task until the server reports it finished, publishing status, queue position
 * and progress on the observer. Success goes on to the download; failure and cancel end the chain.
 */
internal class TaskQuery : TaskHandler {

    private val TAG = "TaskQuery"

    private val pollIntervalMillis = 1000L

    override suspend fun handle(taskSession: TaskSession, chain: Chain): TaskGenerateResult {
        val observer = taskSession.taskObserver
        try {
            while (true) {
                // Checked at the top of each pass, so a cancel made during the delay is seen
                // before the next request.
                if (taskSession.isCanceled) {
                    throw MuseException("cancel query", MuseErrorType.CANCEL)
                }
                val response = taskSession.client.queryTaskStatus(taskSession.taskId)
                taskSession.remoteTaskResponse = response
                observer.response = response
                val data = response.data
                // A non-zero code or missing data ends polling with the server's error text when
                // there is one, e.g. code 500 with data null gives "query task status error".
                if (response.code != 0 || data == null) {
                    throw MuseException(data?.error ?: "query task status error", MuseErrorType.TASK_QUERY_ERROR, response.code)
                }
                Log.d(TAG, "task ${taskSession.taskId}: ${data.status} ${data.progress}%")
                when (data.status) {
                    RemoteTaskStatus.SUCCEED -> {
                        // On success, progress takes the client's own final value instead of
                        // data.progress.
                        observer.progress.value = taskSession.client.progressFormat()
                        break
                    }
                    RemoteTaskStatus.FAILED ->
                        throw MuseException(data.error, MuseErrorType.TASK_QUERY_ERROR, response.code)
                    RemoteTaskStatus.CANCELLED ->
                        throw MuseException("task cancelled", MuseErrorType.CANCEL)
                    RemoteTaskStatus.PENDING -> {
                        observer.status.value = TaskStatus.PENDING
                        // While queued the observer shows the queue length, and progress is reset
                        // to 0.
                        observer.pendingTasks.value = data.pendingCount
                        observer.progress.value = 0
                    }
                    // Running, and statuses not known here, are shown as running.
                    else -> {
                        observer.status.value = TaskStatus.RUNNING
                        observer.progress.value = data.progress
                    }
                }
                // delay is a suspension point, so coroutine cancellation can also end the loop
                // here.
                delay(pollIntervalMillis)
            }
        } catch (e: CancellationException) {
            // Rethrown before the general catch, so coroutine cancellation is never turned into a
            // FAILED result.
            throw e
        } catch (e: Exception) {
            // Either the session flag or a CANCEL-typed exception counts as cancelled, so both a
            // local cancel and the server's cancelled status report CANCELLED.
            val isCancelled = taskSession.isCanceled || (e is MuseException && e.type == MuseErrorType.CANCEL)
            observer.status.value = if (isCancelled) TaskStatus.CANCELLED else TaskStatus.FAILED
            Log.e(TAG, "query task failed: ${e.message}")
            return TaskGenerateResult(
                taskId = "",
                result = if (isCancelled) TaskResult.CANCELLED else TaskResult.FAILED,
                duration = 0,
                exception = if (e is MuseException) e else MuseException(e.message ?: "", MuseErrorType.TASK_QUERY_ERROR)
            )
        }
        // Reached only through the break on SUCCEED.
        return chain.proceed(taskSession)
    }
}
