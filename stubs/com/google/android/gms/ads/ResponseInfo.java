// Stand-in for Google Mobile Ads (AdMob), not served here: the id and adapter of one ad response.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

public final class ResponseInfo {
    /**
     * A random id is made here, where the SDK reports the id the ad server gave.
     */
    private final String responseId = UUID.randomUUID().toString();

    @Nullable
    public String getResponseId() {
        return responseId;
    }

    @NonNull
    @Override
    public String toString() {
        return "{ \"Response ID\": \"" + responseId + "\" }";
    }
}
