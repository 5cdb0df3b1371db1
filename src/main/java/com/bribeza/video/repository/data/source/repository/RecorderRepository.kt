/*
 * Supplies recorder categories by forwarding to a remote data source, behind a lazily created
 * singleton that every caller of getInstance shares.
 */
package com.bribeza.video.repository.data.source.repository

import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory
import com.bribeza.video.repository.data.source.remote.RecorderRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.JvmOverloads

class RecorderRepository(
    private val remoteDataSource: RecorderRemoteDataSource
) : com.bribeza.video.repository.data.source.declare.RecorderDataSource {
    /**
     * Returns the remote flow itself, so any emission or error comes straight from that source.
     */
    override fun getRecorderCategories(): Flow<List<RecorderCategory>> =
        remoteDataSource.getRecorderCategories()
    companion object {

        @Volatile
        private var INSTANCE: RecorderRepository? = null

        @JvmOverloads
        fun getInstance(remoteDataSource: RecorderRemoteDataSource = RecorderRemoteDataSource.getInstance()): RecorderRepository {
            // Double-checked: the unlocked read is the fast path, and the second read under the
            // lock stops a duplicate instance from being built.
            return INSTANCE
                ?: synchronized(this) {
                    INSTANCE
                        ?: RecorderRepository(
                            remoteDataSource
                        ).also {
                            INSTANCE = it
                        }
                }
        }

    }
}
