/*
 * Resets the fragment's play controller and applies its fit mode, frame rate and preview aspect
 * ratio again.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.alvaza.models.AspectRatioFitMode

/**
 * 播放配置
 */
class PlayerConfigurer(private val fragment: EditTemplateForBFragment) {
    fun invoke() {
        fragment.playerView.playController.reset()
        fragment.playerView.playController.setAspectRatioFitMode(AspectRatioFitMode.IGNORE_ASPECTRATIO)
        fragment.templateConfig?.let {
            fragment.playerView.playController.setPreviewFrameRate(it.getFrameRate())
        }
        // The ratio is width over height, so 1080x1920 gives 0.5625.
        val ratio = fragment.player.previewSize.width * 1.0f / fragment.player.previewSize.height
        fragment.playerView.playController.setPreviewAspectRatio(ratio)
    }
}
