/*
 * Reports a completed purchase by building one bundle with sku id, order id, currency and price.
 * The bundle is sent as uac_purchase, then as uac_pay unless it is a test purchase. Finally, with
 * the page entrance from PurchasePageTracker added, it is sent as ud_iap for one-time products or
 * ud_sub for subscriptions. Any other purchase type sends nothing. Any throwable, including one
 * from a missing offer, is caught and printed, so it does not reach the caller.
 */
package com.bribeza.iap.report

import android.content.Context
import android.os.Bundle
import com.android.billingclient.api.ProductDetails
object PurchaseTracker {
    fun logPurchase(
        context: Context,
        purchaseType: String,
        productDetails: ProductDetails,
        productId: String,
        orderId: String,
        testPurchase: Boolean = false
    ) {
        try {
            val data = Bundle()
            data.putString(PurchaseKeys.SKU_ID, productId)
            data.putString(PurchaseKeys.ORDER_ID, orderId)
            if (purchaseType == PurchasePageTracker.ProductKind.INAPP) {
                // One-time products take their price from the one-time offer. The !! throws if
                // that offer is absent, and the catch below absorbs it before anything is sent.
                val offer = productDetails.oneTimePurchaseOfferDetails!!
                val currencyStr = offer.priceCurrencyCode
                val priceDouble: Double = if (testPurchase) {
                    0.0
                } else {
                    // Micros are converted to units, so 4,990,000 micros becomes 4.99. Test
                    // purchases report 0.0 but still send uac_purchase.
                    offer.priceAmountMicros / 1_000_000.0
                }
                data.putString(PurchaseKeys.CURRENCY, currencyStr)
                data.putDouble(PurchaseKeys.VALUE, priceDouble)
                ReportSender.send(
                    context, EventNames.UAC_PURCHASE, data,
                    EventNames.funnelValues[EventNames.UAC_PURCHASE] ?: ""
                )
                if (!testPurchase) {
                    ReportSender.send(
                        context, EventNames.UAC_PAY, data,
                        EventNames.funnelValues[EventNames.UAC_PAY] ?: ""
                    )
                }
                // The same bundle is reused here, with the entrance added after the earlier sends
                // and just before the ud_iap send.
                data.putString(PurchaseKeys.OPEN_SOURCE, PurchasePageTracker.pageEntrance)
                ReportSender.send(
                    context, EventNames.UD_IAP, data,
                    EventNames.funnelValues[EventNames.UD_IAP] ?: ""
                )
            } else if (purchaseType == PurchasePageTracker.ProductKind.SUBS) {
                // Subscriptions take the first offer and then its first pricing phase, so the
                // reported price is that of the first phase only, whatever later phases cost.
                val pricingList =
                    productDetails.subscriptionOfferDetails!![0]
                        .pricingPhases.pricingPhaseList
                val pricingInfo =
                    pricingList[0]
                val currencyStr = pricingInfo.priceCurrencyCode
                val priceDouble: Double = if (testPurchase) {
                    0.0
                } else {
                    pricingInfo.priceAmountMicros / 1_000_000.0
                }
                data.putString(PurchaseKeys.CURRENCY, currencyStr)
                data.putDouble(PurchaseKeys.VALUE, priceDouble)
                ReportSender.send(
                    context, EventNames.UAC_PURCHASE, data,
                    EventNames.funnelValues[EventNames.UAC_PURCHASE] ?: ""
                )
                if (!testPurchase) {
                    ReportSender.send(
                        context, EventNames.UAC_PAY, data,
                        EventNames.funnelValues[EventNames.UAC_PAY] ?: ""
                    )
                }
                data.putString(PurchaseKeys.OPEN_SOURCE, PurchasePageTracker.pageEntrance)
                ReportSender.send(
                    context, EventNames.UD_SUB, data,
                    EventNames.funnelValues[EventNames.UD_SUB] ?: ""
                )
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    object PurchaseKeys {
        const val SKU_ID = "sku_id"

        const val ORDER_ID = "order_id"

        const val OPEN_SOURCE = "open_source"
        const val VALUE = "value"
        const val CURRENCY = "currency"
    }
}
