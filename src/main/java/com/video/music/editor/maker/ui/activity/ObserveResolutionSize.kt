/*
 * Reruns emitResolutionSizeAfterAd whenever the activity reaches CREATED, suspending until the
 * lifecycle is destroyed.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun CameraEditActivity.observeResolutionSize()
{
    this.repeatOnLifecycle( Lifecycle.State.CREATED ) {
        emitResolutionSizeAfterAd()
    }
}
