/*
 * Runs one purchase-history query for the stored product type when called, using
 * BillingClientImpl.queryPurchaseHistory. It then passes the two values read from the query's
 * result straight to the listener, and call returns null.
 */
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class ClientCallTask implements Callable {
    public final BillingClientImpl client;
    public final PurchaseHistoryResponseListener listener;
    public final String productType;

    /**
     * The second argument becomes the product type that the query uses.
     */
    public ClientCallTask(BillingClientImpl client, String str, PurchaseHistoryResponseListener listener) {
        this.client = client;
        this.productType = str;
        this.listener = listener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // The listener is handed the result and the history list of the query.
        SatAdaptorDocumentation result = BillingClientImpl.queryPurchaseHistory(this.client, this.productType);
        this.listener.onPurchaseHistoryResponse(result.PickBurmeseAppending(), result.MapConfirmCanadian());
        return null;
    }
}
