// Stand-in for Google Mobile Ads (AdMob), not served here: an Ad Manager interstitial whose load answers.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class AdManagerInterstitialAd extends InterstitialAd {
    private AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdManagerAdRequest adRequest,
                            @NonNull AdManagerInterstitialAdLoadCallback loadCallback) {
        // Context and request never reach answer here; the SDK fetches a real ad with them.
        answer(adUnitId, new AdManagerInterstitialAd(adUnitId), loadCallback);
    }
}
