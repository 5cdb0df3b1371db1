/*
 * Declares the Retrofit endpoints for audio: a paged track list filtered by caller-supplied query
 * parameters, a parameterless category list, and a POST reporting that a track was used.
 */
package com.bribeza.video.repository.data.source.api

import com.bribeza.repository.http.model.common.HttpResult
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.MusicBean
import com.bribeza.video.repository.data.reponse.common.PageList
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface AudioApi {

    /**
     * Each map entry becomes one query parameter, and Retrofit turns each value into a string.
     */
    @GET("/client_api/audio")
    fun getAudio(@QueryMap params: Map<String, @JvmSuppressWildcards Any>)
            : Flow<HttpResult<PageList<MusicBean>>>

    /**
     * The category list comes wrapped in PageList, the same wrapper used by getAudio.
     */
    @GET("/client_api/audio/categories")
    fun getAudioCategories()
            : Flow<HttpResult<PageList<Category>>>

    @POST("/client_api/audio/use")
    fun useAudio(@Body params: Map<String, @JvmSuppressWildcards Any>): Flow<HttpResult<Any?>>

}
