/*
 * Collects loaded filter category lists: each non-empty list replaces the view model's
 * filterCategories, is cached through TemplateCache wrapped in a new PreFilterCategory, and is
 * then published on the main dispatcher by FilterCategoryRefreshAction.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.model.media.PreFilterCategory
import com.bribeza.video.repository.data.reponse.FilterCategory
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
/**
 * 收集滤镜列表的收集器
 */
internal class FilterListCollector(
    private val model: MusicAlbumViewModel,
    private val preFilterCategory: PreFilterCategory?
) : FlowCollector<List<FilterCategory>> {

    override suspend fun emit(value: List<FilterCategory>) {
        // An empty list is skipped entirely, keeping the previous categories and cache.
        if (value.isNotEmpty()) {
            model.filterCategories.clear()
            for (category in value) {
                model.filterCategories.add(category)
            }
            // The cache wrapper gets its own list, filled only after the view model list has been
            // replaced.
            val category = PreFilterCategory()
            category.list.addAll(model.filterCategories)
            TemplateCache.setFilterCategory(category)

            // 切换到主线程发送列表
            withContext(
                Dispatchers.Main,
                FilterCategoryRefreshAction(preFilterCategory, model)
            )
        }
    }
}
