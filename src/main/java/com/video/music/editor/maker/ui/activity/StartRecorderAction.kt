/*
 * Launches the recorder screen from the main activity whenever this action is invoked.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.recorder.RecorderActivity

/**
 * Wraps the activity so the recorder launch can be passed as a callback.
 */
internal class StartRecorderAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        RecorderActivity.start(activity)
    }
}
