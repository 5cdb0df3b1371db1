/*
 * Retrofit endpoint for a GET of /client_api/cfg. Each map entry is sent as a query parameter, and
 * the reply comes back as a Flow of HttpResult wrapping CloudConfig.
 */
package com.bribeza.video.common.cloud

import com.bribeza.repository.http.model.common.HttpResult
import com.bribeza.video.common.bean.CloudConfig
import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface CloudApiService {

    @GET("/client_api/cfg")
    @JvmSuppressWildcards
    fun fetchConfig(@QueryMap params: Map<String, Any>): Flow<HttpResult<CloudConfig>>

}
