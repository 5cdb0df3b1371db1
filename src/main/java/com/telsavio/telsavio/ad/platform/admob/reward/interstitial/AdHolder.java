/*
 * Keeps the load state for one ad unit's rewarded interstitial: the loaded ad, an id that ties it
 * to a cache entry, and a loading flag with the time it was set. AdHolderManager creates these
 * holders and looks them up by ad unit id.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class AdHolder {

    public String cacheId;
    public RewardedInterstitialAd ad;
    public boolean loading = false;
    public long loadTime = 0;

    /**
     * Only starts the SDK load and stores nothing, so the callback must call setAd before hasAd
     * turns true.
     */
    public void load(Context context, String adUnitId, AdRequest adRequest, RewardedInterstitialAdLoadCallback callback) {
        RewardedInterstitialAd.load(context, adUnitId, adRequest, callback);
    }

    public void setLoading(boolean loading, long loadTime) {
        this.loading = loading;
        this.loadTime = loadTime;
    }


    public void setAd(RewardedInterstitialAd ad) {
        this.ad = ad;
    }

    public boolean hasAd() {
        return ad != null;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getCacheId() {
        return cacheId;
    }


    /**
     * The loading flag expires 10 seconds after loadTime. For example, a flag set at 5,000 ms and
     * checked at 16,000 ms gives a delta of 11,000, so this returns false even if loading was
     * never cleared. With loadTime left at 0 the delta is far past the limit, so it reports false.
     */
    public boolean isLoading() {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - loadTime;
        if (deltaTime > 1000 * 10) return false;
        return loading;
    }


}
