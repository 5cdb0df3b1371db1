package com.video.music.editor.maker.ui.fragment.template.edit

import com.alvaza.BaseVirtual
import com.alvaza.utils.MiscUtils

internal class SelectedMusicFlowBlock(private val fragment: EditTemplateForBFragment) {
    suspend fun run() {
        with(fragment) {
            viewModel.selectedMusicFlow().collect {
                if (it.path.isNullOrEmpty().not()) {
                    music = BaseVirtual.createMusic(it.path)
                    // The picked start and end arrive in milliseconds and are converted to seconds
                    // for the track's range.
                    music?.setTimeRange(MiscUtils.ms2s(it.startTime), MiscUtils.ms2s(it.endTime))
                    music?.mixFactor = 50
                    refreshMusic()
                } else {
                    // An empty path clears the music, and load progress is set to 60 before
                    // refreshing without a track.
                    viewModel.setLoadProgress(60)
                    music = null
                    refreshMusic()
                }
            }
        }
    }
}
