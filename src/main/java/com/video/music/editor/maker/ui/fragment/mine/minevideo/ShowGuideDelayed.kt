/*
 * Suspends the calling coroutine for 200 ms, then calls showHandGuide on the main dispatcher with
 * the fragment, screen location, target view and activity; cancelling during the delay skips the
 * guide.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 延迟 200ms 后切换到主线程显示引导内容。
 */
internal suspend fun MineVideoFragment.showGuideDelayed(
    location: IntArray,
    targetView: View,
    activity: FragmentActivity
) {
    delay(200L)
    withContext(Dispatchers.Main) {
        showHandGuide(this@showGuideDelayed, location, targetView, activity)
    }
}
