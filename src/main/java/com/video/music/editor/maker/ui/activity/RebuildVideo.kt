package com.video.music.editor.maker.ui.activity

import com.alvaza.VirtualVideo
import com.alvaza.exception.InvalidArgumentException
import com.alvaza.models.AspectRatioFitMode
import com.alvaza.models.Scene
import com.bribeza.view.skeleton.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CameraEditActivity.rebuildVideo(loadingDialog: LoadingDialog) {
    val sceneList = ArrayList<Scene>()
    // A new VirtualVideo is built on every call instead of reusing the old one.
    virtualVideo = VirtualVideo()
    virtualVideo?.reset()
    sceneList.clear()
    val scene = VirtualVideo.createScene()
    try {
        scene.addMedia(media)
        sceneList.add(scene)
        virtualVideo?.addScene(scene)
    } catch (e: InvalidArgumentException) {
        e.printStackTrace()
    }

    withContext(Dispatchers.Main) {
        // Thiết lập lại trạng thái của VideoView và áp dụng tỷ lệ khung hình.
        binding.videoView.reset()
        binding.videoView.aspectRatioFitMode = AspectRatioFitMode.IGNORE_ASPECTRATIO
        val ratio = aspectRatio
        // -1f leaves both views without a new ratio.
        if (ratio != -1f) {
            binding.videoView.setPreviewAspectRatio(ratio)
            binding.previewView.setAspectRatio(ratio)
        }
        // Build lại VirtualVideo vào VideoView.
        virtualVideo?.build(binding.videoView)
        // The dialog completes only after build returns.
        loadingDialog.onComplete()
    }
}
