/*
 * Sends player state to the edit fragment: true means the player is ready, and false reports a
 * play error.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

/**
 * 播放状态回调
 */
class PlayStateCallback(private val fragment: EditTemplateForBFragment) : (Boolean) -> Unit {
    override fun invoke(isPlaying: Boolean) {
        if (isPlaying) {
            fragment.onPlayReady()
        } else {
            fragment.onPlayError()
        }
    }
}
