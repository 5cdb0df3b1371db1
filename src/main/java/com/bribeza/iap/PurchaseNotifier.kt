/*
 * Sends billing events to a list of PurchaseListenerBase objects, one method per event, each
 * calling the same callback on every listener in list order. Callers pass the list in, so the
 * notifier keeps no state of its own. Every method returns early on an empty list, which calls
 * nobody, as the loop alone would.
 */
package com.bribeza.iap

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
object PurchaseNotifier {

    fun notifyPurchase(payListener: ArrayList<PurchaseListenerBase>, purchase: Purchase?, details: ProductDetails?) {
        if (payListener.isEmpty()) return
        for (listener in payListener) {
            listener.onPurchaseAcknowledged(purchase, details)
        }
    }

    /**
     * purchaseType carries the "new" or "old" retry state, not a product type.
     */
    fun notifyBillingResult(
        payListener: ArrayList<PurchaseListenerBase>,
        billingResult: BillingResult?,
        purchase: Purchase?,
        details: ProductDetails?,
        purchaseType: String,
    ) {
        if (payListener.isEmpty()) return
        for (listener in payListener) {
            listener.onSubsPurchase(billingResult, purchase, details, purchaseType)
        }
    }

    fun notifyCancelled(payListener: ArrayList<PurchaseListenerBase>) {
        if (payListener.isEmpty()) return
        for (listener in payListener) {
            listener.onCancelled()
        }
    }

    fun notifyError(payListener: ArrayList<PurchaseListenerBase>) {
        if (payListener.isEmpty()) return
        for (listener in payListener) {
            listener.onError()
        }
    }

    /**
     * One-time ("inapp") products get onPurchaseError; any other type, subscriptions included,
     * gets onPurchaseFailed with its last flag false, unlike the true that IapManager passes for
     * already-acknowledged subscriptions.
     */
    fun notifyPurchaseFailed(
        payListener: ArrayList<PurchaseListenerBase>,
        productType: String,
        productId: String,
        code: Int,
        errMsg: String,
    ) {
        if (payListener.isEmpty()) return
        for (listener in payListener) {
            if (productType == "inapp") {
                listener.onPurchaseError(code, errMsg, productId)
            } else {
                listener.onPurchaseFailed(code, errMsg, productId, false)
            }
        }
    }

    /**
     * IapManager calls this only for one-time purchases, for both new and restored ones, after
     * starting their consume.
     */
    fun notifyPurchaseCompleted(
        payListener: ArrayList<PurchaseListenerBase>,
        details: ProductDetails?,
        purchase: Purchase,
        purchaseType: String,
    ) {
        if (payListener.isEmpty()) return
        for (listener in payListener) {
            listener.onOneTimePurchase(details, purchase, purchaseType)
        }
    }
}
