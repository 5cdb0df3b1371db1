/*
 * Collects the count flow into CountCollector, suspending while it emits.
 */
package com.video.music.editor.maker.ui.activity

suspend fun collectCount(activity: MusicAlbumActivity) {
    activity.viewModel.countFlow.collect(CountCollector(activity))
}
