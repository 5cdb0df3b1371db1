/*
 * Wraps AudioApi calls for paged music, audio categories and usage reports, each resolved through
 * ProviderCache with CoreServerConfig. Requests that carry parameters are built with
 * RequestContent.withDeviceInfo. Responses become flows through execute, or through executeUnit
 * when there is no payload. A single lazily created instance is handed out by getInstance, typed
 * as MusicDataSource.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.util.execute
import com.bribeza.repository.http.util.executeUnit
import com.bribeza.repository.http.model.common.Page
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.MusicBean
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.data.request.MusicCategoryIdOrAudioIdParams
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.source.declare.MusicDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MusicRemoteDataSource : MusicDataSource {

    override fun getMusicPage(
            params: CategoryIdParams,
            page: Page,
    ): Flow<PageList<MusicBean>> {
        // The result of execute is returned unmapped, so callers receive the whole PageList rather
        // than only its items.
        return (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.AudioApi::class.java)
                .getAudio(
                        RequestContent.withDeviceInfo(
                                params,
                                page,
                        )
                )).execute()
    }

    override fun getCategories(): Flow<List<Category>> {
        return (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.AudioApi::class.java)
                .getAudioCategories()).execute()
            // unwrap the list from the response body
            .map { it.list }
    }

    /**
     * executeUnit makes the flow emit only Unit, so callers learn only that the report finished,
     * not any response content.
     */
    override fun reportUsage(params: MusicCategoryIdOrAudioIdParams): Flow<Unit> {
        return (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.AudioApi::class.java)
                .useAudio(RequestContent.withDeviceInfo(params))).executeUnit()
    }


    companion object {

        /**
         * Typed as the interface so callers depend on MusicDataSource, not this class.
         */
        @Volatile
        private var instance: MusicDataSource? = null

        /**
         * Creates the instance on first use using double-checked locking. Later calls return the
         * stored instance without taking the lock.
         */
        fun getInstance(): MusicDataSource {
            return instance
                ?: synchronized(this) {
                    // Rechecked inside synchronized so that two threads racing past the first null
                    // check still end up sharing one instance.
                    instance
                        ?: MusicRemoteDataSource().also { instance = it }
                }
        }
    }
}
