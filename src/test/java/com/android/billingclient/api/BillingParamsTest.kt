/*
 * Checks the billing builders' argument checks and what built params keep. It also covers the
 * timeout runnables and the numbering of billing threads. rejects runs a block and asserts the
 * IllegalArgumentException message when one is given. It returns that exception so a test can look
 * at its cause, and fails if nothing is thrown. product builds ProductDetails from JSON holding
 * only an id and a type. The other builders are called by their names as they stand and are
 * checked only through the messages they throw.
 */
package com.android.billingclient.api

import android.app.Application
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingParamsTest {

    private fun rejects(message: String?, block: () -> Unit): IllegalArgumentException {
        try {
            block()
        } catch (e: IllegalArgumentException) {
            if (message != null) assertEquals(message, e.message)
            return e
        }
        // fail returns Unit as far as Kotlin sees, so this throw is what ends the function without
        // a return value.
        fail("expected IllegalArgumentException")
        throw AssertionError()
    }

    private fun product(type: String) =
        ProductDetails("""{"productId":"vip_$type","type":"$type"}""")

    @Test
    fun buildersRejectWhatIsMissing() {
        rejects("SkuDetails must be set") { BillingFlowParams.newBuilder().build() }
        // Bad JSON is reported as IllegalArgumentException carrying the JSONException as its
        // cause, which the next line checks.
        val bad = rejects("Incorrect skuDetails JSON object!") {
            BillingFlowParams.newBuilder().setSkuDetailsFromJson("{not json")
        }
        assertTrue(bad.cause is JSONException)
        // A subscription product with no offer token is refused; the inapp product in the next
        // test builds without one.
        rejects("offerToken is required for constructing ProductDetailsParams for subscriptions.") {
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product("subs")).build()
        }
        // The type is checked before the list, so a builder missing both reports the type.
        rejects("SKU type must be set") { StayPatientDeceleration.YogaCallerShipment().PickBurmeseAppending() }
        rejects("SKU list or SkuWithOffer list must be set") {
            StayPatientDeceleration.YogaCallerShipment().YogaCallerShipment("inapp").PickBurmeseAppending()
        }
        rejects("Product type must be set") {
            // The null is cast to SkinQueuedSupplementary? so the call resolves to that overload.
            ZeroMinuteImmutable.PickBurmeseAppending(null as SkinQueuedSupplementary?).PickBurmeseAppending()
        }
        // An empty SKU string counts as missing.
        rejects("SKU must be set.") { SkuInfoBuilder().setSku("").build() }
    }

    @Test
    fun builtParamsKeepWhatWasSet() {
        val inapp = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product("inapp")).build()
        val flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(inapp)).build()
        assertEquals(listOf(inapp), flow.productDetailsParamsList)
        // Building from product params leaves skuDetails null.
        assertNull(flow.skuDetails)

        val skus = arrayListOf("a")
        val params = StayPatientDeceleration.YogaCallerShipment().YogaCallerShipment("subs").MapConfirmCanadian(skus)
            .PickBurmeseAppending()
        // The params still return only "a", so adding to the caller's list after building does not
        // reach them.
        skus.add("b")
        assertEquals(listOf("a"), params.MapConfirmCanadian())
        assertEquals("subs", params.PickBurmeseAppending())
    }

    @Test
    fun timeoutRunnablesReportServiceTimeout() {
        var history: Pair<BillingResult, List<PurchaseHistoryRecord>?>? = null
        // FailureRunnable calls back with a SERVICE_TIMEOUT result and a null list.
        FailureRunnable { result, list -> history = result to list }.run()
        assertEquals(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, history!!.first.responseCode)
        assertNull(history!!.second)

        var details: List<ProductDetails>? = null
        // UpdatePurchasesRunnable hands over the very same result object, with an empty, non-null
        // list.
        UpdatePurchasesRunnable { result, list ->
            assertSame(history!!.first, result)
            details = list
        }.run()
        assertNotNull(details)
        assertTrue(details!!.isEmpty())
    }

    @Test
    fun billingThreadsAreNumberedInOrder() {
        val factory = TrashIssuedEndpoints(null)
        // Each thread from one factory takes the next number, starting at 1.
        assertEquals("PlayBillingLibrary-1", factory.newThread {}.name)
        assertEquals("PlayBillingLibrary-2", factory.newThread {}.name)
    }
}
