/*
 * Fetches filter categories remotely and exposes them as a flow of lists. getInstance keeps one
 * shared instance; getObjects runs the request through execute to get a flow of paged responses,
 * and transformer reduces each response to its list.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.util.execute
import com.bribeza.video.repository.data.reponse.FilterCategory
import com.bribeza.video.repository.data.source.api.MusicPhotoApi
import com.bribeza.video.repository.data.source.declare.RecorderTemplateDataSource

import com.bribeza.video.repository.data.reponse.common.PageList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecorderTemplateRemoteDataSource : RecorderTemplateDataSource {

    companion object {
        @Volatile
        private var instance: RecorderTemplateRemoteDataSource? = null

        /**
         * Double-checked locking: the check inside synchronized stops racing threads from building
         * two instances.
         */
        fun getInstance(): RecorderTemplateRemoteDataSource = instance ?: synchronized(this) {
            instance ?: RecorderTemplateRemoteDataSource().also { instance = it }
        }
    }

    /**
     * Returning transformer's Flow<List<FilterCategory>> as Flow<List<Any>> compiles because Flow
     * and List are both covariant in their element type.
     */
    override fun getObjects(): Flow<List<Any>> {
        val responseFlow = (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(MusicPhotoApi::class.java)
                .getFilterCategories()).execute()
        return transformer(responseFlow)
    }

    // Unwraps each response into its list of filter categories.
    private fun transformer(
        responseFlow: Flow<PageList<FilterCategory>>
    ) = object : Flow<List<FilterCategory>> {
        override suspend fun collect(collector: FlowCollector<List<FilterCategory>>) {
            responseFlow.collect(object : FlowCollector<PageList<FilterCategory>> {
                override suspend fun emit(value: PageList<FilterCategory>) {
                    // An empty page still emits, as an empty list.
                    collector.emit(value.list)
                }
            })
        }
    }
}
