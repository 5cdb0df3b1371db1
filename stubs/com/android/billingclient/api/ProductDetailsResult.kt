// Stand-in for Google Play Billing (not served; no Play Store here): the answer to a product details query, for the suspending query.
package com.android.billingclient.api

data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetails>?
)
