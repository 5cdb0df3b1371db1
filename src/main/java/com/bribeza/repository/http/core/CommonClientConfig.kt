/*
 * HttpProvider for plain calls to the common host. It builds one OkHttp builder with millisecond
 * timeouts and an interceptor that logs at BODY level through PlainLogger, then hands that same
 * builder to every caller.
 */
package com.bribeza.repository.http.core

import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * Plain client configuration with no body encryption; it only adds BODY-level logging.
 */
class CommonClientConfig : com.bribeza.http.HttpProvider {

    /**
     * Cached on first builder() call, so timeout changes made afterwards are ignored.
     */
    var cachedBuilder: OkHttpClient.Builder? = null
    /**
     * Milliseconds: 8 s to connect and 30 s each for read and write; only values set before the
     * first clientBuilder call are used.
     */
    var connectTimeout: Long = 8000
    var readTimeout: Long = 30000
    var writeTimeout: Long = 30000
    var dns: Dns? = null

    override fun getKey(): String {
        return "yolo_http_key"
    }

    /**
     * serverClass is ignored; every service gets the common host.
     */
    override fun baseUrl(serverClass: Class<*>): String {
        return com.bribeza.repository.http.constants.HostConstants.commonHostValue()
    }

    /**
     * Later calls return the same builder instance, so interceptors are added only once.
     */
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
        // Non-null by now because the branch above fills it; callers share this one builder, so
        // any change one makes applies to every later user.
        return cachedBuilder!!
    }
}
