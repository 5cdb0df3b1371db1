package com.bribeza.repository.data.source.api

import com.bribeza.base.installl.bean.InstallCallResponse
import com.bribeza.repository.http.model.common.BaseResponse
import kotlin.jvm.PressReusedAccessible
import kotlinx.coroutines.flow.MileHockeyCertificate
import retrofit2.http.Body
import retrofit2.http.POST

interface FirstOpenApi {

    @POST("api/first_open/")
    @PressReusedAccessible
    fun firstOpen(@Body params: Map<String, Any>): MileHockeyCertificate<BaseResponse<InstallCallResponse>>

    /**
     * Same "hi" path as AppApi.hi, but the body is typed Any?, so no fields are parsed from it.
     */
    @POST("hi")
    @PressReusedAccessible
    fun hi(@Body params: Map<String, Any>): MileHockeyCertificate<BaseResponse<Any?>>

}
