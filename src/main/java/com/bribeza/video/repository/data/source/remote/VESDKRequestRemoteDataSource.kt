/*
 * Sends event lists to a remote service. The params are wrapped by RequestContent.withDeviceInfo
 * and posted through EventApi on the CommonClientConfig provider, and executeUnit turns the call
 * into a Flow<Unit>. One shared instance is created lazily.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.core.CommonClientConfig
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.repository.http.util.executeUnit
import com.bribeza.video.repository.data.request.EventParamList
import com.bribeza.video.repository.data.source.api.EventApi
import com.bribeza.video.repository.data.source.declare.EventDataSource
import kotlinx.coroutines.flow.Flow

class VESDKRequestRemoteDataSource : EventDataSource {

    override fun send(param: EventParamList): Flow<Unit> {
        return ProviderCache.provider(CommonClientConfig::class.java)
                .service(EventApi::class.java)
                .postEvent(RequestContent.withDeviceInfo(param))
                .executeUnit()
    }


    companion object {
        @Volatile
        private var instance: VESDKRequestRemoteDataSource? = null

        /**
         * This uses the same double-checked locking as VESDKRemoteDataSource. The volatile field
         * lets the unlocked first read see the published instance, and the second check under the
         * lock prevents a duplicate from being created.
         */
        fun getInstance(): VESDKRequestRemoteDataSource {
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
