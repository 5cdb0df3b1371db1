/*
 * Runs IAP config fetching and order verification against the stub AppServer under Robolectric.
 * setUp starts the server, initialises the utility and storage singletons, then calls IapConfig
 * with the server's URL for both endpoints. Results come back through ResultListener callbacks.
 * await keeps idling the main looper until a result list fills or ten seconds pass. One test
 * covers the four-hour config cache; the other covers an order made without a network, which fails
 * with -17 and stays cached.
 */
package com.bribeza.iap

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.android.billingclient.api.ProductDetails
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.iap.listener.ResultListener
import com.bribeza.iap.server.request.VerifySubRequest
import com.bribeza.iap.server.response.purchase.PurchaseConfigResponse
import com.bribeza.storage.StorageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class IapRequestTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The property is process-wide, so only the first setup picks a port and later ones reuse
        // the address already stored.
        if (System.getProperty(AppServer.SETTING) == null) {
            // Opening and closing a ServerSocket on port 0 gives a port that was free a moment
            // earlier.
            val port = ServerSocket(0).use { it.localPort }
            System.setProperty(AppServer.SETTING, "http://127.0.0.1:$port/")
        }
        AppServer.start()
        Utils.init(app)
        StorageManager.init(app)
        IapConfig.initialize("hmac", "token", 1, AppServer.baseUrl(), AppServer.baseUrl(), "gp", "", 1)
    }

    /**
     * Returns once values has an element or 10 000 ms have passed; it never fails by itself, so
     * the asserts after it report a miss.
     */
    private fun <T> await(values: List<T>) {
        val end = System.currentTimeMillis() + 10_000
        while (values.isEmpty() && System.currentTimeMillis() < end) {
            // idle runs every task already queued on the paused main looper, which delivers
            // callbacks posted there.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theConfigIsFetchedThenKeptForFourHours() {
        val got = mutableListOf<PurchaseConfigResponse>()
        PurchaseConfigCache.addListener(ResultListener { got.add(it) })
        // Nothing has been fetched yet, so the cache counts as expired.
        assertTrue(PurchaseConfigCache.isCacheExpired())
        PurchaseConfigCache.refreshConfig(app)
        await(got)
        assertEquals(1, got.size)
        assertFalse(PurchaseConfigCache.isCacheExpired())
        // a second refresh within the four hours asks nothing
        PurchaseConfigCache.refreshConfig(app)
        // Gives a second request time to complete; any delivery would then be flushed by idle and
        // raise the count to 2.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, got.size)
    }

    @Test
    fun withoutNetworkAnOrderFailsWithMinus17AndStaysCachedForResending() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network info makes the connectivity check see no network.
        shadowOf(cm).setActiveNetworkInfo(null)
        val codes = mutableListOf<Int>()
        val verified = mutableListOf<Boolean>()
        IapOrderNotifier.addIntListener(ResultListener { codes.add(it) })
        IapOrderNotifier.addBoolListener(ResultListener { verified.add(it) })
        val request = VerifySubRequest("vip_month", "token-1", 100, "GPA.1", 0)
        // ProductDetails is built from JSON carrying only the product id and the type "subs".
        IapOrderNotifier.verifyOrder(app, request, ProductDetails("{\"productId\":\"vip_month\",\"type\":\"subs\"}"), "new")
        await(codes)
        // Exactly one code and one false verification are reported for the single order.
        assertEquals(listOf(-17), codes)
        assertEquals(listOf(false), verified)
        assertNotNull(IapOrderNotifier.getCachedRequest())
        // The cached request is the one passed in, as its order id "GPA.1" shows.
        assertEquals("GPA.1", IapOrderNotifier.getCachedRequest()!!.order_id)
    }
}
