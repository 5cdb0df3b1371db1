/*
 * Declares the Retrofit endpoints for templates: paged lists (general, topic and v3 magic
 * pictures), a recommendation feed, the home index, per-template detail and info lookups, the
 * category list, and POSTs that report use, share, export and like actions. Reads take
 * caller-built query maps, and writes take free-form body maps. Of the writes, only likeTemplate
 * returns a typed result, TemplateLikeResponse.
 */
package com.bribeza.video.repository.data.source.api

import com.bribeza.repository.http.model.common.HttpResult
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.common.TemplateInfo
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse
import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateLikeResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface TemplateApi {

    /**
     * This is the v2 list endpoint; pages are wrapped in PageList.
     */
    @GET("/client_api/v2/templates")
    fun getTemplates(@QueryMap params: Map<String, @JvmSuppressWildcards Any>)
            : Flow<HttpResult<PageList<TemplateResponse>>>

    /**
     * Takes the same query map and returns the same page type as getTemplates, but from the topics
     * path, which has no version prefix.
     */
    @GET("/client_api/topics/templates")
    fun getTopicTemplates(@QueryMap params: Map<String, @JvmSuppressWildcards Any>)
            : Flow<HttpResult<PageList<TemplateResponse>>>

    /**
     * Unlike the other list calls, the result is a RecommendTemplateResponse rather than a
     * PageList page.
     */
    @GET("/client_api/v2/recommendation/templates")
    fun getRecommendedTemplates(@QueryMap params: Map<String, @JvmSuppressWildcards Any>)
            : Flow<HttpResult<RecommendTemplateResponse>>

    /**
     * Retrofit URL-encodes templateId into the {template_id} segment, and the payload type is
     * nullable, so callers must handle a missing detail.
     */
    @GET("/client_api/templates/detail/{template_id}")
    fun getTemplateDetail(
            @Path("template_id") templateId: String,
            @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): Flow<HttpResult<TemplateDetail?>>

    /**
     * Returns pages of TemplateResponse, the element type getTemplates uses, not MagicPictureBg as
     * in MagicPictureApi.
     */
    @GET("/client_api/v3/magic_pictures")
    fun getMagicPicturesV3(@QueryMap params: Map<String, @JvmSuppressWildcards Any>)
            : Flow<HttpResult<PageList<TemplateResponse>>>

    /**
     * Takes no parameters and shares the Category element type with getAudioCategories, but reads
     * from the templates path.
     */
    @GET("/client_api/templates/categories")
    fun getTemplateCategories(): Flow<HttpResult<PageList<Category>>>

    @POST("/client_api/templates/use")
    fun useTemplate(@Body params: Map<String, @JvmSuppressWildcards Any>): Flow<HttpResult<Any?>>

    @POST("/client_api/templates/share")
    fun shareTemplate(@Body params: Map<String, @JvmSuppressWildcards Any>): Flow<HttpResult<Any?>>

    @POST("/client_api/templates/export")
    fun exportTemplate(@Body params: Map<String, @JvmSuppressWildcards Any>): Flow<HttpResult<Any?>>

    @POST("/client_api/templates/like")
    fun likeTemplate(@Body params: Map<String, @JvmSuppressWildcards Any>): Flow<HttpResult<TemplateLikeResponse>>

    /**
     * Home index feed that returns one HomeTemplateResponse rather than a PageList page.
     */
    @GET("/client_api/v2/index")
    fun getHomeTemplates(@QueryMap params: Map<String, @JvmSuppressWildcards Any>)
            : Flow<HttpResult<HomeTemplateResponse>>

    /**
     * Differs from getTemplateDetail in its path (v2/templates rather than templates/detail) and
     * in its result, a nullable TemplateInfo from the common package.
     */
    @GET("/client_api/v2/templates/{template_id}")
    fun getTemplateInfo(
            @Path("template_id") templateId: String,
            @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): Flow<HttpResult<TemplateInfo?>>

}
