/*
 * Routes each changeFilterEvent value to FilterValueCollector, suspending while collecting.
 */
package com.video.music.editor.maker.ui.activity

suspend fun collectFilterValue(activity: MusicAlbumActivity) {
    activity.viewModel.changeFilterEvent.collect(FilterValueCollector(activity))
}
