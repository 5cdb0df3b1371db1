/*
 * HttpProvider for the business host. It returns one lazily built OkHttp builder with a 10 s
 * connect timeout, 30 s read and write timeouts, and logging through PlainLogger.
 */
package com.bribeza.repository.http.core

import com.bribeza.http.HttpProvider
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * Client configuration of the business APIs: the business host, JSON bodies sent as they are,
 * BODY-level logging.
 */
class CoreServerConfig : HttpProvider {

    /**
     * Cached after the first clientBuilder call; timeout fields changed later never reach it.
     */
    var cachedBuilder: OkHttpClient.Builder? = null
    var connectTimeout: Long = 10000
    var readTimeout: Long = 30000
    var writeTimeout: Long = 30000

    override fun getKey(): String {
        return "yolo_http_key"
    }

    /**
     * serverClass is ignored; all services share the business host.
     */
    override fun baseUrl(serverClass: Class<*>): String {
        return com.bribeza.repository.http.constants.HostConstants.businessHostValue()
    }

    override fun clientBuilder(): OkHttpClient.Builder {
        if (cachedBuilder == null) {
            cachedBuilder = OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(
                    HttpLoggingInterceptor(com.bribeza.repository.http.logger.PlainLogger())
                        .setLevel(HttpLoggingInterceptor.Level.BODY)
                )
        }
        // Returns the same builder each time, so the logging interceptor is never added twice.
        return cachedBuilder!!
    }
}
