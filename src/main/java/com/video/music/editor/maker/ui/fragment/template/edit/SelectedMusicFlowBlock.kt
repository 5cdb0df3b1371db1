/*
 * Collects selected-music items and keeps the fragment's background music matching each one.
 * Unlike HomeMusicFlowBlock, it also reacts to null or empty paths, and every item ends with
 * onFragmentInfoLoaded.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.alvaza.BaseVirtual
import com.alvaza.utils.MiscUtils

internal class SelectedMusicFlowBlock(private val fragment: EditTemplateForBFragment) {
    suspend fun run() {
        with(fragment) {
            editViewModel.selectMusicFlow.collect {
                if (it.path.isNullOrEmpty().not()) {
                    // The new track replaces the field first, so the setters below act on it
                    // rather than on the previous one.
                    backgroundMusic = BaseVirtual.createMusic(it.path)
                    backgroundMusic?.setTimeRange(MiscUtils.ms2s(it.startTime), MiscUtils.ms2s(it.endTime))
                    backgroundMusic?.setMixFactor(50)
                    onFragmentInfoLoaded()
                } else {
                    // An empty path clears the music; the preview is built again without a track.
                    backgroundMusic = null
                    onFragmentInfoLoaded()
                }
            }
        }
    }
}
