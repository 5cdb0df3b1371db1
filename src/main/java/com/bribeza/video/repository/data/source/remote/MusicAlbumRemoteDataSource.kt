/*
 * Fetches transition and filter categories from MusicPhotoApi, each resolved through ProviderCache
 * with CoreServerConfig, run with execute and mapped so that callers get only the list in the
 * response. getInstance hands out one lazily created shared instance, built under a lock.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.util.execute
import com.bribeza.video.repository.data.reponse.FilterCategory
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionCategory
import com.bribeza.video.repository.data.source.declare.MusicAlbumDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MusicAlbumRemoteDataSource : MusicAlbumDataSource {

    override fun getTransitionCategories(): Flow<List<TransitionCategory>> {
        // The provider and service are looked up again on every call instead of being kept in a
        // field.
        return (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.MusicPhotoApi::class.java)
                .getTransitionCategories()).execute()
            // unwrap the list from the response body
            .map { it.list }
    }


    override fun getFilterList(): Flow<List<FilterCategory>> {
        return (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.MusicPhotoApi::class.java)
                .getFilterCategories()).execute()
            // unwrap the list from the response body
            .map { it.list }
    }

    companion object {

        /**
         * Volatile so that a thread reading outside the lock sees the instance another thread has
         * published.
         */
        @Volatile
        private var instance: MusicAlbumRemoteDataSource? = null

        fun getInstance(): MusicAlbumRemoteDataSource {
            return instance
                ?: synchronized(this) {
                    // Checked again under the lock because another thread may have created the
                    // instance after the first check; without this, two instances could be built.
                    instance
                        ?: MusicAlbumRemoteDataSource().also { instance = it }
                }
        }
    }
}
