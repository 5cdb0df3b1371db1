package com.video.music.editor.maker.recorder

/**
 * Suspends until collection ends or is cancelled; each progress value goes to showResolution (the
 * time label) in emission order.
 */
internal suspend fun CameraMenuFragment.collectProgress() : Unit = recorderViewModel.progressState.collect {
    showResolution(it)
}
