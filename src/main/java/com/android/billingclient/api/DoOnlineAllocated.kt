package com.android.billingclient.api

/**
 * Result of querying the purchase history.
 *
 * Holds the billing result together with the purchase history records, which may be `null`.
 *
 * @see queryPurchaseHistory
 */
data class DoOnlineAllocated(
    val billingResult: BillingResult,
    val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?
) {
    // String form uses the result name rather than the class name.
    override fun toString(): String =
        "PurchaseHistoryResult(billingResult=$billingResult, purchaseHistoryRecordList=$purchaseHistoryRecordList)"
}
