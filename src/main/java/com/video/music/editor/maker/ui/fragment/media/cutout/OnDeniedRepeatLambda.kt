/*
 * Runs the delayed hint each time the fragment reaches CREATED, and suspends until its lifecycle
 * is destroyed.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class OnDeniedRepeatLambda(private val fragment: SelectCutoutMediaPopupFragment) {
    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            OnDeniedDelayToast(fragment).run()
        }
    }
}
