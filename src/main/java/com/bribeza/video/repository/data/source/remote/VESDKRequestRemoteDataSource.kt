package com.bribeza.video.repository.data.source.remote

import com.bribeza.repository.http.core.CommonClientConfig
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.repository.http.util.wrapUnitFlow
import com.bribeza.video.repository.data.request.RequestParam
import com.bribeza.video.repository.data.source.api.VideoRequestApi
import com.bribeza.video.repository.data.source.declare.VESDKRequestDataSource
import kotlinx.coroutines.flow.Flow

class VESDKRequestRemoteDataSource : VESDKRequestDataSource {

    /**
     * Sends the whole param as a request body, not as query parameters, and emits only Unit.
     */
    override fun sendRequest(param: RequestParam): Flow<Unit> {
        return wrapUnitFlow(
                com.bribeza.http.HttpManager.client(CommonClientConfig::class.java)
                        .create(VideoRequestApi::class.java)
                        .send(RequestContent.bodyOf(param))
        )
    }


    companion object {
        @Volatile
        private var instance: VESDKRequestRemoteDataSource? = null

        fun getInstance(): VESDKRequestRemoteDataSource {
            // Double-checked locking: the second null check under the lock keeps this a single
            // shared instance across threads.
            return instance ?: run {
                synchronized(this) {
                    instance ?: run {
                        VESDKRequestRemoteDataSource().also { instance = it }
                    }
                }
            }
        }
    }
}
