/*
 * Implements the task service by forwarding each call unchanged to an ITaskService instance
 * obtained from the shared HTTP server manager.
 */
package com.obtazo.otg.aimagic.taskcore.client

import com.obtazo.otg.aimagic.auth.ApiKeyResponse
import com.obtazo.otg.aimagic.taskcore.model.RemoteTaskResponse
import com.obtazo.otg.net.HttpServerManager

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Task service implementation delegating to the AI service
 */
class TaskServiceImpl: ITaskService {
    /**
     * Built once, when each TaskServiceImpl is constructed; every override below delegates to it,
     * passing its arguments through as given.
     */
    private val service: ITaskService = HttpServerManager.getInstance().getAIService(ITaskService::class.java)
    override suspend fun createTaskWithFiles(
        payload: RequestBody,
        files: List<MultipartBody.Part>
    ): Map<String, Any> = service.createTaskWithFiles(payload, files)

    override suspend fun queryTaskStatus(taskId: String): RemoteTaskResponse =
        service.queryTaskStatus(taskId)

    /**
     * The override inherits the interface defaults for k and t, so callers may omit them; all four
     * values pass through unchanged.
     */
    override suspend fun uploadFile(
        k: String,
        t: String,
        timestamp: Long,
        file: MultipartBody.Part
    ): Map<String, Any> = service.uploadFile(k, t, timestamp, file)

    override suspend fun cancelTask(data: Map<String, String>): Map<String, Any> =
        service.cancelTask(data)

    override suspend fun downloadFile(url: String): Response<ResponseBody> =
        service.downloadFile(url)

    override suspend fun getCredits(apiKey: String): ApiKeyResponse = service.getCredits(apiKey)
}
