/*
 * Opens the discount page the way the home screen's card does and checks it under Robolectric,
 * with a local server started first. The test checks three things: the Go Pro button shows its
 * word whole, the three price labels come from the served offer, and the privacy link starts the
 * browser screen with the policy URL while the page stays open. The utility, storage and cache
 * singletons are set up on the application before the server starts, and IapConfig is given that
 * server's base URL.
 */
package com.video.music.editor.maker.ui.activity

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.video.music.editor.maker.awaitValue
import stub.server.AppServer
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.iap.IapConfig
import com.bribeza.storage.StorageManager
import com.bribeza.video.repository.constants.ApiPaths
import com.video.music.editor.maker.R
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
import org.robolectric.shadows.ShadowChoreographer
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DiscountActivityTest {

    @Test
    fun theHomeCardOpensTheServedOfferWhosePrivacyLinkShowsThePolicy() {
        // the page's Go Pro shine and diamond loop for ever: frames run only as the clock moves
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        StorageManager.init(app)
        YoloCache.init(app)
        // Binding port 0 lets the system pick a free port, and use closes the socket before the
        // address is stored; an address already set by an earlier test is kept.
        if (System.getProperty(AppServer.SETTING) == null) {
            System.setProperty(AppServer.SETTING, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        }
        AppServer.start()
        IapConfig.initialize("hmac", "token", 1, AppServer.baseUrl(), AppServer.baseUrl(), "gp", "", 1)

        // the home screen's discount card opens the page this way
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        DiscountActivity.start(host, false)
        // Robolectric only records the intent that start sent, so that intent is replayed into a
        // newly built activity.
        val page = Robolectric.buildActivity(DiscountActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // the Go Pro button reads its word, whole in the window
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val go = page.findViewById<ViewGroup>(R.id.tv_continue)!!
        assertEquals("Continue", (go.getChildAt(0) as TextView).text.toString())
        // Matching the visible rect to the view's own size means no part of the button is clipped
        // by the window.
        assertTrue(go.isShown && Rect().let { go.getGlobalVisibleRect(it) && it.width() == go.width && it.height() == go.height })
        // priced from the first item of the served pop-up's new-user offer
        fun text(id: Int) = page.findViewById<TextView>(id)!!.text.toString()
        // Waiting on the new price also covers the offer's arrival, so the other two labels are
        // read after it.
        assertEquals("$9.99", awaitValue({ text(R.id.tv_new_price) }) { it == "$9.99" })
        assertEquals("$29.99", text(R.id.tv_raw_price))
        // The worked number is 1 - 9.99/29.99 ≈ 0.667, shown rounded as 67%.
        assertEquals("67%", text(R.id.tv_discount))

        page.findViewById<View>(R.id.tv_privacy)!!.performClick()
        // nextStartedActivity pops the queue, and the page's own start was already taken, so this
        // is the click's intent.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(BrowserToolbarActivity::class.java.name, opened.component?.className)
        assertEquals(ApiPaths.PRIVACY_POLICY_URL, opened.getStringExtra(BrowserToolbarActivity.EXTRA_URL))
        assertFalse(page.isFinishing)
    }
}
