/*
 * Generic Retrofit methods that take their address from the @Url argument at call time. Each
 * returns the raw ResponseBody in a Flow for the caller to parse and close.
 */
package com.bribeza.repository.data.source.api

import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface HttpApi {

    /**
     * Retrofit throws if any QueryMap or FieldMap value is null, even though the map type allows
     * null.
     */
    @GET
    @JvmSuppressWildcards
    fun queryGet(@Url url: String, @QueryMap params: Map<String, Any?>): Flow<ResponseBody>

    @FormUrlEncoded
    @POST
    @JvmSuppressWildcards
    fun postForm(@Url url: String, @FieldMap params: Map<String, Any?>): Flow<ResponseBody>

    /**
     * Sends only the URL, with no body or parameters.
     */
    @POST
    fun postUrl(@Url url: String): Flow<ResponseBody>

    @PUT
    fun put(@Url url: String): Flow<ResponseBody>

    @DELETE
    fun delete(@Url url: String): Flow<ResponseBody>

    @GET
    fun get(@Url url: String?): Flow<ResponseBody>

}
