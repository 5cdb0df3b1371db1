/*
 * Waits five seconds and then dismisses the popup. If the coroutine is cancelled during the wait,
 * the popup is not dismissed.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.view.VideoDetailGuidePopup
import kotlinx.coroutines.delay

internal suspend fun dismissPopupAfterDelay(popup: VideoDetailGuidePopup) {
    delay(5_000L)
    popup.dismiss()
}
