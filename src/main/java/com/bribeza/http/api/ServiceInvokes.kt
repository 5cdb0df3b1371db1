/*
 * Holds at most one IServiceInvoke per key and lets ApiModel offer each service call to it before
 * the real method runs. The registry map stays null until the first register and goes back to null
 * on clear. The two builder methods only forward to RetrofitFactory.putBuilder, so callers can set
 * the Retrofit.Builder used for a key.
 */
package com.bribeza.http.api

import retrofit2.Retrofit
import java.lang.reflect.Method
import java.util.Collections
import java.util.LinkedHashMap

/**
 * 类描述：方法执行器/方法分发
 *
 */
internal class ServiceInvokes {

    companion object {

        /**
         * 方法拦截器集合
         */
        private var registry: MutableMap<String, IServiceInvoke>? = null

        /**
         * 拦截接口执行
         *
         * @param key Service 配对Key
         * @param serviceProxy Service 代理对象
         * @param method 执行方法
         * @param args 方法参数
         * @param apiModel Service 完整结构
         * @return 是否拦截成功（null 为未拦截）
         */
        fun dispatch(
            key: String,
            serviceProxy: Any?,
            method: Method,
            args: Array<Any>?,
            apiModel: ApiModel<*>
        ):
                Any? {
            // Any Throwable from the interceptor is printed and turned into null, so ApiModel then
            // falls back to calling the real service method.
            try {
                if (registry != null) {
                    val interceptor = registry?.let { it[key] }
                    if (interceptor != null) {
                        return interceptor.intercept(serviceProxy, method, args, apiModel)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return null
        }

        private fun registryOrCreate(): MutableMap<String, IServiceInvoke> {
            if (registry == null) {
                registry = Collections.synchronizedMap(LinkedHashMap())
            }
            return registry!!
        }

        /**
         * 方法拦截部件配置，一个Key只能存在一个拦截器，重复添加会覆盖之前配置的
         * @param key 拦截关键Key
         * @param iServiceInvoke 方法拦截处理的部件
         */
        fun register(key: String, iServiceInvoke: IServiceInvoke) {
            // Registering again under the same key replaces the earlier interceptor.
            registryOrCreate()[key] = iServiceInvoke
        }

        /**
         * 清空全部配置
         */
        fun clear() {
            registry?.clear()
            registry = null
        }

        /**
         * 设置默认Key的builder
         */
        fun putDefaultBuilder(builder: Retrofit.Builder?) {
            // Leaving out the key makes putBuilder use HttpDefaults.DEFAULT_KEY.
            RetrofitFactory.putBuilder(builder = builder)
        }

        /**
         * 设置指定的builder
         */
        fun setBuilder(key: String, builder: Retrofit.Builder?) {
            RetrofitFactory.putBuilder(key, builder)
        }

    }

}
