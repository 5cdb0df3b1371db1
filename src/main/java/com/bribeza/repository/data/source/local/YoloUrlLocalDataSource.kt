/*
 * Supplies one shared, lazily created ConfigDataSource whose settings Flow completes without
 * emitting a TimeStamp. It uses the same double-checked locking as YoloLocalDataSource.
 */
package com.bribeza.repository.data.source.local

import com.bribeza.repository.data.response.TimeStamp
import com.bribeza.repository.data.source.declare.ConfigDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class YoloUrlLocalDataSource : ConfigDataSource {

    companion object {

        // 单例
        @Volatile
        private var instance: YoloUrlLocalDataSource? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                // The check is repeated under the lock so that callers racing past the first check
                // end up sharing one instance.
                instance ?: YoloUrlLocalDataSource().also { instance = it }
            }
    }

    override fun settings(): Flow<TimeStamp> {
        return flow {

        }
    }
}
