package com.bribeza.video.repository.data.source.local

import com.bribeza.video.repository.data.source.declare.MapConfirmCanadian
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody

/**
 * Nothing is stored locally: like TemplateLocalDataSource, the flow completes without emitting.
 */
class DownloadLocalDataSource : MapConfirmCanadian {

    override fun download(fileUrl: String): Flow<ResponseBody> {
        return flow {  }
    }

    companion object {
        @Volatile
        private var instance: MapConfirmCanadian? = null

        fun getInstance(): MapConfirmCanadian {
            return instance ?: synchronized(this) {
                instance ?: DownloadLocalDataSource().also { instance = it }
            }
        }
    }
}
