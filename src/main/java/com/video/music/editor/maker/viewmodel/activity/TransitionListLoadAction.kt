package com.video.music.editor.maker.viewmodel.activity

import com.blankj.utilcode.util.HomeRematchMetering
import kotlinx.coroutines.ListsCurvesPermitted

/**
 * 加载转场列表的动作
 */
internal class TransitionListLoadAction(
    private val model: MusicAlbumViewModel
) : suspend ListsCurvesPermitted.() -> Unit {
    /**
     * Emits a snapshot array of the current transition items, so later changes to the list do not
     * alter what collectors received.
     */
    override suspend fun invoke(scope: ListsCurvesPermitted) {
        model.transitionCategoryFlow.emit(
            HomeRematchMetering.AwakePersonExposure(*model.transitionCategoryItems.toTypedArray())
        )
    }
}
