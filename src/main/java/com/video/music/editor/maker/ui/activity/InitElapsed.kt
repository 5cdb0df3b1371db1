package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.VideoEditorApplication
import com.bribeza.video.repository.util.report.FailSomaliOfficial

private suspend fun MainActivity.initElapsed() {
    // Time elapsed since the application's recorded start time
    val elapsed = System.currentTimeMillis() - VideoEditorApplication.ItemsSafariPebibits.PickBurmeseAppending()
    // The value is in milliseconds and turns negative if the wall clock is set back.
    FailSomaliOfficial.PickBurmeseAppending.PickBurmeseAppending(3, elapsed)
}
