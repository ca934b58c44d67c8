/*
 * Holds one shared pair of Retrofit clients, built by init() from HttpConfig, and hands out cached
 * service proxies from them. Every request passes through a header interceptor that adds the
 * language, the app version and, when present, the API key, then through the deprecation and
 * logging interceptors. Only the AI client adds the upload interceptor after them. init() must run
 * before any get...Service call, because aiServer and neroServer are lateinit and unassigned until
 * then.
 */
package com.obtazo.otg.net

import android.content.pm.PackageManager
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.aimagic.taskcore.client.BaseService
import com.obtazo.otg.net.interceptor.DeprecationInterceptor
import com.obtazo.otg.net.interceptor.LoggingInterceptor
import com.obtazo.otg.net.interceptor.UploadInterceptor
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HttpServerManager private constructor() {

    /**
     * Reads languageCode, currentAppVersion and the API key on each request, so values set by init
     * or later take effect without rebuilding the clients.
     */
    private val headerInterceptor: Interceptor
    private var currentAppVersion = ""
    /**
     * Stays en until init replaces it with the default locale's tag, such as en-US.
     */
    private var languageCode = "en"
    lateinit var aiServer: Retrofit
    lateinit var neroServer: Retrofit

    private val services = ConcurrentHashMap<String, BaseService>()

    init {
        headerInterceptor = Interceptor { chain ->
            val original: Request = chain.request()
            val builder = original.newBuilder()
                .addHeader("Accept-Language", languageCode)
                .addHeader("x-version", currentAppVersion)

            // The key header is added only when a key exists.
            if (OTGApplication.getInstance().apiKey != null) {
                builder.addHeader(
                    "x-neroai-api-key",
                    OTGApplication.getInstance().apiKey!!
                )
            }
            val request: Request = builder.build()
            chain.proceed(request)
        }
    }

    companion object {
        @Volatile
        private var instance: HttpServerManager? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: HttpServerManager().also { instance = it }
            }
    }


    fun init() {
        try {
            val pm = OTGApplication.getInstance().packageManager
            val pi = pm.getPackageInfo(OTGApplication.getInstance().packageName, 0)
            currentAppVersion = pi.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        languageCode = Locale.getDefault().toLanguageTag()

        val builder = OkHttpClient.Builder()
            .connectTimeout(HttpConfig.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(HttpConfig.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .addInterceptor(headerInterceptor)
            .addInterceptor(DeprecationInterceptor())
            .addInterceptor(LoggingInterceptor())

        // Builds a client from the shared builder and derives a copy with UploadInterceptor added
        // last, so only this server's requests pass through it.
        aiServer = Retrofit.Builder().baseUrl(HttpConfig.aiBaseUrl)
            .client(builder.build().newBuilder().addInterceptor(UploadInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create()).build()

        neroServer = Retrofit.Builder().baseUrl(HttpConfig.neroBaseUrl)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create()).build()
    }

    /**
     * Proxies are cached by class name in one map shared with getNeroService, so a class first
     * created from either server is returned from the cache by both methods. Two threads that miss
     * at the same time may each create a proxy, and the later put replaces the earlier.
     */
    fun <T : BaseService> getAIService(serviceClazz: Class<T>): T {
        var service: T? = services[serviceClazz.name] as T?
        if (service == null) {
            service = aiServer.create(serviceClazz)
            services[serviceClazz.name] = service as BaseService
        }
        return service
    }

    fun <T : BaseService> getNeroService(serviceClazz: Class<T>): T {
        var service: T? = services[serviceClazz.name] as T?
        if (service == null) {
            service = neroServer.create(serviceClazz)
            services[serviceClazz.name] = service as BaseService
        }
        return service
    }
}
