/*
 * Wraps one consume request and its listener as a Callable. Whatever thread invokes call runs the
 * client's consumeAsync with both stored values, and call then returns null without passing on any
 * outcome.
 */
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class ModelExpireTask implements Callable {
    public final BillingClientImpl client;
    public final ConsumeResponseListener listener;
    public final ConsumeParams request;

    public ModelExpireTask(BillingClientImpl client, ConsumeParams request, ConsumeResponseListener listener) {
        this.client = client;
        this.request = request;
        this.listener = listener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        this.client.consumeAsync(this.request, this.listener);
        return null;
    }
}
