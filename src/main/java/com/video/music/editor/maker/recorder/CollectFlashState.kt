/*
 * Passes each frontCameraState value to setFlashIcon, suspending until collection ends or is
 * cancelled.
 */
package com.video.music.editor.maker.recorder

private suspend fun CameraMenuFragment.collectFlashState(): Unit = recorderViewModel.frontCameraState.collect {
    setFlashIcon(it)
}
