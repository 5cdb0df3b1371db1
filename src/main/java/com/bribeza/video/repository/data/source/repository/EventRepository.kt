/*
 * Sends lists of event parameters through a single shared repository whose default source is
 * VESDKRequestRemoteDataSource.
 */
package com.bribeza.video.repository.data.source.repository

import kotlinx.coroutines.flow.Flow

/**
 * Holds no state beyond the remote source, so one instance can serve every caller.
 */
class EventRepository(
    private val remoteDataSource: com.bribeza.video.repository.data.source.declare.EventDataSource
) : com.bribeza.video.repository.data.source.declare.EventDataSource {

    /**
     * Forwards the request to the remote source as is and returns its flow.
     */
    override fun send(param: com.bribeza.video.repository.data.request.EventParamList): Flow<Unit> {
        // No batching or splitting happens here; the whole EventParamList goes out in one call.
        return remoteDataSource.send(param)
    }

    companion object {
        /**
         * Lowercase here, unlike INSTANCE in ActionRepository, but it does the same job.
         */
        @Volatile
        private var instance: EventRepository? = null

        /**
         * Only the first call's remoteDataSource is used; once the singleton exists, later
         * arguments have no effect.
         */
        @JvmOverloads
        fun getInstance(
            remoteDataSource: com.bribeza.video.repository.data.source.declare.EventDataSource = com.bribeza.video.repository.data.source.remote.VESDKRequestRemoteDataSource.getInstance()
        ): EventRepository {
            // Double-checked locking; @Volatile on instance keeps the unlocked first read from
            // returning a half-built object.
            return instance ?: synchronized(this) {
                instance ?: EventRepository(remoteDataSource).also { instance = it }
            }
        }
    }
}
