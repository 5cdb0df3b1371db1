/*
 * Feeds each emitted filter config into MusicAlbumFilterConfigCollector, suspending while
 * collecting.
 */
package com.video.music.editor.maker.ui.activity

suspend fun collectFilterConfig(activity: MusicAlbumActivity) {
    activity.viewModel.filterConfigFlow.collect(
        MusicAlbumFilterConfigCollector(
            activity
        )
    )
}
