package com.video.music.editor.maker.recorder

/**
 * Suspends until collection ends or is cancelled; each progress value goes to setProgress in
 * emission order.
 */
private suspend fun CameraMenuFragment.collectProgress() : Unit = recorderViewModel.progressState.collect {
    showResolution(it)
}
