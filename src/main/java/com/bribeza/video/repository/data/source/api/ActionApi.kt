/*
 * Declares one Retrofit POST that sends a free-form key-value map as the body to the action
 * endpoint and returns the untyped wrapped result as a Flow.
 */
package com.bribeza.video.repository.data.source.api

import com.bribeza.repository.http.model.common.HttpResult
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface ActionApi {

    @POST("/client_api/action")
    fun postAction(@Body params: Map<String, @JvmSuppressWildcards Any>): Flow<HttpResult<Any?>>


}
