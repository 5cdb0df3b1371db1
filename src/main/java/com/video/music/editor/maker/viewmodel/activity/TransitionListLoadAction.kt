/*
 * Suspending action that publishes a fresh copy of the view model's transition categories through
 * transitionCategoriesEvent, so receivers are not affected by later changes to that list.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.blankj.utilcode.util.CollectionUtils
import kotlinx.coroutines.CoroutineScope
/**
 * 加载转场列表的动作
 */
internal class TransitionListLoadAction(
    private val model: MusicAlbumViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.transitionCategoriesEvent.emit(
            CollectionUtils.newArrayList(*model.transitionCategories.toTypedArray())
        )
    }
}
