/*
 * Declares one Retrofit POST that sends a free-form key-value map to the FCM endpoint and returns
 * the untyped wrapped result.
 */
package com.bribeza.video.repository.data.source.api

import com.bribeza.repository.http.model.common.HttpResult
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface FcmApi {

    @POST("/client_api/fcm")
    fun postFcm(@Body params: Map<String, @JvmSuppressWildcards Any>): Flow<HttpResult<Any?>>

}
