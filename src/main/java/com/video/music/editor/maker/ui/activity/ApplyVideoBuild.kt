package com.video.music.editor.maker.ui.activity

import com.bribeza.view.skeleton.dialog.LoadingDialog

fun applyVideoBuild(
    activity: MusicAlbumActivity,
    loadingDialog: LoadingDialog
) {
    activity.binding.videoView.setPreviewAspectRatio(activity.aspectRatio)
    activity.binding.aspectView.setAspectRatio(activity.aspectRatio)
    // When virtualVideo is null, nothing is built, yet the flag and dialog still complete.
    activity.virtualVideo?.build(activity.binding.videoView)
    activity.isVideoReady = true
    loadingDialog.onComplete()
}
