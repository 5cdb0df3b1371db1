/*
 * Checks PurchaseActivity's subscription list in three setups: a stored config with no reachable
 * config host, a server's default offers, and a layout check that the header, links and both rows
 * fit wholly in the window. Each test initializes Utils, StorageManager and IapConfig. It resets
 * PurchaseConfigCache's static fields by reflection so that a config kept from an earlier test in
 * the same JVM cannot win. It then starts the page as the app does: PurchaseActivity.start on a
 * HostActivity, with the captured intent passed to Robolectric.
 */
package com.video.music.editor.maker.ui.activity

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.iap.IapCacheKeys
import com.bribeza.iap.IapConfig
import com.bribeza.iap.IapManager
import com.video.music.editor.maker.ui.fragment.HostActivity
import java.net.ServerSocket
import com.bribeza.iap.PurchaseConfigCache
import com.bribeza.iap.server.response.purchase.PurchaseConfigResponse
import com.bribeza.storage.StorageManager
import com.google.gson.Gson
import com.video.music.editor.maker.R
import com.video.music.editor.maker.purchase.VipInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.annotation.Config
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startServerStandIn
import stub.server.AppServer

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PurchaseActivityTest {

    @Test
    fun showsTheStoredSubscriptionsAndABuyTapWithBillingUnpaidLeavesTheUserNonVip() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        StorageManager.init(app)
        // nothing listens on the config host, so the page keeps the stored config
        val offline = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        IapConfig.initialize("hmac", "token", 1, offline, offline, "gp", "", 1)
        IapManager.MucusPronounSubsequent(app)
        val config = Gson().fromJson(
            """{"subscription_page":{"default":{"subscription_list":[
                {"product_id":"vip_week","product_type":"subscriptions","price":4.99,"type":"week","client_product_title":"Weekly"},
                {"product_id":"vip_year","product_type":"subscriptions","price":29.99,"type":"year","client_product_title":"Yearly"}]}}}""",
            PurchaseConfigResponse::class.java
        )
        // The two-offer config parsed above becomes the page's stored copy.
        StorageManager.put(IapCacheKeys.PURCHASE_CONFIG_DATA, config, false)
        // an earlier fetch in this JVM may have left its config in memory, which comes before the disk copy
        PurchaseConfigCache::class.java.getDeclaredField("cachedConfig").apply { isAccessible = true }.set(null, null)

        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        PurchaseActivity.start(host, "home")
        // start is handed the host, so the intent it builds is read back from the host's shadow
        // and used to build the page.
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.rv_purchase_list)!!
        // measure(0, 0) passes UNSPECIFIED specs and layout gives a 1080x1920 box, so the
        // RecyclerView binds holders that findViewHolderForAdapterPosition can return.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Weekly", first.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // The price 4.99 from the first stored offer is shown with a dollar sign as $4.99.
        assertEquals("$4.99", first.findViewById<TextView>(R.id.tv_price)!!.text.toString())

        first.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the tap went to the store (the page put its loading mask up), which sells nothing
        assertNotNull(activity.loadingMaskView.parent)
        assertFalse(VipInfoManager.getInstance().isVip())
    }

    @Test
    fun listsTheServersDefaultOffersWithTheirPrices() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        StorageManager.init(app)
        // An address given from outside is kept; only when none is set does the test pick a free
        // local port.
        if (System.getProperty(AppServer.SETTING) == null) {
            System.setProperty(AppServer.SETTING, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        }
        AppServer.start()
        IapConfig.initialize("hmac", "token", 1, AppServer.baseUrl(), AppServer.baseUrl(), "gp", "", 1)
        // an earlier fetch in this JVM would keep its config in memory and skip this page's fetch for 4 hours
        PurchaseConfigCache::class.java.getDeclaredField("cachedConfig").apply { isAccessible = true }.set(null, null)
        // With lastFetchTime at 0, the page has no recent fetch on record that would let it skip
        // fetching.
        PurchaseConfigCache::class.java.getDeclaredField("lastFetchTime").apply { isAccessible = true }.setLong(null, 0L)

        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        PurchaseActivity.start(host, "home")
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_purchase_list)!!
        fun row(i: Int, id: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id)!!.text.toString()
        // Each pass measures and lays out the list again so new items get holders, then maps every
        // item to its title and price. The value is taken once there are two.
        val rows = awaitValue({
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (0 until list.adapter!!.itemCount).map { row(it, R.id.tv_title) + " " + row(it, R.id.tv_price) }
        }) { it.size == 2 }
        // The weekly price here is 3.99, not the 4.99 of the first test's stored config, so it
        // comes from the server's reply.
        assertEquals(listOf("Weekly $3.99", "Yearly $29.99"), rows)
        assertEquals("Save 86%, billed yearly", row(1, R.id.tv_desc_info))
        assertEquals("Cancel anytime, billed weekly", row(0, R.id.tv_desc_info))
    }

    @Test
    fun theProPageShowsItsHeaderBothOffersAndItsLinksWholeInTheWindow() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        StorageManager.init(app)
        startServerStandIn()
        IapConfig.initialize("hmac", "token", 1, AppServer.baseUrl(), AppServer.baseUrl(), "gp", "", 1)
        PurchaseConfigCache::class.java.getDeclaredField("cachedConfig").apply { isAccessible = true }.set(null, null)
        PurchaseConfigCache::class.java.getDeclaredField("lastFetchTime").apply { isAccessible = true }.setLong(null, 0L)

        // the Me tab's pro button opens the page this way
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        PurchaseActivity.start(host, "catcut_template_info")
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_purchase_list)!!
        // Waits until both offer rows are laid out as children of the list.
        awaitValue({ list.childCount }) { it == 2 }
        // A view counts as whole when it is shown and its visible rectangle has exactly its own
        // width and height, so any clipping by the window or a parent fails it.
        fun whole(v: View) = v.isShown && Rect().let { v.getGlobalVisibleRect(it) && it.width() == v.width && it.height() == v.height }
        val shown = listOf(R.id.vip_purchase_vp, R.id.tv_privacy, R.id.tv_restore).map { activity.findViewById<View>(it)!! } +
            (0 until 2).map { list.getChildAt(it) }
        // The index in the message follows the order of shown: header pager, privacy, restore,
        // then the two rows.
        shown.forEachIndexed { i, v -> assertTrue("view $i", whole(v)) }
    }
}
