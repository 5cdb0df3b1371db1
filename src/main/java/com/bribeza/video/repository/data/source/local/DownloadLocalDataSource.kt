/*
 * Implements DownloadDataSource with an empty flow for every url and exposes one shared instance
 * through getInstance.
 */
package com.bribeza.video.repository.data.source.local

import com.bribeza.video.repository.data.source.declare.DownloadDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

/**
 * Nothing is stored locally: like TemplateLocalDataSource, the flow completes without emitting.
 */
class DownloadLocalDataSource : DownloadDataSource {

    override fun download(fileUrl: String): Flow<ResponseBody> {
        // An empty flow builder completes as soon as it is collected, so collectors see no body
        // and no error, and fileUrl is ignored.
        return flow {  }
    }

    companion object {
        @Volatile
        private var instance: DownloadDataSource? = null

        fun getInstance(): DownloadDataSource {
            return instance ?: synchronized(this) {
                instance ?: DownloadLocalDataSource().also { instance = it }
            }
        }
    }
}
