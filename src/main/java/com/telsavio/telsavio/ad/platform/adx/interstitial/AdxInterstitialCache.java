/*
 * Holds one interstitial ad with its cache id and a load-in-progress flag. loadAd only forwards
 * the request to AdManagerInterstitialAd.load, so callers must record the start with setLoading
 * before loading and store the result with setAd from the callback.
 */
package com.telsavio.telsavio.ad.platform.adx.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdxInterstitialCache {
    private InterstitialAd ad;
    private boolean loading = false;
    private long loadStartTime = 0;
    private String cacheId;

    public void loadAd(@NonNull Context context, @NonNull String adUnitId, @NonNull AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        AdManagerInterstitialAd.load(context, adUnitId, request, callback);
    }

    public void setLoading(boolean loading, long loadStartTime) {
        this.loading = loading;
        this.loadStartTime = loadStartTime;
    }

    public void setAd(InterstitialAd ad) {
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
     * The loading flag counts only for 10,000 ms after loadStartTime. For example, a load started
     * at 1,000 and checked at 12,500 reports false even if the flag was never cleared, and the
     * default start of 0 always reports false.
     */
    public boolean isLoading() {
        //Time interval more then 10 second.
        if (System.currentTimeMillis() - loadStartTime > 10000) {
            return false;
        }
        return loading;
    }
}
