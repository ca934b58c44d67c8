/*
 * Downloads every image URL of a finished task and turns each file into ImageMetadata. It copies
 * the request's prompt and the session area onto each item. Downloads run one after another.
 * Cancellation is checked before the loop, before and after each image, and once more at the end.
 * Any thrown exception ends the whole step, and already downloaded items are dropped. The observer
 * status moves to DOWNLOADING and ends as SUCCEED, CANCELLED or FAILED. The handler never calls
 * the chain, so it returns the final result itself.
 */
package com.obtazo.otg.aimagic.taskcore.handlers

import android.util.Log
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.taskcore.TaskSession
import com.obtazo.otg.aimagic.taskcore.TaskStatus
import com.obtazo.otg.aimagic.taskcore.client.DownloadState
import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult
import com.obtazo.otg.aimagic.taskcore.model.TaskResult
import com.obtazo.otg.net.exception.MuseErrorType
import com.obtazo.otg.net.exception.MuseException

internal class TaskDownload : TaskHandler {

    private val TAG = "TaskDownload"

    override suspend fun handle(taskSession: TaskSession, chain: Chain): TaskGenerateResult {
        val imageMetadataList = mutableListOf<ImageMetadata>()
        try {
            // Pending tasks are cleared before the cancellation check, so they are reset even when
            // the step is cancelled at once.
            taskSession.taskObserver.pendingTasks.value = null
            if (taskSession.isCanceled) {
                throw MuseException("cancel query", MuseErrorType.CANCEL)
            }

            // With no URLs the step skips straight to SUCCEED with an empty image list.
            if (taskSession.getImageURLs().isNotEmpty()) {
                taskSession.taskObserver.status.value = TaskStatus.DOWNLOADING
                for (imageURL in taskSession.getImageURLs()) {
                    if (taskSession.isCanceled) {
                        throw MuseException(
                            "cancel query",
                            MuseErrorType.CANCEL
                        )
                    }
                    val client = taskSession.client
                    // Use Flow to download file
                    var downloadedPath = ""
                    var errorException: Exception? = null

                    // The flow is collected to completion. Progress is ignored, and only the last
                    // Success path or Error exception is kept for the checks below.
                    client.downloadFile(imageURL).collect { state ->
                        when (state) {
                            is DownloadState.Progress -> {
                                // progress updates are ignored
                            }
                            is DownloadState.Success -> {
                                downloadedPath = state.filePath
                            }
                            is DownloadState.Error -> {
                                errorException = state.exception
                            }
                        }
                    }

                    // If there is an error, throw exception
                    errorException?.let { throw it }

                    // A download that finishes without an error but also without a path is
                    // reported as a cancellation, not a failure.
                    if (taskSession.isCanceled || downloadedPath.isEmpty()) {
                        throw MuseException(
                            "cancel query",
                            MuseErrorType.CANCEL
                        )
                    }

                    // A null from create aborts all remaining downloads with an UNKNOWN error.
                    val metadata = ImageMetadata.create(downloadedPath, imageURL) ?: throw MuseException(
                        "create image metadata failed", MuseErrorType.UNKNOWN
                    )

                    if (taskSession.taskParams.getBody().containsKey("prompt")) {
                        // The prompt is stored via toString, so a key mapped to null yields the
                        // text "null".
                        metadata.prompt = taskSession.taskParams.getBody()["prompt"].toString()
                    }

                    metadata.area = taskSession.getArea()

                    Log.d(TAG, "downloaded image. $imageURL")
                    imageMetadataList.add(metadata)
                    //check if canceled
                    if (taskSession.isCanceled) {
                        throw MuseException("cancel query", MuseErrorType.CANCEL)
                    }
                }
            }
            if (taskSession.isCanceled) {
                throw MuseException("cancel query", MuseErrorType.CANCEL)
            }
            taskSession.taskObserver.status.value = TaskStatus.SUCCEED
            // Only the success result carries the session's task ID; every failure result uses an
            // empty ID.
            return TaskGenerateResult(taskId = taskSession.taskId, result = TaskResult.SUCCEED, 0, generatedImages = imageMetadataList)
        } catch (e: Exception) {
            val isCancelled = e is MuseException && e.type == MuseErrorType.CANCEL
            if (isCancelled) {
                taskSession.taskObserver.status.value = TaskStatus.CANCELLED
            } else {
                taskSession.taskObserver.status.value = TaskStatus.FAILED
            }
            return TaskGenerateResult(
                taskId = "",
                result = if (isCancelled) TaskResult.CANCELLED else TaskResult.FAILED,
                0,
                exception = if (e is MuseException) e else MuseException(e.message ?: "unknown error", MuseErrorType.UNKNOWN)
            )
        }
    }
}
