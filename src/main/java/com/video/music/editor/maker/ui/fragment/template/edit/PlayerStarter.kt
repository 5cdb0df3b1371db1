/*
 * Starts playback on the fragment's bound player view.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

/**
 * 播放器启动
 */
class PlayerStarter(private val fragment: EditTemplateForBFragment) {
    fun invoke() {
        fragment.binding.player.start()
    }
}
