/*
 * Sets each emitted Float as the current filter's default value and pushes that filter to the
 * video.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.flow.FlowCollector

class FilterValueCollector(private val activity: MusicAlbumActivity) : FlowCollector<Float> {

    override suspend fun emit(value: Float) {
        activity.viewModel.isProcessing = false
        // Does nothing when filterConfig is null.
        activity.filterConfig?.setDefaultValue(value)
        activity.virtualVideo?.changeFilter(activity.filterConfig)
    }
}
