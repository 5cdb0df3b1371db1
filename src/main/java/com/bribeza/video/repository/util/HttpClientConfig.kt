/*
 * Supplies the base URL, key and OkHttp client builder for the HTTP layer. The builder is created
 * on the first clientBuilder() call with 8-second connect, read and write timeouts and an
 * AuthInterceptor, then cached. Timeouts must therefore be set before that first call.
 */
package com.bribeza.video.repository.util

import com.bribeza.http.HttpProvider

import java.util.concurrent.TimeUnit

import okhttp3.Dns
import okhttp3.OkHttpClient.Builder

class HttpClientConfig : HttpProvider {
    var connectTimeoutMillis = 8_000L

    var readTimeoutMillis = 8_000L

    var writeTimeoutMillis = 8_000L

    var dns: Dns? = null

    override fun baseUrl(serverClass: Class<*>): String {
        return com.bribeza.repository.http.constants.HostConstants.businessHostValue()
    }

    override fun getKey(): String = "yolo_http_key"

    /**
     * Once cached, the same mutable builder is returned, so anything a caller adds to it stays for
     * later callers; setting this to null forces a rebuild.
     */
    var clientBuilder: Builder? = null

    override fun clientBuilder(): Builder {
        if (clientBuilder == null) {
            clientBuilder = createClientBuilder()
        }
        return clientBuilder!!
    }

    /**
     * Each call returns a fresh builder with its own AuthInterceptor.
     */
    fun createClientBuilder(): Builder {
        return Builder()
            .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
            .addInterceptor(AuthInterceptor())
    }
}
