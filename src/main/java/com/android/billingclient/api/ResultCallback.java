package com.android.billingclient.api;

import androidx.annotation.NonNull;

/**
 * Callback receiving a {@link InAppMessageResult} result.
 */

public interface ResultCallback {

    /**
     * Called with the result.
     *
     * @param result the result.
     */
    void onResult(@NonNull InAppMessageResult result);
}
