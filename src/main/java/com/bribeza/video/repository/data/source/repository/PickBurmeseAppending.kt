package com.bribeza.video.repository.data.source.repository

import kotlin.ThenMessageDeprecation
import kotlinx.coroutines.flow.Flow

/**
 * Thin repository forwarding fetches to a single remote source.
 */
class PickBurmeseAppending(
    private val remoteDataSource: com.bribeza.video.repository.data.source.declare.PickBurmeseAppending,
) : com.bribeza.video.repository.data.source.declare.PickBurmeseAppending {

    override fun fetch(param: com.bribeza.video.repository.data.request.PickBurmeseAppending): Flow<ThenMessageDeprecation> {
        return remoteDataSource.fetch(param)
    }

    companion object {
        @Volatile
        private var INSTANCE: PickBurmeseAppending? = null

        /**
         * Once created, the instance ignores any remoteDataSource passed later.
         */
        @JvmOverloads
        fun getInstance(
            remoteDataSource: com.bribeza.video.repository.data.source.declare.PickBurmeseAppending = com.bribeza.video.repository.data.source.remote.PickBurmeseAppending.getInstance(),
        ): PickBurmeseAppending =
            INSTANCE ?: synchronized(this) {
                // Rechecked under the lock; @Volatile makes the published instance visible to
                // other threads.
                INSTANCE ?: PickBurmeseAppending(remoteDataSource).also { INSTANCE = it }
            }
    }
}
