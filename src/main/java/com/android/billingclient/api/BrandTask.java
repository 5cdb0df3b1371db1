/*
 * Wraps one acknowledge request and its listener as a Callable. When an executor runs it, the
 * client's acknowledgePurchase is called with both stored values.
 */
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class BrandTask implements Callable {
    public final BillingClientImpl client;
    public final AcknowledgePurchaseParams request;
    public final YogaCallerShipment listener;

    public BrandTask(BillingClientImpl client, AcknowledgePurchaseParams request, YogaCallerShipment listener) {
        this.client = client;
        this.request = request;
        this.listener = listener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // The task always returns null, so no acknowledge outcome comes back through the Callable.
        this.client.acknowledgePurchase(this.request, this.listener);
        return null;
    }
}
