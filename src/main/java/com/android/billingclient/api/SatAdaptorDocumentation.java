package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Pairs a billing result with the list returned by a query.
 */
public final class SatAdaptorDocumentation {
    /**
     * Field names are crossed with the getters: this field backs the list getter, and the other
     * backs the result getter.
     */
    public final List PickBurmeseAppending;
    public final BillingResult MapConfirmCanadian;

    /**
     * The list is stored as given, so it may be null and is not copied.
     */
    public SatAdaptorDocumentation(BillingResult result, @Nullable List skuDetailsList) {
        this.PickBurmeseAppending = skuDetailsList;
        this.MapConfirmCanadian = result;
    }

    /**
     * Returns the list of the query, which may be {@code null}.
     */
    public final List MapConfirmCanadian() {
        return PickBurmeseAppending;
    }

    /**
     * Returns the result of the query.
     */
    public final BillingResult PickBurmeseAppending() {
        return MapConfirmCanadian;
    }
}
