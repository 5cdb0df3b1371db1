/*
 * State holder for one ad unit's interstitial: the last loaded ad, a loading flag with its start
 * time, and the current request id. requestAd only forwards to InterstitialAd.load, and
 * InterstitialLoaderManager sets the other fields from load results.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoader {
    public InterstitialAd ad;
    public boolean loading = false;
    public String requestId;
    public long loadTime = 0;

    public InterstitialLoader() {
    }

    /**
     * 请求广告
     */
    public void requestAd(@NonNull Context ctx, @NonNull String adUnitId,
                          @NonNull AdRequest adRequest, InterstitialAdLoadCallback adLoadCallback) {
        InterstitialAd.load(ctx, adUnitId, adRequest, adLoadCallback);
    }

    /**
     * 设置广告
     */
    public void setAd(InterstitialAd ad) {
        this.ad = ad;
    }

    /**
     * 是否有广告
     */
    public boolean hasAd() {
        return this.ad != null;
    }

    public void setLoading(boolean loading, long loadTime) {
        this.loading = loading;
        this.loadTime = loadTime;
    }

    /**
     * The loading flag counts only for 10 seconds after loadTime. For example, with loadTime set
     * 12000 ms ago this returns false even if loading is still true; with loadTime 0 the
     * difference is always over 10000, so it returns false.
     */
    public boolean isLoading() {
        long time = System.currentTimeMillis()-loadTime;
        if (time > 10 * 1000) {
            return false;
        } else {
            return loading;
        }
    }

    public void setRequestId(String reqId){
        requestId = reqId;
    }

    public String getRequestId(){
        return requestId;
    }

}
