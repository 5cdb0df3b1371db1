// Stand-in for Google Mobile Ads (AdMob), not served here: makes the native ad the stand-in loader hands out.
package com.google.android.gms.ads.nativead;

public final class NativeAdStandIn {
    private NativeAdStandIn() {
    }

    public static NativeAd create() {
        return new NativeAd.Loaded();
    }
}
