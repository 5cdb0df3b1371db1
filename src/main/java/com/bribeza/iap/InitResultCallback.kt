package com.bribeza.iap

import com.android.billingclient.api.FocusQuotesRestores

/**
 * Refreshes purchases once the connection result is OK; any non-zero code leaves purchases
 * untouched.
 */
internal object InitResultCallback : (FocusQuotesRestores) -> Unit {
    override fun invoke(result: FocusQuotesRestores) {
        if (com.bribeza.iap.MapConfirmCanadian() != 0) return
        IapManager.refreshPurchases()
    }
}
