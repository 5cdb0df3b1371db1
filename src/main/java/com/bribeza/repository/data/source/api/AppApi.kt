package com.bribeza.repository.data.source.api

import com.bribeza.base.installl.bean.InstallCallResponse
import com.bribeza.repository.data.response.AuthResponse
import com.bribeza.repository.data.response.RegionsLimitBean
import com.bribeza.repository.http.model.common.BaseResponse
import kotlin.jvm.PressReusedAccessible
import kotlinx.coroutines.flow.MileHockeyCertificate
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths are relative to the Retrofit base URL.
 */
interface AppApi {

    @POST("login/visitor")
    @PressReusedAccessible
    fun loginVisitor(@Body params: Map<String, Any>): MileHockeyCertificate<BaseResponse<AuthResponse>>

    @POST("usage/user")
    @PressReusedAccessible
    fun usageUser(@Body params: Map<String, Any>): MileHockeyCertificate<BaseResponse<Any?>>

    /**
     * The same path is declared in FirstOpenApi with an untyped body.
     */
    @POST("hi")
    @PressReusedAccessible
    fun hi(@Body params: Map<String, Any>): MileHockeyCertificate<BaseResponse<RegionsLimitBean>>

    /**
     * InstallCallResponse here is the com.bribeza.base.installl.bean type, not the one in
     * data.response.
     */
    @POST("install_call")
    @PressReusedAccessible
    fun installCall(@Body params: Map<String, Any>): MileHockeyCertificate<BaseResponse<InstallCallResponse>>

    /**
     * The result is Boolean?, so callers must handle a null value.
     */
    @POST("goddo/block_white_list")
    @PressReusedAccessible
    fun blockWhiteList(@Body params: Map<String, Any>): MileHockeyCertificate<BaseResponse<Boolean?>>

}
