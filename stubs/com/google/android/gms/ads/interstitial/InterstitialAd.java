// Stand-in for Google Mobile Ads (AdMob), not served here: an InterstitialAd whose load answers and whose show runs its callbacks.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public abstract class InterstitialAd extends FullScreenAdStandIn {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull InterstitialAdLoadCallback loadCallback) {
        // Context and request never reach answer here; the SDK fetches a real ad with them.
        answer(adUnitId, new InterstitialAd(adUnitId) { }, loadCallback);
    }

    public void show(@NonNull Activity activity) {
        showAd(activity, null);
    }
}
