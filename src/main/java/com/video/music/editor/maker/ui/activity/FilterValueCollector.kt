package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.flow.FlowCollector

class FilterValueCollector(private val activity: MusicAlbumActivity) : FlowCollector<Float> {

    /**
     * Null current config or video skips that step silently; processing is cleared first
     * regardless.
     */
    override suspend fun emit(value: Float) {
        activity.setProcessing(false)
        activity.currentFilterConfig?.setDefaultValue(value)
        activity.virtualVideo?.changeFilter(activity.currentFilterConfig)
    }
}
