/*
 * Fits both previews to the aspect ratio, builds the video, then signals readiness.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.view.skeleton.dialog.LoadingHandler

fun applyVideoBuild(
    activity: MusicAlbumActivity,
    loadingDialog: LoadingHandler
) {
    activity.binding.virtualVideoView.setPreviewAspectRatio(activity.aspectRatio)
    activity.binding.previewFrame.setAspectRatio(activity.aspectRatio)
    // With a null virtualVideo this is skipped; the steps after it still run.
    activity.virtualVideo?.build(activity.binding.virtualVideoView)
    activity.isVideoReady = true
    loadingDialog.onComplete()
}
