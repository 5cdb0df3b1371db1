/*
 * Thin repository that passes both config calls straight to an injected AdDataSource.
 */
package com.telsavio.telsavio.api.source

import com.telsavio.telsavio.api.declare.AdDataSource
import com.telsavio.telsavio.api.remote.AdRemoteDataSource
import com.telsavio.telsavio.cloud.bean.AdCloudResponse
import com.telsavio.telsavio.cloud.bean.TelsaVioConfig
import kotlinx.coroutines.flow.Flow

class AdRepository(private val remoteDataSource: AdDataSource) :
    AdDataSource {

    companion object {
        @Volatile
        private var instance: AdRepository? = null

        /**
         * Only the first call's argument counts; later calls return the stored instance and ignore
         * any source passed.
         */
        @JvmOverloads
        fun getInstance(
            remoteDataSource: AdDataSource = AdRemoteDataSource.getInstance()
        ) = instance ?: synchronized(this) {
            // The second null check inside the lock stops two threads from each building an
            // instance.
            instance ?: AdRepository(remoteDataSource)
                .also { instance = it }
        }
    }

    override fun getAdConfig(): Flow<AdCloudResponse?> {
        // Forwards without caching, so each collection hits the source again.
        return remoteDataSource.getAdConfig()
    }

    override fun getConfig(): Flow<TelsaVioConfig?> {
        return remoteDataSource.getConfig()
    }


}
