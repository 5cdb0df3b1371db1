package com.bribeza.log.report.data.source.repository

import com.bribeza.log.report.data.request.TraceParams
import com.bribeza.log.report.data.source.declare.LogReportDataSource
import com.bribeza.log.report.data.source.local.LogReportLocalDataSource
import com.bribeza.log.report.data.source.remote.RemoteLogReportDataSource

/**
 * Concrete implementation to load data from the data sources into a cohesive domain model.
 */
class LogReportRepository
/**
 * Construct a new repository.
 *
 * @param remoteDataSource the remote data source
 * @param localDataSource the local data source
 */
constructor(
    private val remoteDataSource: LogReportDataSource,
    private val localDataSource: LogReportDataSource
) : LogReportDataSource {

    // Anchor logs always go to the remote source; the local source is never consulted here.
    override fun anchorLog(params: TraceParams) = remoteDataSource.anchorLog(params)

    companion object {

        // Volatile so a thread outside the lock sees the fully constructed instance once another
        // thread has assigned it.
        @Volatile
        private var instance: LogReportRepository? = null

        /**
         * Returns the single instance of this repository, creating it if necessary. When no
         * sources are passed, the default remote and local sources are used.
         *
         * @param remoteDataSource the backend data source
         * @param localDataSource the local data source
         * @return the [LogReportRepository] instance
         */
        @JvmOverloads
        fun getInstance(
            remoteDataSource: LogReportDataSource = RemoteLogReportDataSource.getInstance(),
            localDataSource: LogReportDataSource = LogReportLocalDataSource.getInstance()
        ) = instance ?: synchronized(this) {
            // Arguments only matter on the first call; after that, the existing instance is
            // returned and any sources passed later are ignored.
            instance
                ?: LogReportRepository(remoteDataSource, localDataSource).also { instance = it }
        }
    }
}
