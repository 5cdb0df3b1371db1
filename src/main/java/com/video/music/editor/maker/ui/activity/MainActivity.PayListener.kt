/*
 * Filters subscription purchase callbacks so that the base IapPayListener handling runs only while
 * MainActivity is the top activity.
 */
package com.video.music.editor.maker.ui.activity

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.blankj.utilcode.util.ActivityUtils
import com.bribeza.iap.listener.IapPayListener

    /** Passes purchase results on only while MainActivity is the top activity. */
    class MainActivityPayListener : IapPayListener() {

        override fun onSubsPurchase(
            restores: BillingResult?,
            purchase: Purchase?,
            terminated: ProductDetails?,
            purchaseType: String
        ) {
            // When another activity is on top, the result is dropped here and super is never
            // called.
            if (ActivityUtils.getTopActivity() !is MainActivity) {
                return
            }
            super.onSubsPurchase(restores, purchase, terminated, purchaseType)
        }
    }
