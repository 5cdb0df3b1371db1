/*
 * Local anchor log source with no storage, exposed as a lazily created singleton.
 */
package com.bribeza.log.report.data.source.local

import com.bribeza.log.report.data.request.TraceParams
import com.bribeza.log.report.data.source.declare.LogReportDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LogReportLocalDataSource private constructor() : LogReportDataSource {

    // Anchor logs are not stored locally; the flow completes without emitting.
    override fun anchorLog(params: TraceParams): Flow<Unit> = flow {

    }

    companion object {
        @Volatile
        private var instance: LogReportDataSource? = null

        /**
         * The volatile read skips the lock once the instance is set, and the recheck inside
         * synchronized stops racing threads from creating two instances.
         */
        fun getInstance(): LogReportDataSource = instance ?: synchronized(this) {
            instance ?: LogReportLocalDataSource().also { instance = it }
        }
    }
}
