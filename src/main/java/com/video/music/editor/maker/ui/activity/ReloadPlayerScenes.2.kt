/*
 * Rebuilds the player's scenes from the edit view model's media list on the calling dispatcher,
 * then hands off to the main thread to apply the result.
 */
package com.video.music.editor.maker.ui.activity

import com.alvaza.VirtualVideo
import com.bribeza.video.veimpl.util.StringUtils
import com.bribeza.view.skeleton.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 重置并重建 VirtualVideo 的 scene 列表，完成后切到主线程继续处理。
 */
private suspend fun MusicAlbumActivity.reloadPlayerScenes(loadingDialog: LoadingDialog) {
    // The player and the cached scene list are both cleared first so a reload does not duplicate
    // scenes.
    virtualVideo?.reset()
    editViewModel.sceneList.clear()

    for (info in editViewModel.mediaInfoList) {
        try {
            val scene = VirtualVideo.createScene()
            // Entries with an empty path are skipped, so sceneList may hold fewer scenes than
            // mediaInfoList.
            if (!StringUtils.isEmpty(info.mediaPath)) {
                scene.addMedia(info.mediaPath)
                if (info.transition != null) {
                    scene.setTransition(info.transition)
                }
                editViewModel.sceneList.add(scene)
                virtualVideo?.addScene(scene)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Switches to the main dispatcher only after every entry has been processed.
    withContext(Dispatchers.Main) {
        applyReloadedPlayer(loadingDialog)
    }
}
