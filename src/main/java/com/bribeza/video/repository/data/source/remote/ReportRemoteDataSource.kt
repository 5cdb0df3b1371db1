/*
 * Sends ActionParams to ActionApi and returns a Flow of Unit, sharing one instance through a
 * companion object named Holder. It is the only remote source here that takes its provider from
 * HttpClientConfig rather than CoreServerConfig, so its requests follow that configuration.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.util.executeUnit
import com.bribeza.repository.http.model.common.RequestContent


class ReportRemoteDataSource : com.bribeza.video.repository.data.source.declare.ReportDataSource{

    /**
     * Naming the companion Holder means Java calls ReportRemoteDataSource.Holder.getInstance(),
     * while Kotlin callers still write ReportRemoteDataSource.getInstance().
     */
    companion object Holder {
        /**
         * Volatile makes a fully built instance visible to other threads that read it outside the
         * lock.
         */
        @Volatile
        private var instance: ReportRemoteDataSource ?= null

        // The qualified name calls the constructor, not this function.
        fun getInstance(): ReportRemoteDataSource = instance ?: synchronized(this) {
            // The second check under the lock stops two threads that both saw null from each
            // building an instance.
            instance ?: com.bribeza.video.repository.data.source.remote.ReportRemoteDataSource().also { instance = it }
        }
    }

    /**
     * param goes through RequestContent.withDeviceInfo before postAction, as in the other remote
     * sources.
     */
    override fun send(
        param: com.bribeza.video.repository.data.request.ActionParams
    ): kotlinx.coroutines.flow.Flow<Unit> {
        // Wraps the call result so the caller receives a flow value rather than the raw response.
        return (ProviderCache.provider(com.bribeza.video.repository.util.HttpClientConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.ActionApi::class.java)
                .postAction(RequestContent.withDeviceInfo(param))).executeUnit()
    }
}
