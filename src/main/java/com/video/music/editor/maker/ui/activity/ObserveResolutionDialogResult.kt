/*
 * Reruns emitResolution whenever the activity reaches CREATED; the call suspends until the
 * lifecycle is destroyed.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun CameraEditActivity.observeResolutionDialogResult()
{
    this.repeatOnLifecycle( Lifecycle.State.CREATED ) {
        emitResolution()
    }
}
