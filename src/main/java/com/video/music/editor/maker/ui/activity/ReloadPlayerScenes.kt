/*
 * Resets the virtual video and refills its scenes, either by restoring or resetting them or by
 * adding the current ones back. It then reattaches music and filter on the main thread, builds
 * into the video view and clears the loading state.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.view.skeleton.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeepEditActivity.reloadPlayerScenes(
    isClearScan: Boolean, needReCheck: Boolean, loadingDialog: LoadingDialog
) {

    mVirtualVideo?.reset()

    if (isClearScan) {
        if (needReCheck) {
            // Restores only when scenes is non-empty and its size differs from originalScenes;
            // otherwise it resets.
            if (editModel.scenes.size != 0 && editModel.originalScenes.size != editModel.scenes.size) {
                restoreScenes()
            } else {
                resetScenes()
            }
        } else {
            resetScenes()
        }
    } else {
        editModel.scenes.forEach { mVirtualVideo?.addScene(it) }
    }
    // View and player setup runs on Dispatchers.Main; the scene steps above run on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        binding.videoView.reset()
        binding.videoView.previewAspectRatio = previewAspectRatio
        setMusicTrack(
            if (backgroundMusic == null) null else backgroundMusic
        )
        music?.setEnableRepeat(true)
        music?.setMixFactor(60)
        try {
            // A failure here is printed and skipped, so the build still happens.
            mVirtualVideo?.addMusic(music)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        if (mFilter != null) {
            mVirtualVideo?.changeFilter(mFilter)
        }
        binding.playerContainer.setAspectRatio(previewAspectRatio)

        mVirtualVideo?.build(binding.videoView)
        setPlayerLoading(false)
        loadingDialog.onComplete()

    }
}
