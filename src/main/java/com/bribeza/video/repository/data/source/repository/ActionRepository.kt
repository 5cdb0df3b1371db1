/*
 * Gives callers one shared ActionRepository through getInstance and passes each send straight to
 * the report data source it wraps, by default ReportRemoteDataSource. It adds no caching, retry or
 * mapping, so the flow, its errors and its threading are those of that source.
 */
package com.bribeza.video.repository.data.source.repository

import kotlinx.coroutines.flow.Flow

/**
 * Thin repository forwarding fetches to a single remote source.
 */
class ActionRepository(
    private val remoteDataSource: com.bribeza.video.repository.data.source.declare.ReportDataSource,
) : com.bribeza.video.repository.data.source.declare.ReportDataSource {

    /**
     * The same ActionParams object reaches the remote source; no field is checked or changed here.
     */
    override fun send(param: com.bribeza.video.repository.data.request.ActionParams): Flow<Unit> {
        return remoteDataSource.send(param)
    }

    companion object {
        /**
         * The unlocked read in getInstance relies on this to see a fully built instance.
         */
        @Volatile
        private var INSTANCE: ActionRepository? = null

        /**
         * Once created, the instance ignores any remoteDataSource passed later.
         */
        @JvmOverloads
        fun getInstance(
            remoteDataSource: com.bribeza.video.repository.data.source.declare.ReportDataSource = com.bribeza.video.repository.data.source.remote.ReportRemoteDataSource.getInstance(),
        ): ActionRepository =
            INSTANCE ?: synchronized(this) {
                // Rechecked under the lock; @Volatile makes the published instance visible to
                // other threads.
                INSTANCE ?: ActionRepository(remoteDataSource).also { INSTANCE = it }
            }
    }
}
