/*
 * Rebuilds the activity's video from its media list: each valid item becomes a one-media scene,
 * stored in the scene holder and added to a new VirtualVideo. Items that throw or are invalid are
 * dropped, and only after the whole list is processed is the build applied on the main thread.
 */
package com.video.music.editor.maker.ui.activity

import com.alvaza.VirtualVideo
import com.bribeza.video.veimpl.util.MediaUtils
import com.bribeza.view.skeleton.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun buildScenes(
    activity: MusicAlbumActivity,
    loadingDialog: LoadingDialog
) {
    activity.virtualVideo = VirtualVideo()
    // Cleared so scenes from an earlier run don't outlive the replaced VirtualVideo.
    activity.sceneHolder().scenes().clear()

    activity.mediaList.forEachIndexed { index, media ->
        try {
            // The first media item provides the cover and the initial aspect ratio.
            if (index == 0) {
                // Only index 0 sets the cover; if this item throws, no later item sets it.
                activity.cover = activity.loadCover(media.path)
                activity.initialAspectRatio = activity.aspectRatio
            }
            val scene = VirtualVideo.createScene()
            val mediaObject = MediaUtils.toMediaObject(media)
            if (!MediaUtils.isInvalid(mediaObject)) {
                scene.addMedia(mediaObject)
                activity.sceneHolder().scenes().add(scene)
                activity.virtualVideo?.addScene(scene)
            }
        } catch (e: Exception) {
            // Skip media that fails to load
        }
    }

    // applyVideoBuild touches views, so it runs on the main dispatcher.
    withContext(Dispatchers.Main) {
        applyVideoBuild(activity, loadingDialog)
    }
}
