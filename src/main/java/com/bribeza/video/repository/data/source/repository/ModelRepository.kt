/*
 * Loads the model picture group by returning the remote source's flow unchanged, with a single
 * process-wide instance created on first request.
 */
package com.bribeza.video.repository.data.source.repository

import com.bribeza.video.repository.data.reponse.model.ModelPictureGroup
import com.bribeza.video.repository.data.source.remote.ModelRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.JvmOverloads

class ModelRepository(
    private val remoteDataSource: ModelRemoteDataSource
) : com.bribeza.video.repository.data.source.declare.ModelDataSource {
    override fun load(): Flow<ModelPictureGroup> =
        remoteDataSource.load()
    companion object {

        @Volatile
        private var INSTANCE: ModelRepository? = null

        // JvmOverloads gives Java callers a no-argument getInstance that uses the default remote
        // source.
        @JvmOverloads
        fun getInstance(remoteDataSource: ModelRemoteDataSource = ModelRemoteDataSource.getInstance()): ModelRepository {
            // Reads INSTANCE without locking, then checks again inside synchronized, so two racing
            // threads still build only one repository.
            return INSTANCE
                ?: synchronized(this) {
                    INSTANCE
                        ?: ModelRepository(
                            remoteDataSource
                        ).also {
                            INSTANCE = it
                        }
                }
        }

    }
}
