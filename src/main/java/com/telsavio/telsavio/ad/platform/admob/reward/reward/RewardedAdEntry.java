/*
 * Holds one rewarded ad for a unit along with its cache key and load state; load starts an SDK
 * load with the application context and leaves storing the result to the callback.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.reward;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdEntry {
    public RewardedAd ad;
    public boolean loaded = false;
    /**
     * With loaded false and loadTime 0, isLoaded is false until setLoadState runs.
     */
    public long loadTime = 0l;
    public String cacheKey;
    public void load(@NonNull Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback){
        RewardedAd.load(context.getApplicationContext(), adUnitId, adRequest, callback);
    }
    public void setLoadState(boolean loaded, long loadTime){
        this.loaded = loaded;
        this.loadTime = loadTime;
    }

    public void setAd(RewardedAd ad){
        this.ad = ad;
    }

    public boolean hasAd(){
        return ad != null;
    }

    public void setCacheKey(String adCacheKey){
        cacheKey = adCacheKey;
    }
    public String getCacheKey(){
        return cacheKey;
    }

    public boolean isLoaded(){
        // A load older than 10,000 ms counts as not loaded: loadTime 50,000 checked at 60,001
        // gives false, while at 60,000 the flag is returned.
        if(System.currentTimeMillis() - loadTime > 10000){
            return false;
        }
        return loaded;
    }
}
