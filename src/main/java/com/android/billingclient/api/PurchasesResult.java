package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * <p>A billing result together with a list of purchases.
 */
public final class PurchasesResult {

    @Nullable
    public final List items;

    public final BillingResult result;

    /**
     * Stores both references as given; items may be null, so callers must check before iterating.
     */
    public PurchasesResult(BillingResult result, @Nullable List items) {
        this.items = items;
        this.result = result;
    }

    /**
     * <p>Returns the list of purchases.
     */
    @Nullable
    public final List getItems() {
        // May return null; no empty list is substituted here.
        return items;
    }

    /**
     * <p>Returns the billing result.
     */
    public final BillingResult getResult() {
        return result;
    }
}
