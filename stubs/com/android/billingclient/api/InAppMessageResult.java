// Stand-in for Google Play Billing (not served; no Play Store here): the result of showing in-app messages.
package com.android.billingclient.api;

import androidx.annotation.Nullable;

public final class InAppMessageResult {
    private final int responseCode;
    private final String purchaseToken;

    public InAppMessageResult(int responseCode, @Nullable String purchaseToken) {
        this.responseCode = responseCode;
        this.purchaseToken = purchaseToken;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Nullable
    public String getPurchaseToken() {
        return purchaseToken;
    }
}
