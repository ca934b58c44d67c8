/*
 * Wraps a task-service API with cancellation and retries: it creates a task with optional file
 * uploads, polls its status, uploads a single file, downloads a result image to the public
 * Pictures directory, and cancels a task on the server. The suspend operations loop up to tryTimes
 * attempts. They turn HTTP 401 and certain 500/503 server codes into typed MuseException errors
 * that are never retried, and they retry other failures until the last attempt rethrows. All
 * operations share the volatile isCanceled flag: cancel or cancelQuery sets it, and checkCanceled
 * then makes the next check in a running or later create, query, upload or download throw a CANCEL
 * MuseException. downloadFile reports results through a Flow of DownloadState instead of throwing.
 */
package com.obtazo.otg.aimagic.taskcore.client

import android.content.Context
import android.os.Environment
import android.util.Log
import com.obtazo.otg.aimagic.taskcore.model.RemoteTaskResponse
import com.obtazo.otg.net.exception.MuseErrorType
import com.obtazo.otg.net.exception.MuseException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class TaskClient(private val apiService: ITaskService, val context: Context) {
    private val TAG = "TaskClient"
    /**
     * Attempt count for every retry loop here: attempts are indexed 0, 1 and 2, and only the
     * failure on index tryTimes - 1 (2) is rethrown or reported, so a request is sent at most
     * three times.
     */
    private val tryTimes = 3
    /**
     * Volatile so a write from the caller's thread is seen by loops running on Dispatchers.IO.
     * Both cancel and cancelQuery set it to true and no method in this class clears it, so after
     * one cancel every later create, query, upload or download on this instance fails at its first
     * check until the caller sets it back to false.
     */
    @Volatile
    var isCanceled: Boolean = false

    /**
     * Sets the flag before calling the server so that in-flight loops stop at their next check; an
     * empty taskId only stops local work. Errors from cancelTask, such as AUTH_ERROR, BUSY or the
     * last HTTP failure, propagate to the caller.
     */
    suspend fun cancel(taskId: String) {
        isCanceled = true
        if (taskId.isNotEmpty()) {
            cancelTask(taskId)
        }
    }

    /**
     * Stops local creation, polling, upload and download loops without sending any cancel request
     * to the server.
     */
    fun cancelQuery() {
        isCanceled = true
    }

    /**
     * Returns the server's task id, or null when the response code is neither 0 nor 11004; that
     * null is returned at once and not retried. Throws CREDIT_NOT_ENOUGH for 11004, the mapped
     * auth, busy or maintenance errors, CANCEL, or the last attempt's exception. The JSON payload
     * and file parts are rebuilt on every attempt.
     */
    suspend fun createTaskWithUpload(
        taskData: Map<String, Any>,
        filePaths: List<String>? = null
    ): String? {
        for (attempt in 0 until tryTimes) {
            checkCanceled("retry loop canceled")
            try {
                checkCanceled("create task status")
                Log.d(TAG, "enqueueing task with files...")
                val jsonPayload = JSONObject(taskData).toString()
                val jsonRequestBody = jsonPayload.toRequestBody("application/json".toMediaTypeOrNull())

                Log.d(TAG, "payload: $jsonPayload")

                // Paths that do not exist, or whose part cannot be built, are dropped with a log
                // line, so the request may carry fewer files than given. Each remaining file goes
                // out under the form field "file". The cancel check sits outside the inner try, so
                // a CANCEL thrown while mapping is not swallowed as a skipped file.
                val fileParts = filePaths?.mapNotNull { path ->
                    checkCanceled("create task file mapping canceled")
                    try {
                        val file = File(path)
                        if (!file.exists()) {
                            Log.w(TAG, "File not exists: $path")
                            null
                        } else {
                            val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                            MultipartBody.Part.createFormData("file", file.name, requestBody)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to create file part: ${e.message}")
                        null
                    }
                }

                checkCanceled("create task status")
                val taskId = try {
                    val response = apiService.createTaskWithFiles(
                        jsonRequestBody,
                        fileParts ?: emptyList()   //fileParts 是 List<MultipartBody.Part>，未傳入檔案路徑時為 null，此時傳空列表
                    )
                    checkCanceled("create task status")

                    val rawData = response
                    // The code field must deserialize as a Double; a missing value or another type
                    // throws, is logged by the inner catch and is then retried as a generic
                    // failure. Example: code 0.0 becomes 0 and takes the success branch.
                    val errorCode = (rawData["code"] as Double).toInt()
                    // 11004 becomes CREDIT_NOT_ENOUGH. 0 reads data.task_id as a string, or null
                    // if it is absent. Any other code yields null without a retry.
                    when (errorCode) {
                        // credit error
                        11004 -> throw MuseException(
                            "create_task_error",
                            MuseErrorType.CREDIT_NOT_ENOUGH
                        )
                        0 -> {
                            @Suppress("UNCHECKED_CAST")
                            val data = rawData["data"] as Map<String, Any>
                            data["task_id"]?.toString()
                        }
                        else -> null
                    }
                } catch (e: MuseException) {
                    // Keeps the credit and cancel errors out of the generic log line below; the
                    // outer MuseException catch rethrows them again.
                    throw e
                } catch (e: Exception) {
                    // HttpException also lands here: it is logged, rethrown and then classified by
                    // the outer HttpException catch.
                    Log.e(TAG, "Failed to create task with files: ${e.message}")
                    throw e
                }
                Log.d(TAG, "enqueued task with files. task id: $taskId")
                return taskId
            } catch (e: HttpException) {
                // The error body is read once and parsed only for 500 and 503.
                val errorBody = e.response()?.errorBody()?.string()
                val httpCode = e.code()

                // unauthorized
                if (httpCode == 401) {
                    // 401 is not retried; it surfaces as AUTH_ERROR at once.
                    throw MuseException("auth_error_error", MuseErrorType.AUTH_ERROR)
                }

                // For 500 or 503 with a JSON body, server_busy_free or server_busy_paid becomes
                // BUSY and server_maintenance becomes SERVER_MAINTENANCE. These throws escape the
                // try because only JSONException is caught there. Any other code, or a body that
                // is not JSON, falls through to the retry. Example: a 503 with
                // {"code":"server_busy_paid"} throws BUSY on the first attempt.
                if ((httpCode == 500 || httpCode == 503) && errorBody != null) {
                    try {
                        val errJson = JSONObject(errorBody)
                        val serverCode = errJson.optString("code")
                        if (serverCode == "server_busy_free" || serverCode == "server_busy_paid") {
                            throw MuseException("server_busy", MuseErrorType.BUSY)
                        } else if (serverCode == "server_maintenance") {
                            throw MuseException(
                                "server_maintenance",
                                MuseErrorType.SERVER_MAINTENANCE
                            )
                        }
                    } catch (ignored: JSONException) {
                        // JSON 解析失败无所谓
                    }
                }
                Log.e(TAG, "Request failed: ${e.message}")
                // Unmapped HTTP failures are retried; on the third attempt the original
                // HttpException is rethrown.
                if (attempt == tryTimes - 1) throw e
            } catch (e: MuseException) {
                // Typed errors, including CANCEL, are never retried.
                throw e
            } catch (e: Exception) {
                // Network, parsing and cast failures are retried the same way.
                Log.e(TAG, "Request failed: ${e.message}")
                if (attempt == tryTimes - 1) throw e
            }
        }
        return null
    }

    /**
     * Fetches the task's current state on Dispatchers.IO. The cancel flag is checked before each
     * attempt, so after cancelQuery the next call throws CANCEL.
     */
    suspend fun queryTaskStatus(taskId: String): RemoteTaskResponse {
        return withContext(Dispatchers.IO) {
            for (attempt in 0 until tryTimes) {
                checkCanceled("retry loop canceled")
                try {
                    checkCanceled("query task status")
                    Log.d(TAG, "querying task status. task id: $taskId")
                    //这里发起一个网络请求，使用taskId获取任务状态
                    val response = apiService.queryTaskStatus(taskId)
                    Log.d(TAG, "queried task status.")
                    // A null response becomes TASK_QUERY_ERROR; because it is a MuseException, the
                    // catch below rethrows it, so an empty answer is not retried.
                    return@withContext response ?: throw MuseException(
                        "query task status error",
                        MuseErrorType.TASK_QUERY_ERROR
                    )
                } catch (e: HttpException) {
                    // Same error mapping as in createTaskWithUpload: 401 first, then the busy or
                    // maintenance codes for 500/503, otherwise retry until the third attempt.
                    val errorBody = e.response()?.errorBody()?.string()
                    val httpCode = e.code()

                    // unauthorized
                    if (httpCode == 401) {
                        throw MuseException("auth_error_error", MuseErrorType.AUTH_ERROR)
                    }

                    if ((httpCode == 500 || httpCode == 503) && errorBody != null) {
                        try {
                            val errJson = JSONObject(errorBody)
                            val serverCode = errJson.optString("code")
                            if (serverCode == "server_busy_free" || serverCode == "server_busy_paid") {
                                throw MuseException("server_busy", MuseErrorType.BUSY)
                            } else if (serverCode == "server_maintenance") {
                                throw MuseException(
                                    "server_maintenance",
                                    MuseErrorType.SERVER_MAINTENANCE
                                )
                            }
                        } catch (ignored: JSONException) {
                            // JSON 解析失败无所谓
                        }
                    }
                    Log.e(TAG, "Request failed: ${e.message}")
                    if (attempt == tryTimes - 1) throw e
                } catch (e: MuseException) {
                    throw e
                } catch (e: Exception) {
                    Log.e(TAG, "Request failed: ${e.message}")
                    if (attempt == tryTimes - 1) throw e
                }
            }
            throw MuseException("query task status error", MuseErrorType.TASK_QUERY_ERROR)
        }
    }

    /**
     * Uploads one local file as the multipart field "file". Returns the server-side path from the
     * response's file_path entry, or an empty string when that entry is missing.
     */
    suspend fun uploadFile(path: String): String {
        return withContext(Dispatchers.IO) {
            for (attempt in 0 until tryTimes) {
                checkCanceled("retry loop canceled")
                try {
                    checkCanceled("uploadFile file canceled")
                    val file = File(path)

                    val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val multipartBodyPart = MultipartBody.Part.createFormData("file", file.name, requestBody)

                    // Taken inside the loop, so each retry sends a fresh timestamp.
                    val timestamp = System.currentTimeMillis()

                    val response = apiService.uploadFile(
                        timestamp = timestamp,
                        file = multipartBodyPart
                    )

                    // The response must be a Map; anything else throws ClassCastException and is
                    // retried like a network failure.
                    @Suppress("UNCHECKED_CAST")
                    val data = response as Map<String, Any>
                    return@withContext data["file_path"]?.toString() ?: ""
                } catch (e: HttpException) {
                    val errorBody = e.response()?.errorBody()?.string()
                    val httpCode = e.code()

                    // unauthorized
                    if (httpCode == 401) {
                        throw MuseException("auth_error_error", MuseErrorType.AUTH_ERROR)
                    }

                    if ((httpCode == 500 || httpCode == 503) && errorBody != null) {
                        try {
                            val errJson = JSONObject(errorBody)
                            val serverCode = errJson.optString("code")
                            if (serverCode == "server_busy_free" || serverCode == "server_busy_paid") {
                                throw MuseException("server_busy", MuseErrorType.BUSY)
                            } else if (serverCode == "server_maintenance") {
                                throw MuseException(
                                    "server_maintenance",
                                    MuseErrorType.SERVER_MAINTENANCE
                                )
                            }
                        } catch (ignored: JSONException) {
                            // JSON 解析失败无所谓
                        }
                    }
                    Log.e(TAG, "Request failed: ${e.message}")
                    if (attempt == tryTimes - 1) throw e
                } catch (e: MuseException) {
                    throw e
                } catch (e: Exception) {
                    Log.e(TAG, "Request failed: ${e.message}")
                    if (attempt == tryTimes - 1) throw e
                }
            }
            throw MuseException("upload file error", MuseErrorType.UPLOAD_FILE_ERROR)
        }
    }

    fun progressFormat():Int { return 100}

    /**
     * Emits a Progress for each chunk read, then either one Success with the saved absolute path
     * or one Error, and then completes; failures are reported as Error values, not thrown. flowOn
     * moves the requests and the stream copying to Dispatchers.IO, so a collector on the main
     * thread only receives states.
     */
    fun downloadFile(url: String
    ): Flow<DownloadState> = flow {
        for (attempt in 0 until tryTimes) {
            var partialFile: File? = null
            try {
                checkCanceled("download file canceled")
                // Each attempt writes to a new file in the public Pictures directory, named from
                // the current time as IMG_<millis>.jpg, so a retry never appends to the previous
                // attempt's bytes.
                val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val fileName = "IMG_${System.currentTimeMillis()}.jpg"
                val file = File(directory, fileName)
                // Tracks the file being written so the catch below can delete it; it is cleared
                // once the copy finishes so that the finished image is kept.
                partialFile = file

                Log.d(TAG, "downloading file... $url")
                val response = apiService.downloadFile(url)
                // A non-2xx reply becomes a plain Exception, so unlike in the other calls a 401 or
                // 503 here is retried and finally reported as DOWNLOAD_FILE_ERROR.
                if (!response.isSuccessful) {
                    throw Exception("HTTP Error: ${response.code()}")
                }
                val responseBody = response.body() ?: throw Exception("Response body is null")
                // contentLength is -1 when the server sends no length, which keeps the progress at
                // 0 below.
                val totalBytes = responseBody.contentLength()
                var downloadedBytes = 0L

                responseBody.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8 * 1024)
                        var bytesRead: Int
                        // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                        while (input.read(buffer).also { bytesRead = it } >= 0) {
                            // Checked once per chunk, so a cancel stops a large download within
                            // one buffer read.
                            checkCanceled("download file canceled")

                            output.write(buffer, 0, bytesRead)
                            downloadedBytes += bytesRead
                            // Integer percent, truncated: 4096 of 16384 bytes gives 25, and 16383
                            // of 16384 gives 99, so 100 appears only when the last chunk arrives.
                            val progress = if (totalBytes > 0) {
                                (downloadedBytes.toDouble() / totalBytes * 100).toInt()
                            } else {
                                0 // totalBytes 未知或为0时，进度设为0
                            }
                            emit(DownloadState.Progress(downloadedBytes, totalBytes, progress))
                        }
                    }
                }
                // Both use blocks have closed the complete file by now, so it must survive the
                // catch.
                partialFile = null
                Log.d(TAG, "downloaded file. $url")
                emit(DownloadState.Success(file.absolutePath))
                // Ends the flow so that no further attempt runs after a success.
                return@flow
            } catch (e: Exception) {
                // Removes the partial file from the failed attempt; the next attempt starts a new
                // file, and its Progress restarts from zero.
                partialFile?.delete()
                // A cancellation is reported once as an Error and never retried.
                if (e is MuseException && e.type == MuseErrorType.CANCEL) {
                    emit(DownloadState.Error(e))
                    return@flow
                }
                Log.e(TAG, "failed to download file. ${e.message}")
                // Earlier failures are only logged; the last one is wrapped as DOWNLOAD_FILE_ERROR
                // with the cause attached, and the flow then completes.
                if (attempt == tryTimes - 1) emit(
                    DownloadState.Error(MuseException(
                        "download file error",
                        MuseErrorType.DOWNLOAD_FILE_ERROR,
                        0,
                        e))
                )
            }
        }
    }.flowOn(Dispatchers.IO)


    /**
     * Sends the server cancel request for taskId with the same three attempts and the same 401,
     * busy and maintenance mapping, rethrowing the last failure. It does not check isCanceled,
     * because cancel sets that flag just before calling it.
     */
    private suspend fun cancelTask(taskId: String) {
        withContext(Dispatchers.IO) {
            for (attempt in 0 until tryTimes) {
                try {
                    Log.d(TAG, "cancel task: task id: $taskId")
                    val payload = mapOf("task_id" to taskId)
                    apiService.cancelTask(payload)
                    // Leaves the retry loop after the first request that does not throw.
                    return@withContext
                } catch (e: HttpException) {
                    val errorBody = e.response()?.errorBody()?.string()
                    val httpCode = e.code()

                    // unauthorized
                    if (httpCode == 401) {
                        throw MuseException("auth_error_error", MuseErrorType.AUTH_ERROR)
                    }

                    if ((httpCode == 500 || httpCode == 503) && errorBody != null) {
                        try {
                            val errJson = JSONObject(errorBody)
                            val serverCode = errJson.optString("code")
                            if (serverCode == "server_busy_free" || serverCode == "server_busy_paid") {
                                throw MuseException("server_busy", MuseErrorType.BUSY)
                            } else if (serverCode == "server_maintenance") {
                                throw MuseException(
                                    "server_maintenance",
                                    MuseErrorType.SERVER_MAINTENANCE
                                )
                            }
                        } catch (ignored: JSONException) {
                            // JSON 解析失败无所谓
                        }
                    }
                    Log.e(TAG, "Request failed: ${e.message}")
                    if (attempt == tryTimes - 1) throw e
                } catch (e: MuseException) {
                    throw e
                } catch (e: Exception) {
                    Log.e(TAG, "Request failed: ${e.message}")
                    if (attempt == tryTimes - 1) throw e
                }
            }
        }
    }

    /**
     * Throws a CANCEL MuseException carrying msg while the flag is set; every retry loop rethrows
     * it without retrying.
     */
    private fun checkCanceled(msg: String) {
        if (isCanceled) {
            throw MuseException(msg, MuseErrorType.CANCEL)
        }
    }

    private suspend fun <T> retryIO(times: Int, block: () -> T): T? {
        for (attempt in 0 until times) {
            checkCanceled("retry loop canceled")
            try {
                return block()
            } catch (e: HttpException) {
                val errorBody = e.response()?.errorBody()?.string()
                val httpCode = e.code()

                // unauthorized
                if (httpCode == 401) {
                    throw MuseException("auth_error_error", MuseErrorType.AUTH_ERROR)
                }

                if ((httpCode == 500 || httpCode == 503) && errorBody != null) {
                    try {
                        val errJson = JSONObject(errorBody)
                        val serverCode = errJson.optString("code")
                        if (serverCode == "server_busy_free" || serverCode == "server_busy_paid") {
                            throw MuseException("server_busy", MuseErrorType.BUSY)
                        } else if (serverCode == "server_maintenance") {
                            throw MuseException(
                                "server_maintenance",
                                MuseErrorType.SERVER_MAINTENANCE
                            )
                        }
                    } catch (ignored: JSONException) {
                        // JSON 解析失败无所谓
                    }
                }
                Log.e(TAG, "Request failed: ${e.message}")
                if (attempt == times - 1) throw e
            } catch (e: MuseException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Request failed: ${e.message}")
                if (attempt == times - 1) throw e
            }
        }
        return null
    }

}
