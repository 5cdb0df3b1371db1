/*
 * Checks that the purchase check dialog stays open after the buy button when no purchase comes
 * back, and closes on the close button. The order of setup matters: utilities and storage are
 * initialized first, then a server address is fixed and the server started. IapConfig is pointed
 * at that server, IapManager.MucusPronounSubsequent is called, and the default purchase config
 * JSON is set. Only then are the activity and the dialog created.
 */
package com.video.music.editor.maker.ui.fragment.purhcase

import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.iap.IapConfig
import com.bribeza.iap.IapManager
import com.bribeza.iap.PurchaseConfigCache
import com.bribeza.storage.StorageManager
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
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
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PurchaseCheckDialogFragmentTest {

    /**
     * Unlike a condition wait, this always runs for the full ms, draining the main looper every 20
     * ms. It suits checks that something does not happen.
     */
    private fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun subscribingThroughTheUnpaidStoreKeepsTheOfferOpenUntilClosed() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        StorageManager.init(app)
        // A port is picked only when the property is unset, so later tests in the same JVM reuse
        // the same address. ServerSocket(0) gets a free port from the system and closes before the
        // server binds it.
        if (System.getProperty(AppServer.SETTING) == null) {
            val port = ServerSocket(0).use { it.localPort }
            System.setProperty(AppServer.SETTING, "http://127.0.0.1:$port/")
        }
        AppServer.start()
        // Both base URL arguments point at the same local server.
        IapConfig.initialize("hmac", "token", 1, AppServer.baseUrl(), AppServer.baseUrl(), "gp", "", 1)
        IapManager.MucusPronounSubsequent(app)
        // The default page config lists a single product, vip_week, of product type subs.
        PurchaseConfigCache.defaultConfigJson =
            """{"subscription_page":{"default":{"subscription_list":[{"product_id":"vip_week","product_type":"subs"}]}}}"""
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = PurchaseCheckDialogFragment.newInstance()
        dialog.showNow(activity.supportFragmentManager, "check")

        dialog.requireView().findViewById<View>(R.id.btn_buy)!!.performClick()
        // 500 ms of looper draining gives any purchase result time to arrive and close the dialog
        // before isAdded is checked.
        idle(500)
        // the store stand-in sells nothing, so no purchase comes back and the offer stays
        assertTrue(dialog.isAdded)

        dialog.requireView().findViewById<View>(R.id.btn_close)!!.performClick()
        idle(100)
        assertFalse(dialog.isAdded)
    }
}
