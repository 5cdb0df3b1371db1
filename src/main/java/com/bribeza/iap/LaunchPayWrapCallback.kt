/*
 * Keeps an activity and product while the client connects, then starts the purchase with them only
 * on a code-0 result.
 */
package com.bribeza.iap

import android.app.Activity
import com.android.billingclient.api.BillingResult
internal class LaunchPayWrapCallback(
    private val activity: Activity,
    private val productType: String,
    private val productId: String
) : (BillingResult) -> Unit {

    override fun invoke(result: BillingResult) {
        if (result.responseCode != 0) return
        IapManager.launchPay(activity, productType, productId)
    }

}
