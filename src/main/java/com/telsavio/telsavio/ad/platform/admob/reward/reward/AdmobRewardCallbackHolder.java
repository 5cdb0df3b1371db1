/*
 * Immutable wrapper of one RewardedAdLoadCallback, created by AdmobRewardCache.register and looked
 * up by unit id.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.reward;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The load callback registered for an admob reward unit.
 */
public class AdmobRewardCallbackHolder {
    private final RewardedAdLoadCallback callback;

    public AdmobRewardCallbackHolder(RewardedAdLoadCallback callback) {
        this.callback = callback;
    }

    public RewardedAdLoadCallback getCallback() {
        return callback;
    }
}
