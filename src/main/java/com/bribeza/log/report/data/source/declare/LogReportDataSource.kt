/*
 * Shared anchor log contract, so the repository can hold remote and local sources behind one type.
 */
package com.bribeza.log.report.data.source.declare

import com.bribeza.log.report.data.request.TraceParams
import kotlinx.coroutines.flow.Flow

/**
 * 接口，分别由本地和远程的DataSource去实现。
 */
interface LogReportDataSource {

    fun anchorLog(params: TraceParams): Flow<Unit>
}
