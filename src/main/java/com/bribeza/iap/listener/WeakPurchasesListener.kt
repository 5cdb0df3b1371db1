package com.bribeza.iap.listener

import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import java.lang.ref.WeakReference

/**
 * Forwards callbacks to a weakly held listener so it can still be garbage collected.
 */
class WeakPurchasesListener(real: PurchasesResponseListener?) : PurchasesResponseListener {

    private val weakReal: WeakReference<PurchasesResponseListener>?
    init {
        // A null listener leaves weakReal null, so purchase updates are ignored.
        weakReal = if (null != real) {
            WeakReference(real)
        } else null
    }

    override fun onPurchasesResponse(p0: BillingResult, p1: List<Purchase>) {
        // After the listener has been garbage collected, purchase updates are dropped without any
        // error.
        weakReal?.get()?.onPurchasesResponse(p0, p1)
    }
}
