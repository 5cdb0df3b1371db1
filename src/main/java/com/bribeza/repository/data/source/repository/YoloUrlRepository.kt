/*
 * Singleton repository for the settings call over ConfigDataSource, imported here as
 * YoloUrlDataSource; settings forwards to the remote source and yields its TimeStamp flow.
 */
package com.bribeza.repository.data.source.repository

import com.bribeza.repository.data.response.TimeStamp
import com.bribeza.repository.data.source.declare.ConfigDataSource as YoloUrlDataSource
import com.bribeza.repository.data.source.local.YoloUrlLocalDataSource
import com.bribeza.repository.data.source.remote.YoloUrlRemoteDataSource
import kotlinx.coroutines.flow.Flow

/**
 * The only override, fetchPayload, reads from remoteDataSource.
 */
class YoloUrlRepository(
    private val remoteDataSource: YoloUrlDataSource,
    private val localDataSource: YoloUrlDataSource) : YoloUrlDataSource {

    companion object {
        /**
         * Volatile, so the unlocked first read sees an instance published by another thread's
         * locked write.
         */
        @Volatile private var instance: YoloUrlRepository? = null
        /**
         * There are no defaults here; the sources are used only when no instance exists yet.
         */
        fun getInstance(remoteYoloReportDataSource: YoloUrlDataSource,
                        localYoloReportDataSource: YoloUrlDataSource
        )
                = instance ?: synchronized(this) {
            // The second null check under the lock keeps concurrent first calls from creating two
            // instances.
            instance ?: YoloUrlRepository(remoteYoloReportDataSource,  localYoloReportDataSource).also { instance = it }
        }

        /**
         * Fetches both source instances on every call, even when the repository already exists.
         */
        fun getDefaultInstance(): YoloUrlRepository
                = getInstance( YoloUrlRemoteDataSource.getInstance(),
            YoloUrlLocalDataSource.getInstance()
        )
    }

    /**
     * The TimeStamp flow comes straight from remoteDataSource, with nothing stored locally.
     */
    override fun settings(): Flow<TimeStamp> =
        remoteDataSource.settings()
}
