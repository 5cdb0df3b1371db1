/*
 * Fetches recorder categories remotely and exposes them as a flow of plain lists. One shared
 * instance comes from getInstance; getRecorderCategories turns the request into a flow of paged
 * responses, and transformer strips the page wrapper before values reach the collector.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.util.execute
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory
import com.bribeza.video.repository.data.source.declare.RecorderDataSource

import com.bribeza.video.repository.data.reponse.common.PageList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecorderRemoteDataSource : RecorderDataSource {

    companion object {
        @Volatile
        private var instance: RecorderRemoteDataSource? = null

        fun getInstance(): RecorderRemoteDataSource = instance ?: synchronized(this) {
            instance ?: RecorderRemoteDataSource().also { instance = it }
        }
    }

    override fun getRecorderCategories(): Flow<List<RecorderCategory>> {
        // Device info is sent along with this request.
        val responseFlow = (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.ShotSameApi::class.java)
                .getShotSameCategories(RequestContent.withDeviceInfo())).execute()
        return transformer(responseFlow)
    }

    // Unwraps each response into its list of categories.
    private fun transformer(
        responseFlow: Flow<PageList<RecorderCategory>>
    ) = object : Flow<List<RecorderCategory>> {
        // Each collect re-collects responseFlow and emits one list per response, in upstream
        // order.
        override suspend fun collect(collector: FlowCollector<List<RecorderCategory>>) {
            responseFlow.collect(object : FlowCollector<PageList<RecorderCategory>> {
                override suspend fun emit(value: PageList<RecorderCategory>) {
                    collector.emit(value.list)
                }
            })
        }
    }
}
