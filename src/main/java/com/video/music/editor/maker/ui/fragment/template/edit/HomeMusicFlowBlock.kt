/*
 * Collects selected-music items and rebuilds the fragment's background music from each one whose
 * path is non-empty, then calls onFragmentInfoLoaded.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.alvaza.BaseVirtual
import com.alvaza.utils.MiscUtils

internal class HomeMusicFlowBlock(private val fragment: EditTemplateForBFragment) {
    suspend fun run() {
        with(fragment) {
            editViewModel.selectMusicFlow.collect {
                // Null or empty paths are skipped, keeping the previous track.
                if (it.path.isNullOrEmpty().not()) {
                    backgroundMusic = BaseVirtual.createMusic(it.path)
                    backgroundMusic?.setTimeRange(MiscUtils.ms2s(it.startTime), MiscUtils.ms2s(it.endTime))
                    backgroundMusic?.setMixFactor(50)
                    onFragmentInfoLoaded()
                }
            }
        }
    }
}
