/*
 * Supplies optional OkHttp interceptors; InterceptorRegistry adds nothing when a provider returns
 * null.
 */
package com.bribeza.repository.http.intercept

import okhttp3.Interceptor

interface InterceptorProvider {
    fun interceptor(): Interceptor?
    fun alternateInterceptor(): Interceptor?
}
