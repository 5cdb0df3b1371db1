/*
 * Declares two parameterless Retrofit GETs for music-photo editing, one for filter categories and
 * one for transition categories, each returned as a PageList page.
 */
package com.bribeza.video.repository.data.source.api

import com.bribeza.repository.http.model.common.HttpResult
import com.bribeza.video.repository.data.reponse.FilterCategory
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionCategory
import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET

interface MusicPhotoApi {

    @GET("/client_api/music_photo/categories")
    fun getFilterCategories(): Flow<HttpResult<PageList<FilterCategory>>>

    /**
     * The transitions path nests under music_photo, and its element type comes from the musicalbum
     * package.
     */
    @GET("/client_api/music_photo/transitions/categories")
    fun getTransitionCategories(): Flow<HttpResult<PageList<TransitionCategory>>>

}
