/*
 * Checks that two discount offer dialogs render a PurchaseItem's discount and prices, and that
 * neither closes nor calls its callback on a buy click while the purchase setup has nothing to
 * sell. setUp builds shared state in a fixed order before any dialog is shown: utility and storage
 * init, then an AppServer address held in a system property, then the server start, then IapConfig
 * pointed at that address, then IapManager. The B dialog test pauses the Choreographer around a
 * short clock advance, so layout happens while its endless animation is held back.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.iap.IapConfig
import com.bribeza.iap.IapManager
import com.bribeza.iap.server.response.purchase.PurchaseItem
import com.bribeza.storage.StorageManager
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.ui.fragment.template.dialog.VipDiscountBDialog
import com.video.music.editor.maker.ui.fragment.template.dialog.VipDiscountDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import stub.server.AppServer
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VipDiscountDialogsTest {

    /**
     * The asserted texts come from these fields: discount "50%" shows as "-50%", price 4.99 with
     * type "month" shows as "$4.99/month", and rawPrice 9.99 shows as "$ 9.99" in the first
     * dialog.
     */
    private val item = PurchaseItem(price = 4.99, rawPrice = 9.99, discount = "50%", type = "month", productId = "vip_month")

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        StorageManager.init(app)
        // The address is set only once per JVM; if the property is already present, it is reused.
        // Otherwise a free port is found by binding ServerSocket(0) and closing it right away, so
        // the port is known free only at that moment.
        if (System.getProperty(AppServer.SETTING) == null) {
            val port = ServerSocket(0).use { it.localPort }
            System.setProperty(AppServer.SETTING, "http://127.0.0.1:$port/")
        }
        // The server starts after the property is set, and IapConfig below takes
        // AppServer.baseUrl() for both URLs, so these three steps must keep this order.
        AppServer.start()
        IapConfig.initialize("hmac", "token", 1, AppServer.baseUrl(), AppServer.baseUrl(), "gp", "", 1)
        // IapManager is called last, once IapConfig has been initialized.
        IapManager.MucusPronounSubsequent(app)
    }

    /**
     * Alternates idling the main looper with 20 ms sleeps for ms of wall-clock time. This lets
     * work that other threads post to the main looper during that window run before the next
     * assertion.
     */
    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The not-null assertion makes a missing view id fail with an exception instead of comparing
     * against null.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun discountOfferShowsThePriceAndStaysOpenWhileTheStoreSellsNothing() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = VipDiscountDialog.newInstance()
        var paid = 0
        dialog.setData(item)
        dialog.setCallback { paid++ }
        dialog.showNow(activity.supportFragmentManager, "discount")
        val view = dialog.requireView()
        assertEquals("-50%", text(view, R.id.tv_discount))
        assertEquals("$4.99/month", text(view, R.id.tv_discount_price))
        assertEquals("$ 9.99", text(view, R.id.tv_origin_price))

        view.findViewById<View>(R.id.go_pro_button)!!.performClick()
        // Half a second gives any reply to the buy click time to reach the main looper before
        // checking that the dialog is still added and the callback count is still 0.
        idle(500)
        assertTrue(dialog.isAdded)
        assertEquals(0, paid)
        view.findViewById<View>(R.id.close_button)!!.performClick()
        idle(100)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun discountOfferBShowsThePriceAndStaysOpenWhileTheStoreSellsNothing() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = VipDiscountBDialog.newInstance()
        var paid = 0
        dialog.setPurchaseItem(item)
        dialog.setDismissCallback { paid++ }
        dialog.showNow(activity.supportFragmentManager, "discount")
        val view = dialog.requireView()
        assertEquals("-50%", text(view, R.id.tv_discount))
        assertEquals("$4.99/month", text(view, R.id.tv_discount_price))
        // the buy button is a pill with its word, whole in the window (frames run only as the clock moves)
        ShadowChoreographer.setPaused(true)
        // The finally block unpauses even if idleFor throws, so the Choreographer is not left
        // paused for the rest of the test.
        try { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } finally { ShadowChoreographer.setPaused(false) }
        val buy = view.findViewById<ViewGroup>(R.id.buy_button)!!
        assertEquals("Get it now", (buy.getChildAt(0) as TextView).text.toString())
        // The visible rect equals the button's full width and height only when no part is clipped
        // by the window or by a parent; it fails if getGlobalVisibleRect reports nothing visible.
        assertTrue(Rect().let { buy.getGlobalVisibleRect(it) && it.width() == buy.width && it.height() == buy.height })

        // the buy button's sweep animation never ends, so transactions run without idling the looper
        view.findViewById<View>(R.id.buy_button)!!.performClick()
        // Runs any transaction the buy click committed, so isAdded reflects it at once; the dialog
        // must stay added and the dismiss callback must stay uncalled.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(dialog.isAdded)
        assertEquals(0, paid)
        view.findViewById<View>(R.id.close_button)!!.performClick()
        // The close click's dismissal is committed as a fragment transaction, and running it here
        // makes isAdded false without idling the looper.
        activity.supportFragmentManager.executePendingTransactions()
        assertFalse(dialog.isAdded)
    }
}
