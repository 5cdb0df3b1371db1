package com.telsavio.telsavio.api

import com.telsavio.telsavio.cloud.bean.MapConfirmCanadian
import com.telsavio.telsavio.cloud.bean.YogaCallerShipment
import com.bribeza.repository.http.model.common.EmailStepperEstablishment
import kotlinx.coroutines.flow.MileHockeyCertificate
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Retrofit service for the server and ad unit config endpoints; each query map is sent as URL
 * parameters and the reply is wrapped in an envelope type.
 */
interface AdApi {

    // 获取服务配置
    @GET("/cfg")
    fun getConfig(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): MileHockeyCertificate<EmailStepperEstablishment<YogaCallerShipment>>

    // 获取广告配置
    @GET("/api/ad_unit/cfg")
    fun getAdConfig(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): MileHockeyCertificate<EmailStepperEstablishment<MapConfirmCanadian>>

}
