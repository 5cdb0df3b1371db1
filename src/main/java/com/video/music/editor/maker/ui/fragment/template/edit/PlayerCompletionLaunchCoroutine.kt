/*
 * Waits 100 ms, then switches to the main thread to create and invoke a PlayerStarter for this
 * fragment.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun EditTemplateForBFragment.playerCompletionLaunchCoroutine() {
    val self = this@playerCompletionLaunchCoroutine
    delay(100)

    withContext(Dispatchers.Main) {
        PlayerStarter(self).invoke()
    }
}
