/*
 * Rebuilds the preview from scratch. A fresh VirtualVideo gets one scene holding the activity's
 * media. Then, on the main thread, the video view is reset, given the activity's aspect ratio and
 * rebuilt, and the loading handler is notified.
 */
package com.video.music.editor.maker.ui.activity

import com.alvaza.VirtualVideo
import com.alvaza.exception.InvalidArgumentException
import com.alvaza.models.AspectRatioFitMode
import com.alvaza.models.Scene
import com.bribeza.view.skeleton.dialog.LoadingHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CameraEditActivity.rebuildVideo(loadingDialog: LoadingHandler) {
    val sceneList = ArrayList<Scene>()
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

    // View calls are switched to the main thread.
    withContext(Dispatchers.Main) {
        // Thiết lập lại trạng thái của VideoView và áp dụng tỷ lệ khung hình.
        binding.virtualVideoView.reset()
        binding.virtualVideoView.aspectRatioFitMode = AspectRatioFitMode.IGNORE_ASPECTRATIO
        val ratio = sizeRatio
        // -1 marks that no ratio is set, and then neither view gets one.
        if (ratio != -1f) {
            binding.virtualVideoView.setPreviewAspectRatio(ratio)
            binding.previewFrame.setAspectRatio(ratio)
        }
        // Build lại VirtualVideo vào VideoView.
        virtualVideo?.build(binding.virtualVideoView)
        // This runs after build returns, so the handler is notified only once the view has been
        // rebuilt.
        loadingDialog.onComplete()
    }
}
