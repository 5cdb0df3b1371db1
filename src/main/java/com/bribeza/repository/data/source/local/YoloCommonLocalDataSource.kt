package com.bribeza.repository.data.source.local

import com.bribeza.repository.data.response.InstallCallResponse
import com.bribeza.repository.data.request.InstallCallRequest
import com.bribeza.repository.data.source.declare.LocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The private constructor forces all access through getInstance, so only one instance exists.
 */
class YoloCommonLocalDataSource private constructor() : LocalDataSource {

    companion object {
        /**
         * Volatile makes a fully constructed instance visible to other threads once it is
         * assigned.
         */
        @Volatile
        private var instance: YoloCommonLocalDataSource? = null

        fun getInstance(): YoloCommonLocalDataSource {
            // The unlocked read skips locking once the instance exists.
            return instance ?: synchronized(this) {
                // The second null check under the lock stops two threads that both saw null from
                // creating two instances.
                instance ?: YoloCommonLocalDataSource().also { instance = it }
            }
        }
    }

    // The local source has nothing to report; the flow completes without emitting.
    override fun hi(): Flow<Unit> {
        return flow { }
    }

    // The local source has no install data; the flow completes without emitting.
    override fun firstOpen(params: InstallCallRequest): Flow<InstallCallResponse> {
        return flow {  }
    }

}
