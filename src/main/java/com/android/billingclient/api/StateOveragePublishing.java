/*
 * When run, tells the stored purchases listener that its request timed out, passing
 * SERVICE_TIMEOUT and the list from zzu.zzl().
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzu;

public final class StateOveragePublishing implements Runnable {
    public final PurchasesResponseListener ButtLearnedSynthesis;

    public StateOveragePublishing(PurchasesResponseListener purchasesResponseListener) {
        this.ButtLearnedSynthesis = purchasesResponseListener;
    }

    @Override
    public final void run() {
        // The callback runs on whatever thread executes this Runnable.
        this.ButtLearnedSynthesis.onPurchasesResponse(BillingResults.SERVICE_TIMEOUT, zzu.zzl());
    }
}
