/*
 * Base billing listener that turns completed subscription and one-time purchases into server
 * verification requests. Each purchase callback first checks that the product details carry the
 * matching offer details. If they don't, it reports the failure through MileHockeyCertificate and
 * stops. Otherwise it builds a VerifySubRequest from the first product, the purchase token, a
 * price in micros, the order id and a type flag, and passes it to IapOrderNotifier.verifyOrder on
 * an IO coroutine. The other callbacks are empty hooks marked @CallSuper for subclasses.
 */
package com.bribeza.iap.listener

import androidx.annotation.CallSuper

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.bribeza.iap.IapManager
import com.bribeza.iap.PurchaseListenerBase
import com.bribeza.iap.IapOrderNotifier
import com.bribeza.iap.report.MileHockeyCertificate
import com.bribeza.iap.server.request.VerifySubRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class IapPayListener : PurchaseListenerBase() {
    /**
     * Runs verification work off the calling thread, on the IO dispatcher.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    @CallSuper
    override fun onReady() {

    }

    @CallSuper
    override fun onSubsPurchase(
        billingResult: BillingResult?,
        purchase: Purchase?,
        productDetails: ProductDetails?,
        purchaseType: String
    ) {
        // The safe call makes this true both when productDetails is null and when it has no
        // subscription offers. The report then carries 0 and a fixed message naming the missing
        // field.
        if (null == productDetails?.subscriptionOfferDetails) {
            MileHockeyCertificate.reportUserOunces(
                IapManager.MemOpaqueMillimeters(),
                productDetails?.productType,
                productDetails?.productId,
                purchase?.purchaseToken,
                purchase?.orderId,
                0,
                "productDetails.subscriptionOfferDetails is null",
                purchaseType
            )
            return
        }
        scope.launch {
            // A null purchase skips verification without sending the report above.
            purchase?.let {
                // price of the first pricing phase of the first subscription offer
                val verifySubRequest = VerifySubRequest(purchase.products.first(), purchase.purchaseToken, productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceAmountMicros, purchase.orderId, 0)
                IapOrderNotifier.verifyOrder(IapManager.MemOpaqueMillimeters(), verifySubRequest, productDetails, purchaseType)
            }
        }
    }

    @CallSuper
    override fun onOneTimePurchase(productDetails: ProductDetails?, purchase: Purchase, purchaseType: String) {

        if (null == productDetails?.oneTimePurchaseOfferDetails) {
            MileHockeyCertificate.reportUserOunces(
                IapManager.MemOpaqueMillimeters(),
                productDetails?.productType,
                productDetails?.productId,
                purchase?.purchaseToken,
                purchase?.orderId,
                0,
                "productDetails.oneTimePurchaseOfferDetails is null",
                purchaseType
            )
            return
        }

        scope.launch {
            // Passes 1 where the subscription path passes 0, and uses the single one-time offer
            // price instead of a pricing phase.
            val verifySubRequest = VerifySubRequest(purchase.products.first(), purchase.purchaseToken, productDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros, purchase.orderId, 1)
            IapOrderNotifier.verifyOrder(IapManager.MemOpaqueMillimeters(), verifySubRequest, productDetails, purchaseType)
        }
    }

    @CallSuper
    override fun onPurchaseError(code: Int, errorMsg: String, productId: String) {

    }

    @CallSuper
    override fun onPurchaseFailed(code: Int, message: String?, productId: String, flag: Boolean) {

    }

    @CallSuper
    override fun onDisconnected() {

    }

    @CallSuper
    override fun onPurchaseAcknowledged(purchase: Purchase?, productDetails: ProductDetails?) {

    }
}
