/*
 * Declares the template operations a data source must provide: home and recommended feeds,
 * categories, paged listings, save, update, like and report calls, and detail and info lookups by
 * template id. Every method returns a kotlinx Flow rather than a direct value, and the write-style
 * calls (save, update and report) emit Unit instead of data. The three paged listings share one
 * shape: a filter argument, a Page, a SeedParams value and an optional ResultPageParams that
 * defaults to null, so callers may leave it out. Each of those three yields a PageList of
 * TemplateResponse, so one result type covers all of them, while the id-based lookups take a plain
 * String template id.
 */
package com.bribeza.video.repository.data.source.declare

import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.TemplateInfo
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse
import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateLikeResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.TopicIdParams
import kotlinx.coroutines.flow.Flow

/**
 * Template data source
 */
interface TemplateDataSource {

    /**
     * Home templates
     */
    fun getHomeTemplates(): Flow<HomeTemplateResponse>

    /**
     * Recommended templates
     */
    fun getRecommendTemplates(): Flow<RecommendTemplateResponse>

    /**
     * Unlike the other reads, this one yields a bare List of Category with no response wrapper. It
     * takes no filter, page or seed arguments, so any narrowing of the category set rests with the
     * implementation.
     */
    fun getCategories(): Flow<List<Category>>

    /**
     * Get a list of templates
     */
    fun getTemplateList(
        params: com.bribeza.video.repository.data.request.CategoryIdParams,
        page: com.bribeza.repository.http.model.common.Page,
        seed: com.bribeza.video.repository.data.request.SeedParams,
        resultPageParams: com.bribeza.video.repository.data.request.ResultPageParams? = null,
    ): Flow<com.bribeza.video.repository.data.reponse.common.PageList<TemplateResponse>>

    /**
     * Get a list of templates by topic
     */
    fun getTemplateListByTopic(
        params: TopicIdParams,
        page: com.bribeza.repository.http.model.common.Page,
        seed: com.bribeza.video.repository.data.request.SeedParams,
        resultPageParams: com.bribeza.video.repository.data.request.ResultPageParams? = null
    ): Flow<com.bribeza.video.repository.data.reponse.common.PageList<TemplateResponse>>

    /**
     * Magic template list
     */
    fun templateMagicList(
        params: com.bribeza.video.repository.data.request.CategoryIdParams,
        page: com.bribeza.repository.http.model.common.Page,
        seed: com.bribeza.video.repository.data.request.SeedParams,
        resultPageParams: com.bribeza.video.repository.data.request.ResultPageParams? = null
    ): Flow<com.bribeza.video.repository.data.reponse.common.PageList<TemplateResponse>>

    /**
     * Save template
     */
    fun saveTemplate(params: com.bribeza.video.repository.data.request.TemplateCategoryIdOrTemplateIdParams): Flow<Unit>

    /**
     * Update template
     */
    fun updateTemplate(params: com.bribeza.video.repository.data.request.TemplateCategoryIdOrTemplateIdParams): Flow<Unit>

    /**
     * Get template like info
     */
    fun getTemplateLikes(params: com.bribeza.video.repository.data.request.TemplateCategoryIdOrTemplateIdParams): Flow<TemplateLikeResponse>

    /**
     * Template report
     */
    fun reportTemplate(params: com.bribeza.video.repository.data.request.TemplateShareParams): Flow<Unit>

    /**
     * Get template details
     *
     * @param templateId
     */
    fun getTemplateDetail(templateId: String): Flow<TemplateDetail>

    /**
     * Template information
     *
     * @param templateId
     */
    fun getTemplateInfo(templateId: String): Flow<TemplateInfo>
}
