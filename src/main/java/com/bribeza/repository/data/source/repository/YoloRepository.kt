/*
 * Singleton repository over the CommonDataSource interface, imported here as YoloDataSource. It
 * forwards each of its five calls to the remote source given at first construction. The flows are
 * returned as they are, so results and errors reach collectors directly from that source.
 */
package com.bribeza.repository.data.source.repository

import com.bribeza.repository.data.response.InstallCallResponse
import com.bribeza.repository.data.request.InstallCallRequest
import com.bribeza.repository.data.response.AuthResponse
import com.bribeza.repository.data.response.RegionsLimitBean
import com.bribeza.repository.data.source.declare.CommonDataSource as YoloDataSource
import com.bribeza.repository.data.source.local.YoloLocalDataSource
import com.bribeza.repository.data.source.remote.YoloRemoteDataSource
import com.bribeza.repository.http.model.common.HttpResult
import kotlinx.coroutines.flow.Flow

/**
 * Repository whose overrides all delegate to remoteDataSource, so each returned flow comes from
 * the remote source.
 */
class YoloRepository(private val remoteDataSource: YoloDataSource, private val localDataSource: YoloDataSource) :
    YoloDataSource {
    /**
     * Lazily creates the one instance under the companion's lock.
     */
    companion object {
        /**
         * Volatile lets the unlocked first read see an instance published by another thread.
         */
        @Volatile
        private var instance: YoloRepository? = null

        /**
         * Arguments only matter on the first call; later calls return the cached instance and
         * ignore them.
         */
        fun getInstance(
            remoteDataSource: YoloDataSource = YoloRemoteDataSource.getInstance(),
            localDataSource: YoloDataSource = YoloLocalDataSource.getInstance(),
        ): YoloRepository =
            instance ?: synchronized(this) {
                // Second check inside the lock stops two threads that both saw null from each
                // building an instance.
                instance ?: YoloRepository(remoteDataSource, localDataSource).also {
                    // Set only once, by the first caller that still finds it null under the lock;
                    // every later getInstance or getDefaultInstance call returns this object.
                    instance = it
                }
            }

        /**
         * Passes the same sources as the defaults, so it returns whatever instance already exists.
         */
        fun getDefaultInstance(): YoloRepository = getInstance(
            YoloRemoteDataSource.getInstance(),
            YoloLocalDataSource.getInstance()
        )
    }

    /**
     * send installCall.
     * @param params
     */
    override fun firstOpen(params: InstallCallRequest): Flow<InstallCallResponse> =
        remoteDataSource.firstOpen(params)

    /**
     * @return AuthResponse
     */
    override fun authResponse(): Flow<AuthResponse> =
        remoteDataSource.authResponse()

    /**
     * loadObjectResult and loadConfig wrap their data in HttpResult, whereas firstOpen,
     * authResponse and hi return the bare response type.
     */
    override fun loadObjectResult(): Flow<HttpResult<Any>> = remoteDataSource.loadObjectResult()

    /**
     * A Unit flow, so callers learn only whether the call completed or failed, with no body.
     */
    override fun hi(): Flow<Unit> = remoteDataSource.hi()

    override fun loadConfig(): Flow<HttpResult<RegionsLimitBean>> =
        remoteDataSource.loadConfig()
}
