/*
 * Base for a generation service. Each generate call builds a fresh session and TaskCore from the
 * params and lets subclasses swap the query and download handlers and add interceptors. It then
 * runs the core and passes the result through an overridable post-processing step. The observer is
 * shared across runs and drives isGenerating, while a deferred made for each run lets cancelSync
 * wait for that run to end.
 */
package com.obtazo.otg.aimagic.taskcore

import com.obtazo.otg.OTGApplication
import com.obtazo.otg.aimagic.taskcore.client.TaskClient
import com.obtazo.otg.aimagic.taskcore.client.TaskServiceImpl
import com.obtazo.otg.aimagic.taskcore.compression.CompressFormat
import com.obtazo.otg.aimagic.taskcore.compression.CompressWithProduct
import com.obtazo.otg.aimagic.taskcore.compression.CompressionOptions
import com.obtazo.otg.aimagic.taskcore.handlers.TaskDownload
import com.obtazo.otg.aimagic.taskcore.handlers.TaskHandler
import com.obtazo.otg.aimagic.taskcore.handlers.TaskQuery
import com.obtazo.otg.aimagic.taskcore.model.TaskGenerateResult

import kotlinx.coroutines.CompletableDeferred

abstract class AbstractTaskService {

    lateinit var taskSession: TaskSession
    lateinit var taskCore: TaskCore
    val taskObserver = TaskObserver<Any>()

    /**
     * cancel and cancelSync need a generate call to have started first, since both this and
     * taskCore are lateinit and only assigned there.
     */
    lateinit var completer: CompletableDeferred<Boolean>

    suspend fun generate(params: Map<String, Any?>): TaskGenerateResult {
        // A fresh deferred for each run. cancelSync waits on it, and it completes once the run
        // ends, after processGenerateResult returns or the run fails.
        completer = CompletableDeferred()
        taskSession = createSession(params)
        taskCore = TaskCore(taskSession)
        taskCore.taskQuery = getTaskQuery()
        taskCore.taskDownload = getTaskDownload()
        // Runs after the core and its handlers are set, so overrides can already reach taskCore.
        addInterceptor(params)
        try {
            val result = taskCore.execute()
            val processedResult = processGenerateResult(result)
            // A deferred completes only once, so on this path the complete(false) in finally does
            // nothing; if anything above throws, waiters get false instead.
            completer.complete(true)
            return processedResult
        } finally {
            completer.complete(false)
        }
    }

    protected open fun getTaskQuery(): TaskHandler {
        return TaskQuery()
    }

    protected open fun getTaskDownload(): TaskHandler {
        return TaskDownload()
    }

    /**
     * 子类可以重载该方法，实现特定的流程
     */
    protected open suspend fun processGenerateResult(taskGenerateResult: TaskGenerateResult): TaskGenerateResult {
        return taskGenerateResult
    }

    protected open fun addInterceptor(params: Map<String, Any?>) {
    }

    abstract fun createTaskParams(params: Map<String, Any?>): TaskParams


    protected open fun createSession(params: Map<String, Any?>): TaskSession {
        val taskService = TaskServiceImpl()
        val taskClient = TaskClient(
            apiService = taskService,
            context = OTGApplication.instance.applicationContext,
        )
        return TaskSession(
            taskParams = createTaskParams(params),
            taskObserver = taskObserver,
            client = taskClient,
            compressionStrategy = CompressWithProduct(
                CompressionOptions(
                    maxProduct = 16769025L,
                    iosImageConvertFormat = CompressFormat.PNG,
                    shouldKeptImageFormat = listOf(
                        CompressFormat.PNG,
                        CompressFormat.JPEG,
                        CompressFormat.WEBP
                    ),
                    defaultConvertImageFormat = CompressFormat.JPEG,
                )
            )
        )
    }

    fun isVIP(): Boolean {
        return true
    }

    suspend fun cancel() {
        taskCore.cancel()
    }

    /**
     * Requests cancellation, then suspends until the current generate ends, returning true if it
     * returned a result and false if it threw.
     */
    suspend fun cancelSync(): Boolean {
        taskCore.cancel()
        return completer.await()
    }

    /**
     * Pending, running, uploading, downloading and cancelling all count as busy; any other status
     * value reads as idle.
     */
    fun isGenerating(): Boolean {
        val currentStatus = taskObserver.status.value
        return currentStatus == TaskStatus.PENDING ||
                currentStatus == TaskStatus.CANCELLING ||
                currentStatus == TaskStatus.RUNNING ||
                currentStatus == TaskStatus.UPLOADING ||
                currentStatus == TaskStatus.DOWNLOADING
    }
}
