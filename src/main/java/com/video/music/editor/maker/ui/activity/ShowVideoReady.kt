/*
 * Sets the ready flag; reached on the main thread after playback completes.
 */
package com.video.music.editor.maker.ui.activity

fun showVideoReady(activity: MusicAlbumActivity) {
    activity.isVideoReady = true
}
