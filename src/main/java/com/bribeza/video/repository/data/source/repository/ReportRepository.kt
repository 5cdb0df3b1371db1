/*
 * Sends action reports through a remote data source, exposing the result as a Flow of Unit, and
 * shares one repository instance built on first use.
 */
package com.bribeza.video.repository.data.source.repository

import com.bribeza.video.repository.data.request.ActionParams
import com.bribeza.video.repository.data.source.remote.ReportRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.JvmOverloads

class ReportRepository(
    private val remoteDataSource: ReportRemoteDataSource
): com.bribeza.video.repository.data.source.declare.ReportDataSource {

    /**
     * The call goes to the remote source with param untouched; this class adds no retry or
     * buffering.
     */
    override fun send(param: ActionParams): Flow<Unit> {
        return remoteDataSource.send(param)
    }

    companion object {

        @Volatile
        private var INSTANCE: ReportRepository? = null

        @JvmOverloads
        fun getInstance(remoteDataSource: ReportRemoteDataSource = ReportRemoteDataSource.getInstance())
                : ReportRepository {
            // After the first call, the remoteDataSource argument is ignored.
            return INSTANCE
                    ?: synchronized(this) {
                INSTANCE
                    ?: ReportRepository(
                        remoteDataSource
                    ).also {
                        INSTANCE = it
                    }
            }
        }

    }

}
