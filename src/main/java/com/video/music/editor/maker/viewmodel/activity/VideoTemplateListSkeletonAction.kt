/*
 * Switches an optional skeleton view to its no-internet state; when no view is set, invoke returns
 * null.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.view.skeleton.StateView as ViewSkeleton
import com.bribeza.view.skeleton.ViewStates

import kotlinx.coroutines.CoroutineScope

internal class VideoTemplateListSkeletonAction(
    private val viewSkeleton:ViewSkeleton?
) {
    suspend operator fun invoke(scope: CoroutineScope): Unit? {
        return viewSkeleton?.showState(ViewStates.STATE_NO_INTERNET)
    }
}
