/*
 * Serves file downloads as a flow of OkHttp ResponseBody by forwarding each URL to the remote
 * download source. getInstance hands out one process-wide instance, by default built from
 * DownloadRemoteDataSource and DownloadLocalDataSource, and both sources are fixed when that
 * instance is first built. The body is returned unread, so whoever collects the flow has to read
 * it and close it.
 */
package com.bribeza.video.repository.data.source.repository

import com.bribeza.video.repository.data.source.local.DownloadLocalDataSource
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

/**
 * Repository over two data sources of the same contract; only the remote one is ever read here,
 * the local one is held but unused by these methods.
 */
class DownloadRepository(
    private val remoteDataSource: com.bribeza.video.repository.data.source.declare.DownloadDataSource,
    private val localDataSource: com.bribeza.video.repository.data.source.declare.DownloadDataSource
) : com.bribeza.video.repository.data.source.declare.DownloadDataSource {

    /**
     * Passes the URL straight through, so empty or bad URLs fail however the remote source fails.
     */
    override fun download(fileUrl: String): Flow<ResponseBody> {
        // The result is the remote source's own flow, so any error it raises reaches the collector
        // unchanged.
        return remoteDataSource.download(fileUrl)
    }

    companion object {
        @Volatile
        private var INSTANCE: DownloadRepository? = null

        /**
         * Double-checked singleton; the data sources only take effect on the first call.
         */
        @JvmOverloads
        fun getInstance(
            remoteDataSource: com.bribeza.video.repository.data.source.declare.DownloadDataSource = com.bribeza.video.repository.data.source.remote.DownloadRemoteDataSource.getInstance(),
            localDataSource: com.bribeza.video.repository.data.source.declare.DownloadDataSource = DownloadLocalDataSource.getInstance()
        ): DownloadRepository =
            INSTANCE ?: synchronized(this) {
                // Second null check under the lock stops two racing threads from each building an
                // instance.
                INSTANCE ?: DownloadRepository(
                    remoteDataSource,
                    localDataSource
                ).also { INSTANCE = it }
            }
    }
}
