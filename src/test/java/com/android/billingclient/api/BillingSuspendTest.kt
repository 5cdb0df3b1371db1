/*
 * Drives the suspending BillingClient calls against owned purchases seeded through
 * BillingClientImpl.setOwnedPurchases. It checks that each call returns what its listener is
 * given. answer starts the call on the Unconfined dispatcher, so the call runs on the test thread
 * up to its first suspension. The result comes only once the main looper is idled, which is why it
 * must be incomplete before idle and complete after. The seeded purchases are static, so the After
 * method empties the INAPP list. The single test depends on its order: query, consume, then
 * consume again.
 */
package com.android.billingclient.api

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingSuspendTest {

    /**
     * The client is built once per test instance, with a listener that ignores purchase updates.
     */
    private val client = BillingClient.newBuilder(RuntimeEnvironment.getApplication())
        .setListener { _, _ -> }
        .enablePendingPurchases()
        .build()

    /** Starts the suspending call, lets the main thread deliver the listener, then reads the result. */
    private fun <T> answer(call: suspend () -> T): T {
        val deferred: Deferred<T> = CoroutineScope(Dispatchers.Unconfined).async { call() }
        assertFalse(deferred.isCompleted)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(deferred.isCompleted)
        // The deferred is already complete here, so runBlocking only unwraps its value or rethrows
        // its failure.
        return runBlocking { deferred.await() }
    }

    @After
    fun forgetPurchases() {
        BillingClientImpl.setOwnedPurchases(BillingClient.ProductType.INAPP, emptyList())
    }

    @Test
    fun suspendingCallsReturnWhatTheListenerGets() {
        // The token and purchaseState 0 come from the JSON; the second argument is empty.
        val purchase = Purchase("""{"productId":"vip_month","purchaseToken":"token-1","purchaseState":0}""", "")
        BillingClientImpl.setOwnedPurchases(BillingClient.ProductType.INAPP, listOf(purchase))

        val query = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        val owned = answer { client.queryPurchasesAsync(query) }
        assertEquals(BillingClient.BillingResponseCode.OK, owned.billingResult.responseCode)
        assertEquals(listOf("token-1"), owned.purchasesList.map { it.purchaseToken })

        val consume = ConsumeParams.newBuilder().setPurchaseToken("token-1").build()
        val consumed = answer { client.consumePurchase(consume) }
        assertEquals(BillingClient.BillingResponseCode.OK, consumed.billingResult.responseCode)
        assertEquals("token-1", consumed.purchaseToken)

        // A consumed purchase is no longer owned, so consuming it again fails.
        val again = answer { client.consumePurchase(consume) }
        assertEquals(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, again.billingResult.responseCode)
    }
}
