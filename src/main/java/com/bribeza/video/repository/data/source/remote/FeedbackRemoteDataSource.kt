/*
 * Posts FeedbackParams to FeedbackApi under the CoreServerConfig provider, wrapped with device
 * info, and exposes a single shared instance; the send path matches FcmRemoteDataSource except for
 * the api and request type.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.util.executeUnit
import com.bribeza.repository.http.model.common.RequestContent
import kotlinx.coroutines.flow.Flow

class FeedbackRemoteDataSource : com.bribeza.video.repository.data.source.declare.FeedbackDataSource {

    /**
     * Mirrors FcmRemoteDataSource.send: params are wrapped in RequestContent and the
     * flow emits Unit, with no response payload.
     */
    override fun send(params: com.bribeza.video.repository.data.request.FeedbackParams): Flow<Unit> {
        // Provider and service are fetched from ProviderCache on each send, so the object holds no
        // per-call state and one instance serves every caller.
        return (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.FeedbackApi::class.java)
                .postFeedback(RequestContent.withDeviceInfo(params))).executeUnit()
    }

    companion object {
        /**
         * Volatile makes the built instance visible to threads that read it outside the lock.
         */
        @Volatile
        private var instance: FeedbackRemoteDataSource? = null

        /**
         * Double-checked locking keeps construction to one instance even when the first calls
         * race.
         */
        fun getInstance(): FeedbackRemoteDataSource {
            return instance ?: synchronized(this) {
                instance ?: FeedbackRemoteDataSource().also { instance = it }
            }
        }
    }
}
