/*
 * Declares one parameterless Retrofit GET for model-picture templates, returning a single
 * ModelPictureGroup rather than a PageList page.
 */
package com.bribeza.video.repository.data.source.api

import com.bribeza.repository.http.model.common.HttpResult
import com.bribeza.video.repository.data.reponse.model.ModelPictureGroup
import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET

interface ModelPictureApi {

    @GET("/client_api/templates/model_picture")
    fun getModelPicture(): Flow<HttpResult<ModelPictureGroup>>

}
