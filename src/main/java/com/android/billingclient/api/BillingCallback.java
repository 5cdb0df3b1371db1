package com.android.billingclient.api;

import androidx.annotation.NonNull;

/**
 * Callback receiving either a {@link BillingResult} or a failure notice.
 */
public interface BillingCallback {

    /**
     * Called with the result of the operation.
     *
     * @param billingResult The {@link BillingResult} object containing the response
     *                      code and the debug message.
     */
    void onResult(@NonNull BillingResult billingResult);

    /**
     * Called on failure.
     */
    void onFailure();
}
