// Stand-in for Google Mobile Ads (AdMob), not served here: a RewardedInterstitialAd whose load answers and whose show runs its callbacks.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedInterstitialAd extends FullScreenAdStandIn {
    private RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull RewardedInterstitialAdLoadCallback loadCallback) {
        // Context and request never reach answer here; the SDK fetches a real ad with them.
        answer(adUnitId, new RewardedInterstitialAd(adUnitId), loadCallback);
    }

    public void show(@NonNull Activity activity, @NonNull OnUserEarnedRewardListener listener) {
        showAd(activity, listener);
    }
}
