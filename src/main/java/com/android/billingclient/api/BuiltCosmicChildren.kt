package com.android.billingclient.api

/**
 * Result of querying purchases via [queryPurchasesAsync] or [queryPurchases].
 *
 * Holds the billing result together with the list of purchases.
 */
data class BuiltCosmicChildren(
    val billingResult: BillingResult,
    val purchasesList: List<Purchase>
) {
    // String form uses the result name rather than the class name.
    override fun toString(): String =
        "PurchasesResult(billingResult=$billingResult, purchasesList=$purchasesList)"
}
