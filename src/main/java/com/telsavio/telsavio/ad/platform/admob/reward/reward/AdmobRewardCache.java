/*
 * Keeps one AdmobRewardCallbackHolder per reward unit id in a static map, and every access is
 * synchronized on the class.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.reward;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The load callback registered per admob reward unit.
 */
public final class AdmobRewardCache {

    private static final Map<String, AdmobRewardCallbackHolder> holders = new HashMap<>();

    private AdmobRewardCache() {
    }

    public static synchronized boolean isRegistered(String adUnitId) {
        return holders.containsKey(adUnitId);
    }

    public static synchronized AdmobRewardCallbackHolder getCallbackHolder(String adUnitId) {
        return holders.get(adUnitId);
    }

    public static synchronized void register(String adUnitId, RewardedAdLoadCallback callback) {
        // A new registration for the same unit replaces the earlier holder. getCallbackHolder
        // returns null for a unit that was never registered.
        holders.put(adUnitId, new AdmobRewardCallbackHolder(callback));
    }
}
