package com.android.billingclient.api;

import androidx.annotation.NonNull;

/**
 * Callback receiving a {@link BillingResult}.
 */
public interface ResponseListener {

    /**
     * Called with the result of the operation.
     *
     * @param billingResult the result of the operation.
     */
    void onResponse(@NonNull BillingResult billingResult);
}
