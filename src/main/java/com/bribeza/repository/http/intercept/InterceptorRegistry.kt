/*
 * Holds two ordered lists of interceptor providers and copies their interceptors onto an
 * OkHttpClient.Builder. A provider must be registered before applyInterceptors runs, or its
 * interceptor is not added to that builder.
 */
package com.bribeza.repository.http.intercept

import okhttp3.OkHttpClient

object InterceptorRegistry {
    private val interceptors = mutableListOf<InterceptorProvider>()
    private val networkInterceptors: MutableList<InterceptorProvider> = mutableListOf()

    fun addNetworkInterceptor(interceptor: InterceptorProvider) {
        networkInterceptors.add(interceptor)
    }

    fun clearNetworkInterceptors() {
        networkInterceptors.clear()
    }

    fun addInterceptor(interceptor: InterceptorProvider) {
        interceptors.add(interceptor)
    }

    fun clearInterceptors() {
        interceptors.clear()
    }

    @JvmStatic
    fun clearAll() {
        clearInterceptors()
        clearNetworkInterceptors()
    }

    @JvmStatic
    fun applyInterceptors(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        interceptors.forEach { interceptor ->
            interceptor.interceptor()?.let {
                builder.addInterceptor(it)
            }
        }

        networkInterceptors.forEach { interceptors ->
            interceptors.interceptor()?.let {
                builder.addNetworkInterceptor(it)
            }
        }
        return builder
    }
}
