package com.bribeza.http

import android.text.TextUtils
import com.bribeza.http.api.HttpDefaults
import com.bribeza.http.api.HttpUtils
import okhttp3.OkHttpClient

/**
 * 类描述：网络请求业务对象如何请求服务器/请求接口的提供者
 *
 */
interface HttpProvider {

    /**
     * 获取 Http Key (对应一个OkHttpClient以及多个Service)
     * * 用于复用Client（起码相同的Url）
     * @return Http Key
     */
    fun getKey(): String {
        return HttpDefaults.DEFAULT_KEY
    }

    /**
     * 获取 OkHttp client builder
     * @return OkHttp client builder
     */
    fun clientBuilder(): OkHttpClient.Builder

    /**
     * 获取 baseUrl
     * @param serverClass Http接口
     * @return 基础请求地址
     */
    fun baseUrl(serverClass: Class<*>): String

    /**
     * 获取业务层的定制的Service实例
     * @param serverClass service 类
     * @param pathKeys 追加在 baseUrl 后的路径
     * @return service 动态代理
     */
    fun <T> service(serverClass: Class<T>, vararg pathKeys: String?): T {
        val baseUrlBuilder = StringBuffer()
        baseUrlBuilder.append(baseUrl(serverClass))
        for (pathKey in pathKeys) {
            if (TextUtils.isEmpty(pathKey)) {
                continue
            }
            baseUrlBuilder.append(pathKey).append("/")
        }
        // A new client is built on every call, but HttpUtils reuses an existing model for the same
        // class and URL, and that model keeps its first client.
        val okHttpClient: OkHttpClient = clientBuilder().build()
        return HttpUtils.apiModel(
            okHttpClient,
            serverClass, baseUrlBuilder.toString(), getKey()
        )
            .create()
    }

}
