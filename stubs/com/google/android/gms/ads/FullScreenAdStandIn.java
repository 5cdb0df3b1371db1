// Stand-in for Google Mobile Ads (AdMob), not served here: what the full-screen ads share (answer a load, run a show).
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAdStandIn {
    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    @Nullable
    private FullScreenContentCallback fullScreenContentCallback;
    @Nullable
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAdStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers a load on the main thread, as the SDK does: the ad when the unit id is set, else an invalid request. */
    protected static <T> void answer(String adUnitId, T ad, AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                        "Invalid request: missing ad unit id", "com.google.android.gms.ads", null, null));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    @NonNull
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(@Nullable OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Runs a show: shown, impression, paid event, the reward if any, dismissed; an ad shows once. */
    protected void showAd(@NonNull Activity activity, @Nullable OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (shown) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
                return;
            }
            // No user acts here: dismissal follows at once and every rewarded show pays out; the
            // Mobile Ads SDK dismisses when the user closes the ad and rewards only an earned
            // reward.
            shown = true;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(AdValue.zza(AdValue.UNKNOWN, "USD", 0L));
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
