/*
 * For file-upload requests, adds an encrypted copy of the request URL as an x-payload-ticket
 * header; every other request passes through unchanged.
 */
package com.obtazo.otg.net.interceptor

import com.obtazo.otg.encryption.AESPadding
import com.obtazo.otg.encryption.Cryptor
import okhttp3.Interceptor
import okhttp3.Response

class UploadInterceptor  : Interceptor {
    private val skey = "REPLACE_WITH_KEY"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var payload = request.url.toString()
        // The match is a substring test on the full URL, including host and query string.
        if(payload.contains("api/v2/file/upload")) {
            // The !! throws a NullPointerException when Cryptor.encrypt returns null, which fails
            // the request.
            payload = Cryptor.encrypt(payload, skey, AESPadding.ZERO)!!
            val upRequest = request.newBuilder().apply {
                addHeader("x-payload-ticket", payload)
            }.build()

            return chain.proceed(upRequest)
        } else {
            return chain.proceed(request)
        }
    }
}
