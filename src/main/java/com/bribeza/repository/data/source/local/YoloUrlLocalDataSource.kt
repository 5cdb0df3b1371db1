package com.bribeza.repository.data.source.local

import com.bribeza.repository.data.response.TimestampResponse
import com.bribeza.repository.data.source.declare.UrlLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class YoloUrlLocalDataSource : UrlLocalDataSource {

    companion object {

        // 单例
        @Volatile
        private var instance: YoloUrlLocalDataSource? = null

        /**
         * Same double-checked pattern: a lock is taken only while the field is still null, and
         * later calls return the volatile field directly.
         */
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: YoloUrlLocalDataSource().also { instance = it }
            }
    }

    override fun timestamp(): Flow<TimestampResponse> {
        return flow {

        }
    }
}
