/*
 * Tests the purchase page header adapters and the subscription row adapter without any server. The
 * first test hosts PurchaseAHeadFragment. It checks the endless benefit loop adapter by binding a
 * far position by hand, then asks PurchaseHeadAdapter which fragment each page creates. The second
 * test drives SubscriptionBAdapter directly, with no RecyclerView. It checks how the view type
 * depends on isTrialMode, the bound price and description text, and the click callback.
 */
package com.video.music.editor.maker.ui.fragment.purhcase

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.iap.server.response.purchase.PurchaseItem
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseHeadTest {

    @Test
    fun headerAShowsTheEndlessBenefitLoopAndPagesPickTheirHeader() {
        val fragment = HostActivity.show(PurchaseAHeadFragment.newInstance())
        val loop = fragment.requireView().findViewById<RecyclerView>(R.id.rv_purchase_loop)!!
        val adapter = loop.adapter as PurchaseSubVipLoopAdapter
        // An item count of Int.MAX_VALUE makes the loop practically endless, and each position is
        // folded back onto the real cards.
        assertEquals(Int.MAX_VALUE, adapter.itemCount)
        // position 13 wraps onto the second of the six cards
        val holder = adapter.onCreateViewHolder(FrameLayout(fragment.requireContext()), 0)
        // 13 mod 6 = 1, so index 1 is bound, which is the _2 string.
        adapter.onBindViewHolder(holder, 13)
        assertEquals(fragment.getString(R.string.purchase_sub_vip_loop_2), holder.textView.text.toString())

        val pages = PurchaseHeadAdapter(fragment)
        assertEquals(2, pages.itemCount)
        assertTrue(pages.createFragment(0) is PurchaseAHeadFragment)
        assertTrue(pages.createFragment(1) is PurchaseBHeadFragment)
    }

    @Test
    fun subscriptionRowsPickLayoutByTrialModeAndDescribeTheBillingPeriod() {
        val adapter = SubscriptionBAdapter()
        adapter.data = listOf(
            PurchaseItem(type = "trial", productType = "subs"),
            PurchaseItem(type = "year", productType = "inapp", price = 9.99, discount = "50% off"),
        )
        // Without trial mode, the subs row is NORMAL and the year row is HOT.
        assertEquals(SubscriptionBAdapter.TYPE_NORMAL, adapter.getItemViewType(0))
        assertEquals(SubscriptionBAdapter.TYPE_HOT, adapter.getItemViewType(1))
        adapter.isTrialMode = true
        // Trial mode changes both rows: the trial row becomes TRIAL and the year row drops to
        // NORMAL.
        assertEquals(SubscriptionBAdapter.TYPE_TRIAL, adapter.getItemViewType(0))
        assertEquals(SubscriptionBAdapter.TYPE_NORMAL, adapter.getItemViewType(1))

        val parent = FrameLayout(org.robolectric.RuntimeEnvironment.getApplication())
        val holder = adapter.onCreateViewHolder(parent, SubscriptionBAdapter.TYPE_HOT)
        adapter.onBindViewHolder(holder, 1)
        assertEquals("$9.99", holder.price.text.toString())
        // The description joins the discount text with the billing period taken from type "year".
        assertEquals("50% off, billed yearly", holder.desc.text.toString())
        var clicked: PurchaseItem? = null
        adapter.onItemClick = { clicked = it }
        holder.itemView.performClick()
        // onItemClick is set after binding, yet the tap still delivers data[1].
        assertEquals(adapter.data[1], clicked)
    }
}
