package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.view.skeleton.StateView

// Yields null when there is no skeleton
suspend fun applySkeletonPhase0(
    org_yolo_skeleton_plugin: StateView?
): Unit? {
    // Skipped entirely when the skeleton is null; phase argument is 0.
    return org_yolo_skeleton_plugin?.showState(0)
}
