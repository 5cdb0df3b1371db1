/*
 * Checks that the unlock screen, shown as a dialog fragment on one host activity, leaves the
 * fragment manager either when its cl_unlock view is clicked or by itself after a wait. The
 * lifecycle callbacks registered on the host's fragment manager count unlocks in the shared
 * counter. Both halves run in order on the same activity with the same tag, so the second half's
 * count depends on the first. The final count of 1 shows that only one unlock is reported across
 * both screens.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.app.Application
import android.os.Looper
import android.view.View
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoTemplateUnlockFragmentTest {

    @Test
    fun unlockClosesOnTapOrAfterTwoSecondsAndTellsTheCallbackOnce() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Only the UnlockFragmentCallbacks lambda increments this counter, and it is read after
        // each half.
        var unlocked = 0
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
            UnlockFragmentCallbacks({ unlocked++ }, activity), false
        )
        val tapped = VideoTemplateUnlockFragment.newInstance()
        tapped.showNow(activity.supportFragmentManager, "unlock")
        tapped.requireView().findViewById<View>(R.id.cl_unlock)!!.performClick()
        // Idling the main looper runs the dismissal that the click queued, so isAdded turns false
        // only after this call.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(tapped.isAdded)
        assertEquals(1, unlocked)

        val waited = VideoTemplateUnlockFragment.newInstance()
        waited.showNow(activity.supportFragmentManager, "unlock")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(waited.isAdded)
        // Polls every 50 ms for at most 5 s of wall-clock time, idling the main looper each pass
        // so work the fragment posted can run. The loop stops as soon as the fragment is gone. If
        // the fragment never leaves, the assertion below fails once the deadline passes.
        val deadline = System.currentTimeMillis() + 5_000
        while (waited.isAdded && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertFalse(waited.isAdded)
        // the callbacks unregistered themselves after the first unlock screen
        assertEquals(1, unlocked)
    }
}
