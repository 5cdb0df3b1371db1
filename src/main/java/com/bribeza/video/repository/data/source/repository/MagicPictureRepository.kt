/*
 * Serves magic picture backgrounds by passing each request to a remote data source, and shares one
 * repository per process through getInstance.
 */
package com.bribeza.video.repository.data.source.repository

import com.bribeza.video.repository.data.reponse.MagicPictureBg
import com.bribeza.video.repository.data.source.remote.MagicPictureRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.JvmOverloads

class MagicPictureRepository(
    private val remoteDataSource: MagicPictureRemoteDataSource
) : com.bribeza.video.repository.data.source.declare.MagicPictureDataSource {
    override fun getMagicPictures(): Flow<List<MagicPictureBg>> =
        remoteDataSource.getMagicPictures()
    companion object {

        // Volatile so that a thread which skips the lock still sees a fully published instance.
        @Volatile
        private var INSTANCE: MagicPictureRepository? = null

        @JvmOverloads
        fun getInstance(remoteDataSource: MagicPictureRemoteDataSource = MagicPictureRemoteDataSource.getInstance()): MagicPictureRepository {
            // The first call wins: once INSTANCE is set, the remoteDataSource argument of any
            // later call is ignored.
            return INSTANCE
                ?: synchronized(this) {
                    INSTANCE
                        ?: MagicPictureRepository(remoteDataSource).also {
                            INSTANCE = it
                        }
                }
        }

    }
}
