/*
 * Declares one parameterless Retrofit GET for magic-picture backgrounds, returned as a PageList
 * page; TemplateApi's getMagicPicturesV3 takes query parameters instead.
 */
package com.bribeza.video.repository.data.source.api

import com.bribeza.repository.http.model.common.HttpResult
import com.bribeza.video.repository.data.reponse.MagicPictureBg
import com.bribeza.video.repository.data.reponse.common.PageList
import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET

interface MagicPictureApi {

    @GET("/client_api/magic_pictures")
    fun getMagicPictures(): Flow<HttpResult<PageList<MagicPictureBg>>>

}
