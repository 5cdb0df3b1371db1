/*
 * Applies each emitted filter config to the activity, then refreshes the preview so it reflects
 * that config.
 */
package com.video.music.editor.maker.ui.activity

import com.alvaza.models.VisualFilterConfig
import kotlinx.coroutines.flow.FlowCollector

class MusicAlbumFilterConfigCollector(private val activity: MusicAlbumActivity) : FlowCollector<VisualFilterConfig> {

    override suspend fun emit(value: VisualFilterConfig) {
        activity.applyFilterConfig(value)
        activity.refreshPreview()
    }
}
