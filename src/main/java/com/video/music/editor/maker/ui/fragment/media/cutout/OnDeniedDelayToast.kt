/*
 * Waits half a second, then builds a CustomToast with the take-photo hint if the fragment still
 * has a context.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.CustomToast
import kotlinx.coroutines.delay

internal class OnDeniedDelayToast(private val fragment: SelectCutoutMediaPopupFragment) {
    suspend fun run() {
        delay(500)
        fragment.context?.let {
            CustomToast(it).setText(R.string.take_photo_hint)
        }
    }
}
