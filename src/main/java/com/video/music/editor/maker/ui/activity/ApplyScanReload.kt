/*
 * Rebuilds the preview player from the current scenes, background music and filter, then completes
 * the loading dialog whether or not the rebuild succeeded.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.view.skeleton.dialog.LoadingDialog

private suspend fun DeepEditActivity.applyScanReload(loadingDialog: LoadingDialog) {
    // runCatching swallows any exception from these steps, so onComplete below always runs.
    runCatching {
        binding.videoView.reset()
        mVirtualVideo?.reset()
        binding.videoView.previewAspectRatio = previewAspectRatio
        editModel.scenes.forEach {
            mVirtualVideo?.addScene(it)
        }
        setMusicTrack(
            if (backgroundMusic == null) null else backgroundMusic
        )
        music?.setEnableRepeat(true)
        music?.setMixFactor(60)
        try {
            mVirtualVideo?.addMusic(music)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (mFilter != null) {
            mVirtualVideo?.changeFilter(mFilter)
        }
        binding.playerContainer.setAspectRatio(previewAspectRatio)
        // build comes last, after scenes, music and filter are attached.
        mVirtualVideo?.build(binding.videoView)
    }
    loadingDialog.onComplete()
}
