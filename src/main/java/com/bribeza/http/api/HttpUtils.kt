/*
 * Keeps a list of ApiModel instances for each service interface class, so asking again for the
 * same interface and base URL returns the existing model and therefore its existing proxy. The map
 * and each list are synchronized wrappers created lazily, and clear discards them all.
 */
package com.bribeza.http.api

import android.text.TextUtils
import okhttp3.OkHttpClient
import java.util.Collections

/**
 *
 * 类描述：
 * ApiService 每个在这里进行创建 (代表的是每一个请求路由)
 * *每个service(Url) 对应的将是不同的 Client
 */
internal object HttpUtils {

    /**
     * ApiService 集合，用于复用
     */
    @Volatile
    private var modelsByClass: MutableMap<Class<*>, MutableList<ApiModel<*>>>? = null

    private fun modelsFor(clazz: Class<*>): MutableList<ApiModel<*>> {
        // An unknown class gets a fresh list that is not yet in the map; callers put it back
        // themselves after adding to it.
        var list: MutableList<ApiModel<*>>? = registry()[clazz] ?: //不存在
                return Collections.synchronizedList(ArrayList())
        return list!!
    }

    fun clear() {
        modelsByClass?.clear()
        modelsByClass = null
    }

    private fun registry(): MutableMap<Class<*>, MutableList<ApiModel<*>>> {
        if (modelsByClass == null) {
            modelsByClass = Collections.synchronizedMap(HashMap(16))
        }
        return modelsByClass!!
    }

    private fun register(model: ApiModel<*>) {
        val serviceClass: Class<*> = model.create()!!.javaClass
        val models: MutableList<ApiModel<*>> = modelsFor(serviceClass)
        if (!models.contains(model)) {
            models.add(model)
        }
        registry()[serviceClass] = models
    }

    fun <T> apiModel(
        okHttpClient: OkHttpClient? = null,
        serviceClass: Class<T>,
        baseUrl: String,
        key: String = HttpDefaults.DEFAULT_KEY
    ): ApiModel<T> {
        val models: MutableList<ApiModel<*>> = modelsFor(serviceClass)
        var apiModelCache: ApiModel<T>? = null
        for (next in models) {
            val apiModel = next as ApiModel<T>
            // The first model whose base URL equals the requested one wins. Client and key are not
            // compared, so a cached model keeps the client and key it was first built with.
            if (baseUrl == if (TextUtils.isEmpty(next.baseUrl)) "" else next.baseUrl) {
                apiModelCache = apiModel
                break
            }
        }
        if (apiModelCache == null) {
            apiModelCache = ApiModel(key, okHttpClient, baseUrl, serviceClass)
        }
        // The model is added only if no equal one is already listed, and filed under serviceClass.
        if (!models.contains(apiModelCache)) {
            models.add(apiModelCache)
        }
        registry()[serviceClass] = models
        return apiModelCache
    }

}
