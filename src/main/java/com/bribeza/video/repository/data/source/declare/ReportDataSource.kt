/*
 * Declares posting ActionParams; ReportRemoteDataSource sends them to ActionApi through the
 * HttpClientConfig provider.
 */
package com.bribeza.video.repository.data.source.declare

import kotlinx.coroutines.flow.Flow

interface ReportDataSource {
    /**
     * Takes a batch of actions; completion alone signals success.
     */
    fun send(param: com.bribeza.video.repository.data.request.ActionParams) : Flow<Unit>
}
