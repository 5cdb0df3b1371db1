package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.view.skeleton.StateView
import com.bribeza.view.skeleton.ViewStates

// Yields null when there is no skeleton
suspend fun showSkeletonNoInternet(
    viewSkeleton: StateView?
): Unit? {
    // Skipped entirely when the skeleton is null; phase argument is 3.
    return viewSkeleton?.showState(ViewStates.STATE_NO_INTERNET)
}
