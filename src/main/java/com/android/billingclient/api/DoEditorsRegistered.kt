package com.android.billingclient.api

/**
 * Result of querying SKU details.
 *
 * Holds the billing result together with the SKU details, which may be `null`.
 *
 * @see queryProductDetails
 */
data class DoEditorsRegistered(
    val billingResult: BillingResult,
    val skuDetailsList: List<SkuDetails>?
) {
    // String form uses the result name rather than the class name.
    override fun toString(): String =
        "SkuDetailsResult(billingResult=$billingResult, skuDetailsList=$skuDetailsList)"
}
