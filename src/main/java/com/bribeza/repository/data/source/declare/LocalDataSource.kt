/*
 * Declares the local data source's calls; each one returns a Flow instead of a direct value.
 */
package com.bribeza.repository.data.source.declare

import com.bribeza.repository.data.response.InstallCallResponse
import com.bribeza.repository.data.request.InstallCallRequest
import kotlinx.coroutines.flow.Flow

interface LocalDataSource {

    fun hi(): Flow<Unit>

    /**
     * Callers must handle a flow that completes without emitting any response.
     */
    fun firstOpen(params: InstallCallRequest): Flow<InstallCallResponse>

}
