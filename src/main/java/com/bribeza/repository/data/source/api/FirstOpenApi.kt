/*
 * Retrofit endpoints for first-open reporting and hi, each posting a map as the JSON body. This hi
 * shares AppApi's path but leaves the result untyped.
 */
package com.bribeza.repository.data.source.api

import com.bribeza.repository.data.response.InstallCallResponse
import com.bribeza.repository.http.model.common.HttpResult
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface FirstOpenApi {

    @POST("api/first_open/")
    @JvmSuppressWildcards
    fun firstOpen(@Body params: Map<String, Any>): Flow<HttpResult<InstallCallResponse>>

    @POST("hi")
    @JvmSuppressWildcards
    fun hi(@Body params: Map<String, Any>): Flow<HttpResult<Any?>>

}
