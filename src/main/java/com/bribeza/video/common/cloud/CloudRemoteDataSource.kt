package com.bribeza.video.common.cloud

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.core.CoreServerConfig
import com.bribeza.repository.http.model.common.RequestContent
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

open class CloudRemoteDataSource : CloudDataSource {

    companion object {
        @Volatile
        private var instance: CloudRemoteDataSource? = null

        fun getInstance(): CloudRemoteDataSource {
            return instance ?: synchronized(this) {
                instance ?: CloudRemoteDataSource().also { instance = it }
            }
        }
    }

    /**
     * Builds a CloudApiService through ProviderCache with CoreServerConfig and wraps
     * param in RequestContent.withDeviceInfo before the request; built as the flow is collected,
     * as CloudDataSource's flow is cold.
     */
    override fun fetchConfig(param: FcmParams) = flow {
        emitAll(ProviderCache
            .provider(CoreServerConfig::class.java)
            .service(CloudApiService::class.java)
            .fetchConfig(RequestContent.withDeviceInfo(param)))
    }

}
