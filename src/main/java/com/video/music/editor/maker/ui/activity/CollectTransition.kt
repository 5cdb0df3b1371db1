/*
 * Routes each emitted transition to MusicAlbumTransitionCollector, suspending while collecting.
 */
package com.video.music.editor.maker.ui.activity

suspend fun collectTransition(activity: MusicAlbumActivity) {
    activity.viewModel.transitionFlow.collect(MusicAlbumTransitionCollector(activity))
}
