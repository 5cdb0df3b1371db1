/*
 * When run, it reports a timeout to a purchase-history listener, passing
 * BillingResults.SERVICE_TIMEOUT and a null list in place of history.
 */
package com.android.billingclient.api;

public final class FailureRunnable implements Runnable {
    public final PurchaseHistoryResponseListener listener;

    public FailureRunnable(PurchaseHistoryResponseListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.onPurchaseHistoryResponse(BillingResults.SERVICE_TIMEOUT, null);
    }
}
