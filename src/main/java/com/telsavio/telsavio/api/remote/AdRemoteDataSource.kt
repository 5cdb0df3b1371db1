package com.telsavio.telsavio.api.remote

import com.telsavio.telsavio.api.AdApi
import com.telsavio.telsavio.api.declare.AdDataSource
import com.telsavio.telsavio.cloud.bean.AdCloudResponse
import com.telsavio.telsavio.cloud.bean.TelsaVioConfig
import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.core.EncryptingCommonClientConfig
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.repository.http.util.execute
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class AdRemoteDataSource private constructor() : AdDataSource {

    /**
     * Lazily created singleton using double-checked locking.
     */
    companion object {
        /**
         * Volatile so a thread that skips the lock still sees a fully built instance.
         */
        @Volatile
        private var instance: AdRemoteDataSource? = null

        fun getInstance(): AdRemoteDataSource =
            instance ?: synchronized(this) {
                // Checked again under the lock so two racing callers never build two instances.
                instance ?: AdRemoteDataSource()
                    .also { instance = it }
            }
    }

    /**
     * Builds the ad unit config request against AdApi and returns its result stream; the request
     * is built as the stream is collected, so a failure to build it (hosts not set yet) reaches
     * the collector's catch.
     */
    override fun getAdConfig(): Flow<AdCloudResponse?> = flow {
        emitAll(ProviderCache.provider(EncryptingCommonClientConfig::class.java)
            .service(AdApi::class.java)
            .getAdConfig(RequestContent.withDeviceInfo())
            .execute())
    }

    /**
     * Same chain as getAdConfig, against the server config endpoint.
     */
    override fun getConfig(): Flow<TelsaVioConfig?> = flow {
        emitAll(ProviderCache.provider(EncryptingCommonClientConfig::class.java)
            .service(AdApi::class.java)
            .getConfig(RequestContent.withDeviceInfo())
            .execute())
    }

}
