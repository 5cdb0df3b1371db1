/*
 * Gives the template screens one entry point for the home feed, paged category and topic lists,
 * recommendations, categories, detail, info, likes, save, update and report calls. It implements
 * the same TemplateDataSource contract it wraps, so callers can hold either a repository or a bare
 * source. The local source plays no part in these methods. The companion keeps one instance, built
 * by default from TemplateRemoteDataSource and TemplateLocalDataSource.
 */
package com.bribeza.video.repository.data.source.repository

import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.TemplateInfo
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse
import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateLikeResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.data.request.ResultPageParams
import com.bribeza.video.repository.data.request.SeedParams
import com.bribeza.video.repository.data.request.TemplateCategoryIdOrTemplateIdParams
import com.bribeza.video.repository.data.request.TemplateShareParams
import com.bribeza.video.repository.data.request.TopicIdParams
import com.bribeza.video.repository.data.source.declare.TemplateDataSource
import com.bribeza.video.repository.data.source.local.TemplateLocalDataSource
import com.bribeza.video.repository.data.source.remote.TemplateRemoteDataSource

import kotlinx.coroutines.flow.Flow

/**
 * Repository over the template data sources. Every method hands the call straight to
 * remoteDataSource and returns its flow unchanged, so errors, empty results and threading all come
 * from the remote side.
 */
class TemplateRepository(
    private val remoteDataSource: TemplateDataSource,
    private val localDataSource: TemplateDataSource
) : TemplateDataSource {


    // implement TemplateDataSource interface
    override fun getHomeTemplates(): Flow<HomeTemplateResponse> {
        // The home feed takes no parameters, so each call asks the remote source for the same
        // feed.
        return remoteDataSource.getHomeTemplates()
    }

    /**
     * page, seed and resultPageParams pass through untouched; a null resultPageParams goes on as
     * null.
     */
    override fun getTemplateList(
        params: CategoryIdParams,
        page: Page,
        seed: SeedParams,
        resultPageParams: ResultPageParams?
    ): Flow<PageList<TemplateResponse>> {
        // params, page and seed reach the remote source in the order they arrive, and the PageList
        // it returns comes back without being merged with earlier pages.
        return remoteDataSource.getTemplateList(params, page, seed, resultPageParams)
    }

    /**
     * Recommendations need no arguments and arrive as one RecommendTemplateResponse.
     */
    override fun getRecommendTemplates(): Flow<RecommendTemplateResponse> {
        return remoteDataSource.getRecommendTemplates()
    }

    /**
     * An empty category list is returned as empty; there is no local fallback.
     */
    override fun getCategories(): Flow<List<Category>> {
        return remoteDataSource.getCategories()
    }

    /**
     * templateId is not checked here, so an empty id reaches the remote source as is.
     */
    override fun getTemplateDetail(templateId: String): Flow<TemplateDetail> {
        return remoteDataSource.getTemplateDetail(templateId)
    }

    /**
     * Takes the same templateId as getTemplateDetail but is a separate remote call, with no cache
     * shared between the two.
     */
    override fun getTemplateInfo(templateId: String): Flow<TemplateInfo> {
        return remoteDataSource.getTemplateInfo(templateId)
    }

    /**
     * Uses the category-or-template id params type that save and update also take.
     */
    override fun getTemplateLikes(params: TemplateCategoryIdOrTemplateIdParams): Flow<TemplateLikeResponse> {
        return remoteDataSource.getTemplateLikes(params)
    }

    /**
     * Carries no data back; the caller learns the outcome from whether the flow ends normally or
     * with an error.
     */
    override fun saveTemplate(params: TemplateCategoryIdOrTemplateIdParams): Flow<Unit> {
        return remoteDataSource.saveTemplate(params)
    }

    /**
     * Same params type and Unit result as saveTemplate; the two differ only in which remote method
     * they reach.
     */
    override fun updateTemplate(params: TemplateCategoryIdOrTemplateIdParams): Flow<Unit> {
        return remoteDataSource.updateTemplate(params)
    }


    /**
     * Pages exactly like getTemplateList, with TopicIdParams in place of the category params.
     */
    override fun getTemplateListByTopic(
        params: TopicIdParams,
        page: Page,
        seed: SeedParams,
        resultPageParams: ResultPageParams?
    ): Flow<PageList<TemplateResponse>> {
        return remoteDataSource.getTemplateListByTopic(params, page, seed, resultPageParams)
    }

    /**
     * The only method here that takes TemplateShareParams; like save, it returns Unit.
     */
    override fun reportTemplate(params: TemplateShareParams): Flow<Unit> {
        return remoteDataSource.reportTemplate(params)
    }

    /**
     * Takes the same parameters as getTemplateList but calls the remote templateMagicList.
     */
    override fun templateMagicList(
        params: CategoryIdParams,
        page: Page,
        seed: SeedParams,
        resultPageParams: ResultPageParams?
    ): Flow<PageList<TemplateResponse>> {
        return remoteDataSource.templateMagicList(params, page, seed, resultPageParams)
    }


    companion object {
        /**
         * Written once inside the lock and read without it after that.
         */
        @Volatile
        private var instance: TemplateRepository? = null

        /**
         * Arguments only matter on the very first call; once an instance exists, later calls
         * return it and silently ignore any data sources passed in, so tests that need other
         * sources must run before anything else calls this.
         */
        @JvmOverloads
        fun getInstance(
            remoteDataSource: TemplateDataSource = TemplateRemoteDataSource.getInstance(),
            localDataSource: TemplateDataSource = TemplateLocalDataSource.getInstance()
        ): TemplateRepository {
            // Double-checked locking: the unsynchronized read is the fast path once set, and
            // @Volatile makes a fully built instance visible to other threads. The second null
            // check inside the lock stops two racing callers from both constructing.
            return instance ?: synchronized(this) {
                // also assigns the field before the synchronized block returns, so the lock is
                // held until instance is set.
                instance ?: TemplateRepository(remoteDataSource, localDataSource).also {
                    instance = it
                }
            }
        }
    }
}
