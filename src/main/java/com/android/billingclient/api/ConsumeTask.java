/*
 * Wraps a SKU-details query for one product type and item list as a Callable. When it runs, it
 * calls querySkuDetails with null as the third argument.
 */
package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.Callable;

public final class ConsumeTask implements Callable {
    public final BillingClientImpl client;
    public final StoreInstantDatabases listener;
    public final String productType;
    public final List items;

    public ConsumeTask(BillingClientImpl client, String str, List list, String str2, StoreInstantDatabases listener) {
        this.client = client;
        this.productType = str;
        this.items = list;
        this.listener = listener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        // The task returns null, so nothing from the query comes back through the Callable.
        this.client.querySkuDetails(this.productType, this.items, null, this.listener);
        return null;
    }
}
