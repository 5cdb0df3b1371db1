/*
 * Implements DownloadDataSource by looking up FileDownloadApi from the CoreServerConfig provider
 * and returning its getFile flow, with one shared instance from getInstance.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import okhttp3.ResponseBody
import kotlinx.coroutines.flow.Flow

class DownloadRemoteDataSource : com.bribeza.video.repository.data.source.declare.DownloadDataSource {

    /**
     * fileUrl is passed straight to the api call, and the body arrives as ResponseBody through
     * the raw-body flow helper.
     */
    override fun download(fileUrl: String): Flow<ResponseBody> {
        // The provider and service lookup runs on every download call; unlike the other remote
        // sources here, no execute step wraps the result, since getFile already returns the flow.
        return ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.FileDownloadApi::class.java)
                .getFile(fileUrl)
    }

    companion object {
        @Volatile
        private var instance: com.bribeza.video.repository.data.source.declare.DownloadDataSource? = null

        fun getInstance(): com.bribeza.video.repository.data.source.declare.DownloadDataSource {
            return instance ?: synchronized(this) {
                instance ?: DownloadRemoteDataSource().also { instance = it }
            }
        }
    }
}
