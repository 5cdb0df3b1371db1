/*
 * Loads the ModelPictureGroup from ModelPictureApi under the CoreServerConfig provider and returns
 * it as a typed flow, with one shared instance from getInstance.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.util.execute
import kotlinx.coroutines.flow.Flow

/**
 * Remote implementation of the declare-side ModelDataSource; load takes no parameters
 * and builds no request body.
 */
class ModelRemoteDataSource : com.bribeza.video.repository.data.source.declare.ModelDataSource {

    override fun load(): Flow<com.bribeza.video.repository.data.reponse.model.ModelPictureGroup> {
        // Uses execute, not executeUnit, so the response becomes a Flow of ModelPictureGroup
        // instead of Unit.
        return (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.ModelPictureApi::class.java)
                .getModelPicture()).execute()
    }

    companion object {
        /**
         * Volatile lets threads reading outside the lock see the instance only once it is fully
         * built.
         */
        @Volatile
        private var instance: ModelRemoteDataSource? = null

        /**
         * Lazily created singleton; only the first caller past both null checks constructs it.
         */
        fun getInstance(): ModelRemoteDataSource {
            return instance ?: synchronized(this) {
                instance ?: ModelRemoteDataSource().also { instance = it }
            }
        }
    }
}
