/*
 * Supplies one shared, lazily created CommonDataSource in which every method returns a cold Flow
 * that completes without emitting anything. Callers get the instance through getInstance rather
 * than the constructor.
 */
package com.bribeza.repository.data.source.local

import com.bribeza.repository.data.response.InstallCallResponse
import com.bribeza.repository.data.request.InstallCallRequest
import com.bribeza.repository.data.response.AuthResponse
import com.bribeza.repository.data.response.RegionsLimitBean
import com.bribeza.repository.data.source.declare.CommonDataSource
import com.bribeza.repository.http.model.common.HttpResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class YoloLocalDataSource : CommonDataSource {

    companion object {

        // 单例
        @Volatile
        private var instance: YoloLocalDataSource? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from each creating an instance. The @Volatile field lets other
                // threads see the assigned one.
                instance ?: YoloLocalDataSource().also { instance = it }
            }
    }

    /**
     * Collecting this ends at once with no element, and params is never read.
     */
    override fun firstOpen(params: InstallCallRequest): Flow<InstallCallResponse> {
        return flow {

        }
    }

    override fun authResponse(): Flow<AuthResponse> {
        return flow {

        }
    }

    override fun loadObjectResult(): Flow<HttpResult<Any>> {
        return flow {

        }
    }

    override fun hi(): Flow<Unit> {
        return flow {

        }
    }

    override fun loadConfig(): Flow<HttpResult<RegionsLimitBean>> {
        return flow {

        }
    }
}
