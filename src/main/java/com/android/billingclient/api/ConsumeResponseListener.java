package com.android.billingclient.api;

import androidx.annotation.NonNull;

/**
 * Listener interface for token consumption responses.
 */
public interface ConsumeResponseListener {

    /**
     * Called to notify that a token consumption has finished.
     *
     * @param billingResult Result of the token consumption operation.
     * @param outToken      Purchase token that was requested to be consumed.
     */
    void onConsumeResponse(@NonNull BillingResult billingResult,
                           @NonNull String outToken);
}
