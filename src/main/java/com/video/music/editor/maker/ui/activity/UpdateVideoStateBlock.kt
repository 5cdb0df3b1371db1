/*
 * Starts or pauses the video view according to the flag, then marks the play control selected to
 * match.
 */
package com.video.music.editor.maker.ui.activity

class UpdateVideoStateBlock(
    private val play: Boolean,
    private val activity: DeepEditActivity,
) {
    fun run() {
        if (play) {
            activity.binding.virtualVideoView.start()
        } else {
            activity.binding.virtualVideoView.pause()
        }
        activity.binding.playControl.isSelected = play
    }
}
