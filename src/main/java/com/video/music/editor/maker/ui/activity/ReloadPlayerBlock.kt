/*
 * Rebuilds the activity's preview. It resets the player, reapplies the aspect ratio, music and
 * filter to the virtual video, builds that video into the preview controller, and then completes
 * the loading dialog.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.view.skeleton.dialog.LoadingDialog

import kotlinx.coroutines.CoroutineScope

internal class ReloadPlayerBlock(
    private val activity: MusicAlbumActivity,
    private val loadingDialog: LoadingDialog,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        activity.getPlayerView().previewController.reset()
        activity.getPlayerView().previewController.setPreviewAspectRatio(activity.getAspectRatio())
        // The conditional passes the cover path through unchanged, null included.
        activity.setMusicSource(if (activity.getCoverPath() == null) null else activity.getCoverPath())
        activity.getMusic()?.setEnableRepeat(true)
        activity.getMusic()?.setMixFactor(60)
        try {
            // A failure here is only printed, so the filter, layout and build steps still run.
            activity.getVirtualVideo()?.addMusic(activity.getMusic())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (activity.getFilter() != null) {
            activity.getVirtualVideo()?.changeFilter(activity.getFilter())
        }
        activity.getPlayerView().layoutController
            .setAspectRatio(activity.getAspectRatio())
        activity.getVirtualVideo()
            ?.build(activity.getPlayerView().previewController)
        // Runs after build, so the dialog completes only once the preview has been built.
        loadingDialog.onComplete()
    }
}
