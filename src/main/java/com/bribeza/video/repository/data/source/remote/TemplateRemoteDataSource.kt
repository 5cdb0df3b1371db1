/*
 * Implements the template data source by building a request for each call, wrapping its parameters
 * with device info through RequestContent, and sending it through a TemplateApi service obtained
 * from ProviderCache. The result comes back as a Flow from execute, or from executeUnit for calls
 * whose body is not used. Like, share, use and export calls go through the CoreServerConfig
 * provider, while every other call goes through the VideoServerConfig provider. Paged calls put
 * ResultPageParams into the request only when it is non-null. A single instance is shared through
 * the companion's getInstance.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.util.execute
import com.bribeza.repository.http.util.executeUnit
import com.bribeza.repository.http.core.CoreServerConfig
import com.bribeza.repository.http.model.common.Page
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.PageList as PageResponse
import com.bribeza.video.repository.data.reponse.common.TemplateInfo
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse
import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateLikeResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.CategoryIdParams as TemplateListParams
import com.bribeza.video.repository.data.request.ResultPageParams
import com.bribeza.video.repository.data.request.SeedParams
import com.bribeza.video.repository.data.request.TemplateCategoryIdOrTemplateIdParams as TemplateParams
import com.bribeza.video.repository.data.request.TemplateShareParams
import com.bribeza.video.repository.data.request.TopicIdParams
import com.bribeza.video.repository.data.source.api.TemplateApi
import com.bribeza.video.repository.data.source.declare.TemplateDataSource
import com.bribeza.video.repository.util.HttpClientConfig as VideoServerConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The private constructor means callers can get an instance only through getInstance.
 */
class TemplateRemoteDataSource private constructor() : TemplateDataSource {

    /**
     * The saved "mcc" value is read each time this method builds its request, so a value saved
     * later is picked up by the next call. A null or empty value leaves the key out of the query.
     */
    override fun getHomeTemplates(): Flow<HomeTemplateResponse> = RequestContent.withDeviceInfo().apply {
        // Attach the "mcc" value when one is known
        if (HallNearbyCoercing.getSavedMcc() != null &&
            !HallNearbyCoercing.getSavedMcc().isNullOrEmpty()
        ) {
            put("mcc", HallNearbyCoercing.getSavedMcc() ?: "")
        }
    }.let { query ->
        ProviderCache.provider(VideoServerConfig::class.java)
            .service(TemplateApi::class.java)
            .getHomeTemplates(query)
    }.execute()

    /**
     * When resultPageParams is null, the let block is skipped and the elvis branch builds the
     * request from params, page and seed alone. Otherwise it is passed as a fourth argument. Both
     * branches attach "mcc" under the same non-empty condition and call getTemplates.
     */
    override fun getTemplateList(
        params: TemplateListParams,
        page: Page,
        seed: SeedParams,
        resultPageParams: ResultPageParams?
    ): Flow<PageResponse<TemplateResponse>> = (resultPageParams?.let {
        RequestContent.withDeviceInfo(params, page, seed, it).apply {
            if (HallNearbyCoercing.getSavedMcc() != null &&
                !HallNearbyCoercing.getSavedMcc().isNullOrEmpty()
            ) {
                HallNearbyCoercing.getSavedMcc()?.let { mcc -> put("mcc", mcc) }
            }
        }.let { query ->
            ProviderCache.provider(VideoServerConfig::class.java)
                .service(TemplateApi::class.java)
                .getTemplates(query)
        }.execute()
    } ?: RequestContent.withDeviceInfo(params, page, seed).apply {
        if (HallNearbyCoercing.getSavedMcc() != null &&
            !HallNearbyCoercing.getSavedMcc().isNullOrEmpty()
        ) {
            HallNearbyCoercing.getSavedMcc()?.let { mcc -> put("mcc", mcc) }
        }
    }.let { query ->
        ProviderCache.provider(VideoServerConfig::class.java)
            .service(TemplateApi::class.java)
            .getTemplates(query)
    }.execute())

    /**
     * The request carries only device info, with no "mcc" and no paging.
     */
    override fun getRecommendTemplates(): Flow<RecommendTemplateResponse> =
        ProviderCache.provider(VideoServerConfig::class.java)
            .service(TemplateApi::class.java)
            .getRecommendedTemplates(RequestContent.withDeviceInfo())
            .execute()

    /**
     * Despite the get prefix, this calls likeTemplate on the core provider.
     */
    override fun getTemplateLikes(params: TemplateParams): Flow<TemplateLikeResponse> =
        ProviderCache.provider(CoreServerConfig::class.java)
            .service(TemplateApi::class.java)
            .likeTemplate(RequestContent.withDeviceInfo(params))
            .execute()

    /**
     * The `it!!` map throws a NullPointerException inside the flow when execute emits null, so
     * collectors see an error instead of a null TemplateInfo.
     */
    override fun getTemplateInfo(templateId: String): Flow<TemplateInfo> =
        ProviderCache.provider(VideoServerConfig::class.java)
            .service(TemplateApi::class.java)
            .getTemplateInfo(templateId, RequestContent.withDeviceInfo())
            .execute()
            .map { it!! }

    /**
     * The same null check applies here, followed by a step that rewrites fields on the detail
     * object before it is emitted.
     */
    override fun getTemplateDetail(templateId: String): Flow<TemplateDetail> =
        ProviderCache.provider(VideoServerConfig::class.java)
            .service(TemplateApi::class.java)
            .getTemplateDetail(templateId, RequestContent.withDeviceInfo())
            .execute()
            .map { it!! }
            .map { detail ->
                detail.templateId = templateId
                // The templateId argument is written onto the detail, so the emitted object always
                // carries the id it was requested with. hasCount copies isLike.
                detail.hasCount = detail.isLike
                // currentCount is derived from likeCnt through toInt.
                detail.currentCount = detail.likeCnt.toInt()
                detail
            }

    /**
     * No device info is sent with this request, and only the list field of the response is
     * emitted.
     */
    override fun getCategories(): Flow<List<Category>> =
        ProviderCache.provider(VideoServerConfig::class.java)
            .service(TemplateApi::class.java)
            .getTemplateCategories()
            .execute()
            .map { it.list }

    /**
     * Same paging split as the list call above, but it takes topic params and
     * never attaches "mcc".
     */
    override fun getTemplateListByTopic(
        params: TopicIdParams,
        page: Page,
        seed: SeedParams,
        resultPageParams: ResultPageParams?
    ): Flow<PageResponse<TemplateResponse>> = (resultPageParams?.let {
        // This call goes to getTopicTemplates.
        ProviderCache.provider(VideoServerConfig::class.java)
            .service(TemplateApi::class.java)
            .getTopicTemplates(RequestContent.withDeviceInfo(params, page, seed, it))
            .execute()
    } ?: ProviderCache.provider(VideoServerConfig::class.java)
        .service(TemplateApi::class.java)
        .getTopicTemplates(RequestContent.withDeviceInfo(params, page, seed))
        .execute())

    /**
     * This follows the same null/non-null ResultPageParams split, calls getMagicPicturesV3, and
     * adds no "mcc" key.
     */
    override fun templateMagicList(
        params: TemplateListParams,
        page: Page,
        seed: SeedParams,
        resultPageParams: ResultPageParams?
    ): Flow<PageResponse<TemplateResponse>> = resultPageParams?.let {
        ProviderCache.provider(VideoServerConfig::class.java)
            .service(TemplateApi::class.java).getMagicPicturesV3(
                RequestContent.withDeviceInfo(
                    params,
                    page,
                    seed,
                    it
                )
            )
            .execute()
    } ?: ProviderCache.provider(VideoServerConfig::class.java)
        .service(TemplateApi::class.java)
        .getMagicPicturesV3(RequestContent.withDeviceInfo(params, page, seed))
        .execute()

    /**
     * Because executeUnit returns Flow<Unit>, callers learn only whether the share call completed
     * or failed.
     */
    override fun reportTemplate(params: TemplateShareParams): Flow<Unit> =
        ProviderCache.provider(CoreServerConfig::class.java)
            .service(TemplateApi::class.java)
            .shareTemplate(RequestContent.withDeviceInfo(params))
            .executeUnit()

    /**
     * Despite the save name, this sends the params to useTemplate on the core provider.
     */
    override fun saveTemplate(params: TemplateParams): Flow<Unit> =
        ProviderCache.provider(CoreServerConfig::class.java)
            .service(TemplateApi::class.java)
            .useTemplate(RequestContent.withDeviceInfo(params))
            .executeUnit()

    /**
     * This sends the params to exportTemplate on the core provider.
     */
    override fun updateTemplate(params: TemplateParams): Flow<Unit> =
        ProviderCache.provider(CoreServerConfig::class.java)
            .service(TemplateApi::class.java)
            .exportTemplate(RequestContent.withDeviceInfo(params))
            .executeUnit()

    companion object {
        // Volatile makes an instance written inside the lock visible to threads that read INSTANCE
        // on the unlocked fast path.
        @Volatile
        private var INSTANCE: TemplateDataSource? = null

        fun getInstance(): TemplateDataSource {
            // The first check skips locking once an instance exists.
            return INSTANCE ?: synchronized(this) {
                // This second check is needed because two threads can both see null above. The one
                // that enters the lock second then returns the instance the first one stored,
                // instead of creating another.
                return INSTANCE ?: TemplateRemoteDataSource().also { INSTANCE = it }
            }
        }
    }
}
