/*
 * Warms the template cache before it is needed. preLoadTabData gets the category tabs, from
 * TemplateCache when it holds any and otherwise from the repository, then passes the first tab to
 * preLoadListData. That method fetches page one of the tab's templates and caches a non-empty
 * result under the category id. Both run on Dispatchers.IO in viewModelScope, and upstream flow
 * errors are swallowed.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.CollectionUtils
import com.video.music.editor.maker.util.withLoading
import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.model.media.PreLoadTemplate
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.data.request.SeedParams
import com.bribeza.video.repository.data.source.repository.TemplateRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class PreLoadViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Tabs read from the cache on the latest preLoadTabData call, compared against whatever the
     * flow emits.
     */
    private val categoryTabs = mutableListOf<Category>()

    private fun preLoadListData(category: Category) {
        viewModelScope.launch(Dispatchers.IO) {
            val pageReq = Page(1, 10)   // 预加载第一页
            // One timestamp serves as both the cold start time and the request seed, so the two
            // always match.
            val timestamp = System.currentTimeMillis()
            com.bribeza.video.repository.data.cache.HallNearbyCoercing.setColdStartTime(timestamp)
            TemplateRepository.getInstance().getTemplateList(
                CategoryIdParams(category.id),
                pageReq,
                SeedParams(timestamp.toString()),
                null
            )
                .withLoading(false)
                .catch {
                    // preloading failures are ignored
                }
                .collect { page ->
                    val list = page.list
                    // An empty first page is not cached, so an earlier preload for this category
                    // stays in place.
                    if (list.size > 0) {
                        val templateInfo = PreLoadTemplate()
                        templateInfo.category = category
                        templateInfo.list.addAll(list)
                        TemplateCache.setPreloadTemplate(category.id, templateInfo)
                    }
                }
        }
    }

    fun preLoadTabData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Clearing first keeps tabs from a previous call out of this comparison.
            categoryTabs.clear()

            categoryTabs.addAll(TemplateCache.getTemplateTabList())

            val flow = if (categoryTabs.size > 0) {
                flow<List<Category>> {
                    emit(categoryTabs)
                }
            } else {
                TemplateRepository.getInstance().getCategories()
                    .withLoading()
            }

            flow.catch {
                // preloading failures are ignored
            }
                .collect { tabs ->
                    val list = tabs

                    val allAddTabs = mutableListOf<Category>()
                    // The check ignores order: cached [A, B] against emitted [B, A] keeps the
                    // cached order, so A is preloaded.
                    if (CollectionUtils.isEqualCollection(categoryTabs, list)) {
                        allAddTabs.addAll(categoryTabs)
                    } else {
                        allAddTabs.addAll(list)
                    }

                    // Only the first tab is preloaded, and an empty tab list preloads nothing.
                    if (allAddTabs.size > 0) {
                        preLoadListData(allAddTabs[0])
                    }
                }
        }
    }
}
