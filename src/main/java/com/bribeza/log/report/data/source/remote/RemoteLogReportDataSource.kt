/*
 * Remote anchor log source: it adds device info to the trace params via RequestContent, posts them
 * through the encrypting client's LogReportApi, and returns executeUnit's Flow<Unit>.
 */
package com.bribeza.log.report.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.log.report.data.request.TraceParams
import com.bribeza.log.report.data.source.api.LogReportApi
import com.bribeza.log.report.data.source.declare.LogReportDataSource
import com.bribeza.repository.http.core.EncryptingCommonClientConfig
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.repository.http.util.executeUnit
import kotlinx.coroutines.flow.Flow

class RemoteLogReportDataSource private constructor() : LogReportDataSource {

    /**
     * ProviderCache is queried on every call, and no service reference is kept in the instance.
     */
    override fun anchorLog(params: TraceParams): Flow<Unit> =
        ProviderCache.provider(EncryptingCommonClientConfig::class.java)
            .service(LogReportApi::class.java)
            .anchorLog(RequestContent.withDeviceInfo(params))
            .executeUnit()


    companion object {
        @Volatile
        private var instance: RemoteLogReportDataSource? = null

        // Double-checked locking, where the volatile field lets other threads see the instance
        // once it is set.
        fun getInstance(): RemoteLogReportDataSource = instance ?: synchronized(this) {
            instance ?: RemoteLogReportDataSource().also { instance = it }
        }
    }
}
