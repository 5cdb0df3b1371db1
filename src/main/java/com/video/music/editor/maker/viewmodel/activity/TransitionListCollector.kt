/*
 * Collects transition category lists into the view model: each non-empty list replaces
 * model.transitionCategories, is copied into a new PreTransitionCategory stored via TemplateCache,
 * and, on the main dispatcher, is published through transitionCategoriesEvent only when no
 * preselected category was given.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.CollectionUtils
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.model.media.PreTransitionCategory
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
internal class TransitionListCollector(
    private val model: MusicAlbumViewModel,
    private val category: PreTransitionCategory?
) : FlowCollector<List<TransitionCategory>> {
    override suspend fun emit(value: List<TransitionCategory>) {
        // Empty lists are ignored, so the previous categories and cache stay unchanged.
        if (value.isNotEmpty()) {
            model.transitionCategories.clear()
            for (transitionCategory in value) {
                model.transitionCategories.add(transitionCategory)
            }
            PreTransitionCategory().run {
                list.addAll(model.transitionCategories)
                TemplateCache.setTransitionCategory(this)
            }
            withContext(Dispatchers.Main) {
                // The full list is only published when no category was preselected
                val preCategory = category
                if (preCategory == null) {
                    model.transitionCategoriesEvent.emit(
                        model.transitionCategories.toTypedArray().let { return@let CollectionUtils.newArrayList(*it) }
                    )
                }
            }
        }
    }

}
