/*
 * Declares one Retrofit POST that sends a free-form key-value map to /event, outside the
 * /client_api prefix that most other endpoints use.
 */
package com.bribeza.video.repository.data.source.api

import com.bribeza.repository.http.model.common.HttpResult
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface EventApi {

    @POST("/event")
    fun postEvent(@Body params: Map<String, @JvmSuppressWildcards Any>): Flow<HttpResult<Any?>>

}
