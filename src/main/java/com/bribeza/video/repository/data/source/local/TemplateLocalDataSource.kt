/*
 * Implements TemplateDataSource so that every operation returns a cold flow built from an empty
 * block, which completes without emitting a value when collected. The parameters are accepted but
 * not read. Callers get the single shared object through getInstance, which creates it on first
 * use with double-checked locking.
 */
package com.bribeza.video.repository.data.source.local

import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.common.TemplateInfo
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse
import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateLikeResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.ResultPageParams
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.data.request.SeedParams
import com.bribeza.video.repository.data.request.TemplateCategoryIdOrTemplateIdParams
import com.bribeza.video.repository.data.request.TemplateShareParams
import com.bribeza.video.repository.data.request.TopicIdParams
import com.bribeza.video.repository.data.source.declare.TemplateDataSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TemplateLocalDataSource : TemplateDataSource {
    override fun saveTemplate(params: TemplateCategoryIdOrTemplateIdParams): Flow<Unit> {
        // Nothing runs until the flow is collected, and collection ends at once with zero
        // emissions. toList() gives an empty list, while first() throws NoSuchElementException.
        return flow {  }
    }

    override fun getTemplateDetail(templateId: String): Flow<TemplateDetail> {
        return flow {  }
    }

    override fun getHomeTemplates(): Flow<HomeTemplateResponse> {
        return flow {  }
    }

    /**
     * page, seed and resultPageParams are not read, and the flow emits no PageList, not even an
     * empty one.
     */
    override fun getTemplateListByTopic(
        params: TopicIdParams,
        page: Page,
        seed: SeedParams,
        resultPageParams: ResultPageParams?
    ): Flow<PageList<TemplateResponse>> {
        return flow {  }
    }

    override fun getTemplateInfo(templateId: String): Flow<TemplateInfo> {
        return flow {  }
    }

    override fun getRecommendTemplates(): Flow<RecommendTemplateResponse> {
        return flow {  }
    }

    /**
     * As in saveTemplate, the declared Flow<Unit> never emits Unit, so a collector sees only
     * normal completion.
     */
    override fun updateTemplate(params: TemplateCategoryIdOrTemplateIdParams): Flow<Unit> {
        return flow {  }
    }

    override fun templateMagicList(
        params: CategoryIdParams,
        page: Page,
        seed: SeedParams,
        resultPageParams: ResultPageParams?
    ): Flow<PageList<TemplateResponse>> {
        return flow {  }
    }

    override fun getCategories(): Flow<List<Category>> {
        return flow {  }
    }

    override fun getTemplateList(
        params: CategoryIdParams,
        page: Page,
        seed: SeedParams,
        resultPageParams: ResultPageParams?
    ): Flow<PageList<TemplateResponse>> {
        return flow {  }
    }

    override fun getTemplateLikes(params: TemplateCategoryIdOrTemplateIdParams): Flow<TemplateLikeResponse> {
        return flow {  }
    }

    override fun reportTemplate(params: TemplateShareParams): Flow<Unit> {
        return flow {  }
    }

    companion object {
        @Volatile
        private var instance:TemplateDataSource? = null
        fun getInstance():TemplateDataSource{
            // Copying the field into a local means the fast path reads the volatile field only
            // once.
            var current = instance
            if (current == null){
                // Two threads can both see null outside the lock; the re-check means only the
                // first to enter creates the instance, and the second reuses it.
                synchronized(this) {
                    current = instance
                    if (current == null){
                        current = TemplateLocalDataSource()
                        instance = current
                    }
                }
            }
            // Either the first read or the locked block leaves current non-null, so the !! does
            // not throw.
            return current!!
        }
    }


}
