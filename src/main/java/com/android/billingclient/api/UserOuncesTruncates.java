package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Callback for the outcome of a billing operation.
 */
public interface UserOuncesTruncates {
    /**
     * @param purchases The list of {@link Purchase} objects, may be null
     */
    void MileHockeyCertificate(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
