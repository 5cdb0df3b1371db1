/*
 * Runs the activity's video export when invoked as a no-argument function.
 */
package com.video.music.editor.maker.ui.activity

internal class InitViewCloseAction(
    private val activity: CameraEditActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.exportVideo()
    }
}
