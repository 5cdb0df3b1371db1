/*
 * Drives the rating popup with Robolectric on a freshly set-up HostActivity. Each test shows the
 * popup, idles the main looper so the content view exists, and clicks the star views directly. The
 * first test checks three things. A two-star tap reveals the feedback panel. A four-star tap hides
 * the panel and fires an ACTION_VIEW intent at the app's store page. The popup then closes after a
 * short delay. The second test checks what the feedback submit button posts to the local test
 * server.
 */
package com.video.music.editor.maker.ui.view

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bribeza.base.app.BaseApplication
import com.video.music.editor.maker.R
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RatePopupTest {

    @Test
    fun lowScoreOpensTheFeedbackFormAndFourStarsOpenTheStorePageAndClose() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val popup = RatePopup(activity, false)
        popup.showPopupWindow("rate_us")
        shadowOf(Looper.getMainLooper()).idle()
        val content = popup.contentView!!
        fun view(id: Int): View = content.findViewById<View>(id)!!

        // Forced to GONE first so the next assertion proves the two-star click itself made the
        // panel visible.
        view(R.id.cl_feed_back).visibility = View.GONE
        view(R.id.start_two).performClick()
        assertEquals(View.VISIBLE, view(R.id.cl_feed_back).visibility)

        // Lets a second of looper time pass so the four-star tap is handled on its own rather than
        // right on the heels of the two-star one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view(R.id.start_four).performClick()
        assertEquals(View.GONE, view(R.id.cl_feed_back).visibility)
        // The store page is opened through the application, so the started intent is read from the
        // application's shadow rather than the activity's.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.video.music.editor.maker", started.dataString)
        // The popup is still up right after the tap and gone once 600 ms of looper time pass, so
        // its dismissal is posted with a delay no longer than that.
        assertTrue(popup.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(popup.isShowing)
    }

    @Test
    fun anUntouchedFeedbackFormSendsNoText() {
        // the settings screen's rate row opens the popup this way, with the server stand-in up
        startTestServer(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val popup = RatePopup(activity, false)
        popup.showPopupWindow("rate_us")
        shadowOf(Looper.getMainLooper()).idle()
        val content = popup.contentView!!
        // Counts the feedback posts already on the server so the wait below only accepts a new
        // one.
        val before = AppServer.posted("feedback").size
        content.findViewById<View>(R.id.start_two)!!.performClick()
        // the click throttle counts wall-clock time
        Thread.sleep(1100)
        content.findViewById<View>(R.id.btn_score_feedback)!!.performClick()
        // Polls every 20 ms until a post beyond the earlier count appears, then takes the newest.
        // Its extra carries the chosen star count as JSON, and its content is empty because
        // nothing was typed.
        val sent = awaitValue({ Thread.sleep(20); AppServer.posted("feedback") }) { it.size > before }.last()
        assertEquals("{\"number\":2}", sent["extra"].asString)
        assertEquals("", sent["content"].asString)
    }
}
