/*
 * Turns a Retrofit service interface into a dynamic proxy bound to one base URL, client and key.
 * Each call on the proxy builds the real service through RetrofitFactory. It first offers the call
 * to the interceptor registered for the key and runs the real method only when that returns null.
 * The client is filled in lazily, and the proxy is made once and then reused.
 */
package com.bribeza.http.api

import okhttp3.OkHttpClient
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * 类描述：编译Api，方便代理设置参数
 *
 */
class ApiModel<T>(
    val key: String = HttpDefaults.DEFAULT_KEY,
    var client: OkHttpClient?,
    val baseUrl: String,
    val serviceClass: Class<T>
) {

    var proxy: T? = null

    private fun invokeService(
        apiModel: ApiModel<T>,
        proxy: Any?,
        method: Method,
        args: Array<Any>?
    ): Any? {
        val service =
            RetrofitFactory
                .retrofit(apiModel.baseUrl, apiModel.okClient(), apiModel.key)
                .create(apiModel.serviceClass)
        val obj = ServiceInvokes.dispatch(apiModel.key, service, method, args, apiModel.asApiModel())
        if (null != obj) {
            return obj
        }
        // A null args array means a method with no arguments, so the reflective call is made
        // without spreading an array.
        return if (null != args) {
            method.invoke(service, *args.copyOf(args.size))
        } else {
            method.invoke(service)
        }

    }
    fun invocationHandler(): InvocationHandler{
        val apiModel = this
        return InvocationHandler { proxy, method, args ->
            invokeService(apiModel, proxy, method, args)
        }
    }

    fun create(): T {
        if (proxy == null) {
            proxy =
                Proxy.newProxyInstance(
                    serviceClass.classLoader,
                    arrayOf<Class<*>>(serviceClass),
                    invocationHandler()
                ) as T
        }
        return proxy!!
    }

    fun okClient(): OkHttpClient {
        // When no client was passed in, the factory's default-key client is fetched and stored, so
        // later calls reuse it.
        if(client == null){
            client = RetrofitFactory.client()
        }
        return client!!
    }
    fun asApiModel(): ApiModel<T>{
        return this
    }

    /**
     * Equality ignores key and proxy: two models match when client, base URL and service class are
     * equal, which HttpUtils relies on to avoid listing the same model twice.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ApiModel<*>

        if (client != other.client) return false
        if (baseUrl != other.baseUrl) return false
        if (serviceClass != other.serviceClass) return false

        return true
    }

    override fun hashCode(): Int {
        var result = client?.hashCode() ?: 0
        result = 31 * result + baseUrl.hashCode()
        result = 31 * result + serviceClass.hashCode()
        return result
    }

}
