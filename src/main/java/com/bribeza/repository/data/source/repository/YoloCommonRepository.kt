/*
 * Exposes the data source interface as one shared repository whose calls are all passed to the
 * remote source. A single instance is built lazily under a lock, so the sources given on the first
 * call stay in use for the life of the process.
 */
package com.bribeza.repository.data.source.repository

import com.bribeza.repository.data.response.InstallCallResponse
import com.bribeza.repository.data.request.InstallCallRequest
import com.bribeza.repository.data.source.declare.LocalDataSource as YoloCommonDataSource
import com.bribeza.repository.data.source.local.YoloCommonLocalDataSource
import com.bribeza.repository.data.source.remote.YoloCommonRemoteDataSource
import kotlinx.coroutines.flow.Flow

class YoloCommonRepository(
    private val remoteDataSource: YoloCommonDataSource,
    private val localDataSource: YoloCommonDataSource,
) : YoloCommonDataSource {
    companion object {
        /**
         * Volatile lets threads that read the instance without the lock see it once another thread
         * has published it.
         */
        @Volatile
        private var instance: YoloCommonRepository? = null

        // Both defaults use the common remote data source.
        fun getInstance(
            remoteDataSource: YoloCommonDataSource = YoloCommonRemoteDataSource.getInstance(),
            localDataSource: YoloCommonDataSource =  YoloCommonRemoteDataSource.getInstance(),
        ): YoloCommonRepository = instance ?: synchronized(this) {
            // Checking again inside the lock stops two threads that both saw null from each
            // building a repository.
            instance ?: YoloCommonRepository(remoteDataSource, localDataSource).also {
                instance = it
            }
        }

        /**
         * If an instance already exists, these sources are ignored.
         */
        fun getDefaultInstance(): YoloCommonRepository = getInstance(
            YoloCommonRemoteDataSource.getInstance(),
            YoloCommonLocalDataSource.getInstance()
        )
    }

    override fun hi(): Flow<Unit> =
        remoteDataSource.hi()

    /**
     * Returns the remote source's Flow unchanged.
     */
    override fun firstOpen(params: InstallCallRequest): Flow<InstallCallResponse> =
        remoteDataSource.firstOpen(params)
}
