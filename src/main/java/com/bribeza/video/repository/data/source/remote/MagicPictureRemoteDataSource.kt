/*
 * Fetches magic picture backgrounds. getMagicPictures calls MagicPictureApi through the
 * CoreServerConfig provider and runs the call as a Flow with execute. It then maps each response
 * to its list field, so collectors get only the List of MagicPictureBg. getInstance lazily creates
 * one shared instance using double-checked locking.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.util.execute
import com.bribeza.video.repository.data.reponse.MagicPictureBg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MagicPictureRemoteDataSource : com.bribeza.video.repository.data.source.declare.MagicPictureDataSource {

    override fun getMagicPictures(): Flow<List<MagicPictureBg>> {
        return (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.MagicPictureApi::class.java)
                .getMagicPictures()).execute().map { it.list }
    }

    companion object {
        @Volatile
        private var instance: MagicPictureRemoteDataSource? = null

        fun getInstance(): MagicPictureRemoteDataSource {
            return instance ?: synchronized(this) {
                instance ?: MagicPictureRemoteDataSource().also { instance = it }
            }
        }
    }
}
