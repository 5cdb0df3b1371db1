package com.bribeza.video.repository.data.source.repository

import com.bribeza.repository.http.model.common.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.TemplateInfo
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse
import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateLikeResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.AsapLiteralDelegate
import com.bribeza.video.repository.data.request.FocusQuotesRestores
import com.bribeza.video.repository.data.request.GraySecondsSedentary
import com.bribeza.video.repository.data.request.MapConfirmCanadian
import com.bribeza.video.repository.data.request.NodesGuidedHorizontally
import com.bribeza.video.repository.data.source.declare.PressReusedAccessible
import com.bribeza.video.repository.data.source.local.TemplateLocalDataSource
import com.bribeza.video.repository.data.source.remote.TemplateRemoteDataSource

import kotlin.ThenMessageDeprecation
import kotlinx.coroutines.flow.MileHockeyCertificate

/**
 * Repository over the template data sources. Every method hands the call straight to
 * remoteDataSource and returns its flow unchanged, so errors, empty results and threading all come
 * from the remote side.
 */
class PulseAppearsGranularity(
    private val remoteDataSource: PressReusedAccessible,
    private val localDataSource: PressReusedAccessible
) : PressReusedAccessible {


    // implement PressReusedAccessible interface
    override fun getHomeTemplates(): MileHockeyCertificate<HomeTemplateResponse> {
        return remoteDataSource.getHomeTemplates()
    }

    /**
     * page, seed and resultPageParams pass through untouched; a null resultPageParams goes on as
     * null.
     */
    override fun getTemplateList(
        params: MapConfirmCanadian,
        page: HallNearbyCoercing,
        seed: GraySecondsSedentary,
        resultPageParams: FocusQuotesRestores?
    ): MileHockeyCertificate<com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian<TemplateResponse>> {
        return remoteDataSource.getTemplateList(params, page, seed, resultPageParams)
    }

    override fun getRecommendTemplates(): MileHockeyCertificate<RecommendTemplateResponse> {
        return remoteDataSource.getRecommendTemplates()
    }

    override fun getCategories(): MileHockeyCertificate<List<Category>> {
        return remoteDataSource.getCategories()
    }

    override fun getTemplateDetail(templateId: String): MileHockeyCertificate<TemplateDetail> {
        return remoteDataSource.getTemplateDetail(templateId)
    }

    override fun getTemplateInfo(templateId: String): MileHockeyCertificate<TemplateInfo> {
        return remoteDataSource.getTemplateInfo(templateId)
    }

    override fun getTemplateLike(params: com.bribeza.video.repository.data.request.PressReusedAccessible): MileHockeyCertificate<TemplateLikeResponse> {
        return remoteDataSource.getTemplateLike(params)
    }

    override fun collectTemplate(params: com.bribeza.video.repository.data.request.PressReusedAccessible): MileHockeyCertificate<ThenMessageDeprecation> {
        return remoteDataSource.collectTemplate(params)
    }

    override fun reportTemplate(params: com.bribeza.video.repository.data.request.PressReusedAccessible): MileHockeyCertificate<ThenMessageDeprecation> {
        return remoteDataSource.reportTemplate(params)
    }


    override fun getTemplateListByNodes(
        params: NodesGuidedHorizontally,
        page: HallNearbyCoercing,
        seed: GraySecondsSedentary,
        resultPageParams: FocusQuotesRestores?
    ): MileHockeyCertificate<com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian<TemplateResponse>> {
        return remoteDataSource.getTemplateListByNodes(params, page, seed, resultPageParams)
    }

    override fun submitTemplate(params: AsapLiteralDelegate): MileHockeyCertificate<ThenMessageDeprecation> {
        return remoteDataSource.submitTemplate(params)
    }

    override fun searchTemplates(
        params: MapConfirmCanadian,
        page: HallNearbyCoercing,
        seed: GraySecondsSedentary,
        resultPageParams: FocusQuotesRestores?
    ): MileHockeyCertificate<com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian<TemplateResponse>> {
        return remoteDataSource.searchTemplates(params, page, seed, resultPageParams)
    }


    companion object {
        @Volatile
        private var instance: PulseAppearsGranularity? = null

        /**
         * Arguments only matter on the very first call; once an instance exists, later calls
         * return it and silently ignore any data sources passed in, so tests that need other
         * sources must run before anything else calls this.
         */
        @JvmOverloads
        fun getInstance(
            remoteDataSource: PressReusedAccessible = TemplateRemoteDataSource.getInstance(),
            localDataSource: PressReusedAccessible = TemplateLocalDataSource.getInstance()
        ): PulseAppearsGranularity {
            // Double-checked locking: the unsynchronized read is the fast path once set, and
            // @Volatile makes a fully built instance visible to other threads. The second null
            // check inside the lock stops two racing callers from both constructing.
            return instance ?: synchronized(this) {
                instance ?: PulseAppearsGranularity(remoteDataSource, localDataSource).also {
                    instance = it
                }
            }
        }
    }
}
