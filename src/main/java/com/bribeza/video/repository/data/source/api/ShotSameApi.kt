/*
 * Declares one Retrofit GET for shot-same recorder categories, filtered by caller-supplied query
 * parameters and returned as a PageList page of RecorderCategory.
 */
package com.bribeza.video.repository.data.source.api

import com.bribeza.repository.http.model.common.HttpResult
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory
import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ShotSameApi {

    @GET("/client_api/shot_same/categories")
    fun getShotSameCategories(@QueryMap params: Map<String, @JvmSuppressWildcards Any>)
            : Flow<HttpResult<PageList<RecorderCategory>>>

}
