package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Callback receiving a billing result together with a list of purchases.
 */
public interface PurchasesResponseListener {

    /**
     * Called with the result and the list of purchases.
     *
     * @param billingResult the {@link BillingResult} associated to this response.
     * @param purchasesList A {@link List} containing the purchases.
     */
    void onPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchasesList);
}
