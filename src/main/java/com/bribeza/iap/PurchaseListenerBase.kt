/*
 * Carries billing library objects (BillingResult, Purchase, ProductDetails) to listeners. Only
 * onOneTimePurchase requires a non-null Purchase; the other events accept null for each library
 * object.
 */
package com.bribeza.iap

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails

/**
 * Receives the purchase events that IapManager fans out through PurchaseNotifier; every event is
 * optional, so each member does nothing unless a listener overrides it.
 */
abstract class PurchaseListenerBase {

    open fun onReady() {}

    open fun onDisconnected() {}

    /** A purchase flow for a subscription is about to start. */
    open fun onCancelled() {}

    /** A purchase flow for a one-time product is about to start. */
    open fun onError() {}

    /**
     * Every argument except purchaseType may be null.
     */
    open fun onSubsPurchase(billingResult: BillingResult?, purchase: Purchase?, productDetails: ProductDetails?, purchaseType: String) {}

    open fun onOneTimePurchase(productDetails: ProductDetails?, purchase: Purchase, purchaseType: String) {}

    open fun onPurchaseAcknowledged(purchase: Purchase?, productDetails: ProductDetails?) {}

    open fun onPurchaseError(code: Int, errorMsg: String, productId: String) {}

    /**
     * Unlike onPurchaseError, the message here may be null, and an extra Boolean flag comes with
     * the product id.
     */
    open fun onPurchaseFailed(code: Int, message: String?, productId: String, flag: Boolean) {}
}
