/*
 * Watches each response for the Deprecation header and logs the result, always returning the
 * response unchanged.
 */
package com.obtazo.otg.net.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

class DeprecationInterceptor : Interceptor {
    private val TAG = "Deprecation"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val response = chain.proceed(request)

        val deprecation = response.header("Deprecation")
        // Only the exact header value "true" counts; a missing header or any other value is
        // ignored.
        if (deprecation == "true") {
            // On a successful response, the Sunset header is logged only when it is present and
            // non-empty. On a failed response, the log reports a forced deprecation.
            if (response.isSuccessful) {
                val sunset = response.header("Sunset")
                if (!sunset.isNullOrEmpty()) {
                    Log.i(TAG, "this api is in Deprecation, $sunset")
                }
            } else {
                Log.i(TAG, "this api is in force deprecation")
            }
        }

        return response
    }
}
