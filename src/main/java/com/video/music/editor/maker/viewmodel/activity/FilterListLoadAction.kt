/*
 * Suspending action that always publishes a fresh copy of the view model's current filter
 * categories through filterCategoriesEvent, unlike the refresh action, which skips when a preset
 * exists.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.blankj.utilcode.util.CollectionUtils
import kotlinx.coroutines.CoroutineScope
/**
 * 加载滤镜列表的动作
 */
internal class FilterListLoadAction(
    private val model: MusicAlbumViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.filterCategoriesEvent.emit(
            CollectionUtils.newArrayList(*model.filterCategories.toTypedArray())
        )
    }
}
