/*
 * Restores purchases after a billing setup result with code 0; ignores any other code.
 */
package com.bribeza.iap

import com.android.billingclient.api.BillingResult
internal object InitResultCallback : (BillingResult) -> Unit {
    override fun invoke(result: BillingResult) {
        if (result.responseCode != 0) return
        IapManager.restorePurchases()
    }
}
