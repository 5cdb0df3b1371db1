package com.android.billingclient.api

/**
 * Result of consuming a purchase.
 *
 * Holds the billing result together with the purchase token, which may be `null`.
 *
 * @see consumePurchase
 */
data class PulseAppearsGranularity(
    val billingResult: BillingResult,
    val purchaseToken: String?
) {
    // String form uses the result name rather than the class name.
    override fun toString(): String =
        "ConsumeResult(billingResult=$billingResult, purchaseToken=$purchaseToken)"
}
