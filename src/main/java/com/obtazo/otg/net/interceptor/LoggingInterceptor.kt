/*
 * Logs the URL and body of each HTTP request, then the status and body of each response, skipping
 * content judged binary. Request bodies are read by writing them into a separate Buffer. Response
 * bodies are read with peekBody, so the response handed back still has its body unread.
 */
package com.obtazo.otg.net.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer

class LoggingInterceptor  : Interceptor {
    private val TAG = "HttpLogger"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        Log.i(TAG, "Request:")
        Log.i(TAG, "url = ${request.url}")
        request.body?.let { body ->
            val contentType = body.contentType()
            // Multipart and media bodies are replaced by a size note, because decoding them as
            // UTF-8 would log garbage.
            if (shouldLogRequestBody(contentType)) {
                val buffer = Buffer()
                body.writeTo(buffer)
                val bodyString = buffer.readUtf8()
                Log.d(TAG, "data = ${bodyString}")
            } else {
                Log.d(TAG, "data = [Binary/Multipart content, not logged] (${body.contentLength()} bytes)")
            }
        }

        val response: Response
        // A network failure is logged with its stack trace and then rethrown, so callers still see
        // the exception.
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            Log.i(TAG, "ResponseError: ${e.message}")
            Log.i(TAG, "StackTrace: ${Log.getStackTraceString(e)}")
            throw e
        }

        Log.i(TAG, "Response:")
        Log.i(TAG, "statusCode:${response.code}")
        val contentType = response.header("Content-Type")
        // A response without a Content-Type header is treated as binary and its body is not
        // logged.
        if (contentType != null && shouldLogResponseBody(contentType)) {
            // Long.MAX_VALUE sets no limit, so the whole response body is copied into memory
            // before it is logged.
            val body = response.peekBody(Long.MAX_VALUE)
            Log.d(TAG, "data:${body.string()}")
        } else {
            Log.d(TAG, "data: [Binary content, not logged]")
        }
        return response
    }

    /**
     * 判断是否应该记录请求体
     * 不记录二进制内容（如multipart文件上传）以避免乱码
     */
    private fun shouldLogRequestBody(contentType: MediaType?): Boolean {
        // A request body with no media type is treated as text and logged.
        if (contentType == null) return true

        // The type is lowercased, so "Image/PNG" is caught by the "image/" check.
        val type = contentType.toString().lowercase()
        // 不记录二进制内容
        if (type.startsWith("multipart/") ||
            type.startsWith("image/") ||
            type.startsWith("video/") ||
            type.startsWith("audio/") ||
            type.startsWith("application/octet-stream")) {
            return false
        }
        return true
    }

    /**
     * 判断是否应该记录响应体
     * 只记录文本类型内容
     */
    private fun shouldLogResponseBody(contentType: String): Boolean {
        // The raw header is compared without changing case. "application/json; charset=utf-8"
        // matches, but "APPLICATION/JSON" does not.
        return contentType.startsWith("text/") ||
               contentType.startsWith("application/json") ||
               contentType.startsWith("application/xml") ||
               contentType.startsWith("application/x-www-form-urlencoded")
    }
}
