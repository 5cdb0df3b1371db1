/*
 * Sends user feedback through the feedback remote source. The companion hands out one shared
 * repository, built on FeedbackRemoteDataSource unless the first caller supplies another source.
 */
package com.bribeza.video.repository.data.source.repository

import kotlinx.coroutines.flow.Flow

/**
 * Thin repository that forwards every call to one remote source.
 */
class FeedbackRepository(
    private val remoteDataSource: com.bribeza.video.repository.data.source.declare.FeedbackDataSource,
) : com.bribeza.video.repository.data.source.declare.FeedbackDataSource {

    /**
     * params goes through unchanged and the remote flow is returned as is, so any error comes from
     * that flow.
     */
    override fun send(params: com.bribeza.video.repository.data.request.FeedbackParams): Flow<Unit> {
        return remoteDataSource.send(params)
    }

    companion object {
        @Volatile
        private var INSTANCE: FeedbackRepository? = null

        /**
         * Arguments only matter on the first call; later calls return the cached instance and
         * ignore them.
         */
        @JvmOverloads
        fun getInstance(
            remoteDataSource: com.bribeza.video.repository.data.source.declare.FeedbackDataSource = com.bribeza.video.repository.data.source.remote.FeedbackRemoteDataSource.getInstance()

        ): FeedbackRepository =
            INSTANCE ?: synchronized(this) {
                // Rechecked inside the lock so concurrent first calls build only one instance.
                INSTANCE ?: FeedbackRepository(remoteDataSource).also { INSTANCE = it }
            }
    }
}
