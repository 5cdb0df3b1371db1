/*
 * Checks the watermark variant of the VIP offer dialog, whose price comes from the stored purchase
 * config. The config is parsed with Gson and written to StorageManager under PURCHASE_CONFIG_DATA.
 * PurchaseConfigCache's in-memory copy is then cleared by reflection so that the dialog reads what
 * was just stored. The dialog is added with commitNow, its texts are checked, and the close button
 * must remove it.
 */
package com.video.music.editor.maker.ui.fragment.purhcase

import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.iap.IapCacheKeys
import com.bribeza.iap.PurchaseConfigCache
import com.bribeza.iap.server.response.purchase.PurchaseConfigResponse
import com.google.gson.Gson
import com.bribeza.storage.StorageManager
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VipBehaviorDialogFragmentTest {

    @Test
    fun watermarkOfferShowsItsTextAndTheFirstSubscriptionPriceThenCloses() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        StorageManager.init(app)
        // the purchase page config as the app keeps it after a fetch
        val config = Gson().fromJson(
            """{"subscription_page":{"default":{"subscription_list":[
                {"product_id":"coins","product_type":"inapp","price":1.99,"type":"Once"},
                {"product_id":"vip_year","product_type":"subscriptions","price":29.99,"type":"Yearly"}]}}}""",
            PurchaseConfigResponse::class.java
        )
        // The config is stored before the dialog is created, so it is present when the dialog
        // builds its views.
        StorageManager.put(IapCacheKeys.PURCHASE_CONFIG_DATA, config, false)
        // an earlier fetch in this JVM may have left its config in memory, which comes before the disk copy
        PurchaseConfigCache::class.java.getDeclaredField("cachedConfig").apply { isAccessible = true }.set(null, null)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = VipBehaviorDialogFragment.newInstance(VipBehaviorDialogFragment.SOURCE_WATERMARK)
        // commitNow adds the dialog synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(dialog, dialog.toString()).commitNow()

        val view = dialog.requireView()
        assertEquals(app.getString(R.string.purchase_sub_vip_loop_1), view.findViewById<TextView>(R.id.tv_no_ad)!!.text.toString())
        // The inapp "coins" product is passed over. The subscription "vip_year" at 29.99, Yearly,
        // gives "$ 29.99 / Year".
        assertEquals("$ 29.99 / Year", view.findViewById<TextView>(R.id.tv_purchase_price)!!.text.toString())

        view.findViewById<android.view.View>(R.id.btn_close)!!.performClick()
        // This runs the dismissal transaction so that isAdded is already false at the check.
        activity.supportFragmentManager.executePendingTransactions()
        assertFalse(dialog.isAdded)
    }
}
