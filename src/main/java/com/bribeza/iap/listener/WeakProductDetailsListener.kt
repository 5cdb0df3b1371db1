/*
 * Delivers product detail query results to a listener that is held only weakly. If no listener was
 * given, or it has since been collected, the results are dropped without error.
 */
package com.bribeza.iap.listener

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.ProductDetails
import java.lang.ref.WeakReference

/**
 * Forwards callbacks to a weakly held listener so it can still be garbage collected.
 */
class WeakProductDetailsListener(real: ProductDetailsResponseListener?) : ProductDetailsResponseListener {

    private val weakReal: WeakReference<ProductDetailsResponseListener>?

    init {
        // A null listener leaves the field null instead of wrapping null in a WeakReference.
        weakReal = if (null != real) {
            WeakReference(real)
        } else null
    }

    override fun onProductDetailsResponse(p0: BillingResult, p1: List<ProductDetails>) {
        weakReal?.get()?.onProductDetailsResponse(p0, p1)
    }
}
