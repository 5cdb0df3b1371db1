/*
 * Sends FcmParams to FcmApi under the CoreServerConfig provider, turning the call into a Flow of
 * Unit, and shares one instance through getInstance.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.util.executeUnit
import com.bribeza.repository.http.model.common.RequestContent
import kotlinx.coroutines.flow.Flow

/**
 * Remote implementation of the declare-side FcmDataSource; each call builds its
 * service proxy anew rather than caching it.
 */
class FcmRemoteDataSource : com.bribeza.video.repository.data.source.declare.FcmDataSource {

    override fun send(param: com.bribeza.video.repository.data.request.FcmParams): Flow<Unit> {
        // withDeviceInfo wraps param in a RequestContent before postFcm, and executeUnit turns the
        // call into the Flow of Unit, so no response data reaches the caller.
        return (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.FcmApi::class.java)
                .postFcm(RequestContent.withDeviceInfo(param))).executeUnit()
    }

    companion object {
        /**
         * Volatile lets a thread that reads instance outside the lock see a fully built object.
         */
        @Volatile
        private var instance: FcmRemoteDataSource? = null

        fun getInstance(): FcmRemoteDataSource {
            // Double-checked locking: the second null check inside synchronized stops two racing
            // threads from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: FcmRemoteDataSource().also { instance = it }
            }
        }
    }
}
