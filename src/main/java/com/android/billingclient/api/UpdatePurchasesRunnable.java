/*
 * When run, it reports a timeout to a product-details listener, passing
 * BillingResults.SERVICE_TIMEOUT with a new empty list. Here the listener receives an empty list,
 * never null.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

public final class UpdatePurchasesRunnable implements Runnable {
    public final ProductDetailsResponseListener client;

    public UpdatePurchasesRunnable(ProductDetailsResponseListener client) {
        this.client = client;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.client.onProductDetailsResponse(BillingResults.SERVICE_TIMEOUT, new ArrayList<>());
    }
}
