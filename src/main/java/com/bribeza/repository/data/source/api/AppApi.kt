/*
 * Declares Retrofit POST endpoints that each send a free-form map as the JSON body and get back a
 * Flow of HttpResult around the typed data. A Flow return type works only if a call adapter that
 * produces flows is registered on the Retrofit instance.
 */
package com.bribeza.repository.data.source.api

import com.bribeza.repository.data.response.InstallCallResponse
import com.bribeza.repository.data.response.AuthResponse
import com.bribeza.repository.data.response.RegionsLimitBean
import com.bribeza.repository.http.model.common.HttpResult
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface AppApi {

    @POST("login/visitor")
    @JvmSuppressWildcards
    fun loginVisitor(@Body params: Map<String, Any>): Flow<HttpResult<AuthResponse>>

    /**
     * Data is declared Any?, so no particular response shape is parsed.
     */
    @POST("usage/user")
    @JvmSuppressWildcards
    fun usageUser(@Body params: Map<String, Any>): Flow<HttpResult<Any?>>

    @POST("hi")
    @JvmSuppressWildcards
    fun hi(@Body params: Map<String, Any>): Flow<HttpResult<RegionsLimitBean>>

    /**
     * InstallCallResponse here is the com.bribeza.base.installl.bean type, not the one in
     * data.response.
     */
    @POST("install_call")
    @JvmSuppressWildcards
    fun installCall(@Body params: Map<String, Any>): Flow<HttpResult<InstallCallResponse>>

    @POST("goddo/block_white_list")
    @JvmSuppressWildcards
    fun blockWhiteList(@Body params: Map<String, Any>): Flow<HttpResult<Boolean?>>

}
