/*
 * Rebuilds the activity's VirtualVideo from its media list, then finishes setup on the main
 * thread. Each valid media item becomes one scene, stored in the scene store and then added to the
 * VirtualVideo; items that are invalid or throw are skipped. The main-thread step initialises the
 * player and timeline, applies the canvas ratio to both preview views, builds the video into the
 * video view and completes the loading dialog.
 */
package com.video.music.editor.maker.ui.activity

import com.alvaza.VirtualVideo
import com.bribeza.video.veimpl.util.MediaObjectHelper
import com.bribeza.view.skeleton.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [DeepEditActivity] 的视频加载逻辑
 */
class VirtualVideoLoader(
    private val activity: DeepEditActivity,
    private val loadingDialog: LoadingDialog
) {
    suspend fun load() {
        DeepEditActivity.setVirtualVideo(activity, VirtualVideo())
        // Clearing first keeps scenes from an earlier load out of the store.
        DeepEditActivity.getSceneStore(activity).getScenes().clear()
        for ((index, mediaData) in DeepEditActivity.getMediaList(activity).withIndex()) {
            try {
                // Size is taken from the first entry even if its media later proves invalid and is
                // skipped.
                if (index == 0) {
                    // 首个媒体决定视频尺寸与画布比例
                    DeepEditActivity.setVideoSize(activity, DeepEditActivity.resolveVideoSize(activity, mediaData.getMediaSize()))
                    DeepEditActivity.setCanvasRatio(activity, DeepEditActivity.getCanvasRatio(activity))
                }
                val scene = VirtualVideo.createScene()
                val media = MediaObjectHelper.createMediaObject(mediaData)
                if (MediaObjectHelper.isInvalid(media)) {
                    continue
                }
                scene.addMedia(media)
                DeepEditActivity.getSceneStore(activity).getScenes().add(scene)
                DeepEditActivity.getVirtualVideo(activity)?.addScene(scene)
            } catch (e: Exception) {}
        }
        withContext(Dispatchers.Main) {
            DeepEditActivity.initPlayer(activity)
            DeepEditActivity.initTimeline(activity)
            DeepEditActivity.setVideoSize(activity, DeepEditActivity.getVideoSize(activity))
            DeepEditActivity.setCanvasRatio(activity, DeepEditActivity.getVideoSize(activity))

            DeepEditActivity.getBinding(activity).videoView.setPreviewAspectRatio(DeepEditActivity.getCanvasRatio(activity)) // 预览比例显示
            DeepEditActivity.getBinding(activity).playerView.setAspectRatio(DeepEditActivity.getCanvasRatio(activity))

            // Build runs after the aspect ratios are set on both views.
            DeepEditActivity.getVirtualVideo(activity)?.build(DeepEditActivity.getBinding(activity).videoView)
            DeepEditActivity.setLoadingVisible(activity, true)
            loadingDialog.onComplete()
        }
    }
}
