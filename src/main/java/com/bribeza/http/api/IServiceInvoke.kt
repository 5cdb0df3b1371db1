package com.bribeza.http.api

import java.lang.reflect.Method

/**
 * 接口代替执行器/拦截器
 *
 */
interface IServiceInvoke {

    /**
     * 拦截接口执行
     * @param serviceProxy Service 代理对象
     * @param method 执行方法
     * @param args 方法参数
     * @param apiModel Service 完整结构
     * @return 具体执行的方法及返回结果（null 为未拦截）
     */
    fun intercept(
        serviceProxy: Any?, method: Method, args: Array<Any>?,
        apiModel: ApiModel<*>
    ): Any?
}
