// Stand-in for Google Mobile Ads (AdMob), not served here: the value of a paid event.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class AdValue {
    public static final int UNKNOWN = 0;

    private final int precisionType;
    private final long valueMicros;

    /**
     * The currency code is dropped here; the Mobile Ads SDK keeps it for getCurrencyCode.
     */
    private AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
    }

    @NonNull
    public static AdValue zza(int precisionType, @NonNull String currencyCode, long valueMicros) {
        return new AdValue(precisionType, currencyCode, valueMicros);
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
