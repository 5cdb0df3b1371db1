/*
 * Declares the source that supplies ad unit and server configuration as streams of nullable beans.
 */
package com.telsavio.telsavio.api.declare

import com.telsavio.telsavio.cloud.bean.AdCloudResponse
import com.telsavio.telsavio.cloud.bean.TelsaVioConfig
import kotlinx.coroutines.flow.Flow

/**
 * Consumers collect these flows.
 */
interface AdDataSource {

    /**
     * 各类广告单元配置
     */
    fun getAdConfig(): Flow<AdCloudResponse?>

    /**
     * 拉取服务配置
     */
    fun getConfig(): Flow<TelsaVioConfig?>

}
