/*
 * Retrofit service with two GET endpoints whose query strings come from a map; each returns a Flow
 * of HttpResult wrapping a config bean.
 */
package com.telsavio.telsavio.api

import com.telsavio.telsavio.cloud.bean.AdCloudResponse
import com.telsavio.telsavio.cloud.bean.TelsaVioConfig
import com.bribeza.repository.http.model.common.HttpResult
import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface AdApi {

    // 获取服务配置
    @GET("/cfg")
    fun getConfig(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Flow<HttpResult<TelsaVioConfig>>

    // 获取广告配置
    @GET("/api/ad_unit/cfg")
    fun getAdConfig(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Flow<HttpResult<AdCloudResponse>>

}
