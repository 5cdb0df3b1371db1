/*
 * Keeps one instance per HttpProvider class, built by reflection on the first request and reused
 * afterwards; clear drops this registry along with the model cache in HttpUtils and the
 * interceptors in ServiceInvokes.
 */
package com.bribeza.http

import com.bribeza.http.api.HttpUtils
import com.bribeza.http.api.ServiceInvokes
import java.util.Collections
import java.util.HashMap

/**
 * 类描述：缓存方便多个地方调用
 *
 */
object ProviderCache {

    /**
     * 业务配置缓存
     */
    private var providers: MutableMap<Class<*>, HttpProvider>? = null

    /**
     * 获取业务层的定制配置
     * - 获取到的配置都是单例的（不用担心创建多次）
     * @param type 目标业务类型 [HttpProvider]
     * @param T 具体业务类型
     * @return 业务层配置
     */
    fun <T : HttpProvider> provider(type: Class<T>): T {
        var obj = registry()[type]
        // Only a missing entry triggers construction through the no-argument constructor; later
        // calls for the same class return the stored instance.
        if (obj == null) {
            try {
                obj = type.newInstance()
                registry()[type] = obj!!
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return obj!! as T
    }

    /**
     * 清空所有缓存
     */
    fun clear() {
        // apiModel 结构最终在这里清空（但是是间接清空，直接是clear service 和 model）
        HttpUtils.clear()
        ServiceInvokes.clear()
        providers?.clear()
        // Nulled so that the next registry call builds a fresh synchronized map.
        providers = null
    }

    private fun registry(): MutableMap<Class<*>, HttpProvider> {
        if (providers == null) {
            providers = Collections.synchronizedMap(HashMap(16))
        }
        return this.providers!!
    }

}
