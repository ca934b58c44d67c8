package com.obtazo.otg.aimagic.taskcore.client

import com.obtazo.otg.aimagic.auth.ApiKeyResponse
import com.obtazo.otg.aimagic.taskcore.model.RemoteTaskResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Unified API service interface for task operations
 */
interface ITaskService: BaseService {

    /**
     * Create task with file uploads
     */
    @Multipart
    @POST(TaskUrlPath.CREATE_TASK)
    suspend fun createTaskWithFiles(
        @Part("payload") payload: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): Map<String, Any>

    /**
     * Query task status and result
     */
    @GET(TaskUrlPath.QUERY_TASK_STATUS)
    suspend fun queryTaskStatus(
        @Query("task_id") taskId: String
    ): RemoteTaskResponse

    /**
     * Upload file directly
     */
    @Multipart
    @POST(TaskUrlPath.UPLOAD)
    suspend fun uploadFile(
        @Query("k") k: String = "imggen",
        @Query("t") t: String = "upload",
        @Query("timestamp") timestamp: Long,
        @Part file: MultipartBody.Part
    ): Map<String, Any>

    /**
     * Cancel a task
     */
    @POST(TaskUrlPath.CANCEL_TASK)
    suspend fun cancelTask(
        @Body data: Map<String, String>
    ): Map<String, Any>

    /**
     * Download results from URL
     */
    @GET
    @Streaming
    suspend fun downloadFile(
        @Url url: String
    ): Response<ResponseBody>

    /**
     * Get user credits
     */
    @GET(TaskUrlPath.GET_CREDITS)
    suspend fun getCredits(
        @Query("key") apiKey: String
    ): ApiKeyResponse
}
