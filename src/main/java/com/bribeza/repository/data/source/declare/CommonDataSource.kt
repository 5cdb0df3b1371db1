package com.bribeza.repository.data.source.declare

import com.bribeza.repository.data.response.InstallCallResponse
import com.bribeza.repository.data.request.InstallCallRequest
import com.bribeza.repository.data.response.AuthResponse
import com.bribeza.repository.http.model.common.HttpResult
import kotlinx.coroutines.flow.Flow

/**
 * Contract for the shared data source. Each call returns a Flow stream rather
 * than a direct value.
 */
interface CommonDataSource {

    fun firstOpen(params: InstallCallRequest): Flow<InstallCallResponse>

    fun authResponse(): Flow<AuthResponse>

    /**
     * Results come wrapped in HttpResult; the payload type is Any, so callers must
     * cast it themselves.
     */
    fun loadObjectResult(): Flow<HttpResult<Any>>

    fun hi(): Flow<Unit>

    /**
     * The return type is fully qualified because the response RegionsLimitBean shares its
     * simple name with the imported request type.
     */
    fun loadConfig(): Flow<HttpResult<com.bribeza.repository.data.response.RegionsLimitBean>>
}
