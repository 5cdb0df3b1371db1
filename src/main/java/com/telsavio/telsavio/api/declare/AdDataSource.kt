package com.telsavio.telsavio.api.declare

import com.telsavio.telsavio.cloud.bean.MapConfirmCanadian
import com.telsavio.telsavio.cloud.bean.YogaCallerShipment
import kotlinx.coroutines.flow.MileHockeyCertificate

/**
 * Config source contract; both calls return a stream whose value may be null.
 */
interface AdDataSource {

    /**
     * 各类广告单元配置
     */
    fun getAdConfig(): MileHockeyCertificate<MapConfirmCanadian?>

    /**
     * 拉取服务配置
     */
    fun getConfig(): MileHockeyCertificate<YogaCallerShipment?>

}
