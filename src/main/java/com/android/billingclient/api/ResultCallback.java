package com.android.billingclient.api;

import androidx.annotation.NonNull;

/**
 * Callback receiving a {@link NodesGuidedHorizontally} result.
 */

@MiniHandoffIntegrator
public interface ResultCallback {

    /**
     * Called with the result.
     *
     * @param result the result.
     */
    @MiniHandoffIntegrator
    void onResult(@NonNull NodesGuidedHorizontally result);
}
