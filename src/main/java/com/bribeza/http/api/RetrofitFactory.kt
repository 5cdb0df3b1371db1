/*
 * Caches an OkHttpClient and a Retrofit.Builder for each key in concurrent maps, creating defaults
 * on first use, and combines them with a base URL into Retrofit instances. Callers can replace the
 * builder or client for a key in advance with putBuilder and putClient. Passing null to either of
 * those stores a newly made default instead.
 */
package com.bribeza.http.api

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * 类描述：
 * Retrofit组装基础数据
 */
internal object RetrofitFactory {
    /**
     * Connect and read timeouts are given in milliseconds, so each one is 20 seconds.
     */
    const val CONNECT_TIMEOUT: Long = 20000
    const val READ_TIMEOUT: Long = 20000
    const val KEEP_ALIVE_MINUTES = 5L
    const val MAX_IDLE_CONNECTIONS = 10

    /**
     * OkHttp client 集合
     */
    private val clients: MutableMap<String, OkHttpClient> = ConcurrentHashMap()

    /**
     * Retrofit 构建器
     */
    private val builders: MutableMap<String, Retrofit.Builder> = ConcurrentHashMap()

    fun builder(key: String = HttpDefaults.DEFAULT_KEY): Retrofit.Builder {
        var builder = builders[key]
        // A missing builder is created and stored under the key, so later calls for that key share
        // the same mutable instance.
        if (builder == null) {
            builder = newBuilder()
        }
        if (!builders.containsKey(key)) builders[key] = builder
        return builder
    }

    fun putBuilder(key: String = HttpDefaults.DEFAULT_KEY, builder: Retrofit.Builder?) {
        val builderCache = builder ?: newBuilder()
        builders[key] = builderCache
    }

    fun newBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
    }

    fun client(key: String = HttpDefaults.DEFAULT_KEY): OkHttpClient {
        var client = clients[key]
        if (client == null) {
            client = clientBuilder().build()
        }
        if (!clients.containsKey(key)) putClient(key, client)
        return client
    }

    fun putClient(key: String = HttpDefaults.DEFAULT_KEY, client: OkHttpClient?) {
        val clientCache = client ?: clientBuilder().build()
        clients[key] = clientCache
    }

    /**
     * Each call returns a new builder with its own connection pool, which holds up to 10 idle
     * connections and keeps them alive for 5 minutes.
     */
    fun clientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .connectionPool(
                ConnectionPool(
                    MAX_IDLE_CONNECTIONS,
                    KEEP_ALIVE_MINUTES,
                    TimeUnit.MINUTES
                )
            )
    }

    fun retrofit(
        baseUrl: String,
        client: OkHttpClient?,
        key: String = HttpDefaults.DEFAULT_KEY
    ): Retrofit {
        val clientCache = client ?: client(key)
        if (!clients.containsKey(key)) {
            putClient(key, client)
        }
        val retrofitBuilder = builder(key)
        // The shared builder is changed by baseUrl and client before build, so locking on it stops
        // another thread from swapping the URL or client between those steps.
        return synchronized(retrofitBuilder) {
            retrofitBuilder
                .baseUrl(baseUrl)
                .client(clientCache)
                .build()
        }
    }

    @Suppress("unused")
    fun defaultRetrofit(baseUrl: String?): Retrofit {
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw NullPointerException("baseUrl is null or \"\".")
        }
        val retrofitBuilder = builder()
        return synchronized(retrofitBuilder) {
            retrofitBuilder.baseUrl(baseUrl).client(client()).build()
        }
    }
}
