/*
 * Holds one ad unit's cache id, loaded RewardedAd and load flag with its time. load only starts
 * RewardedAd.load; the supplied callback must store the result through setRewardedAd and
 * setLoadState.
 */
package com.telsavio.telsavio.ad.platform.adx.reward;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdHolder
{
    public String cacheId;

    /**
     * This ad object is ready to be shown. If it is null, consider refreshing.
     */
    public RewardedAd rewardedAd;
    public boolean loaded = false;

    public long loadTime = 0;

    /**
     * Sets no fields itself, so until the callback fills them in, hasRewardedAd stays false.
     */
    public void load(@NonNull Context context,
                     String adUnitId,
                     AdManagerAdRequest adRequest,
                     RewardedAdLoadCallback loadCallback)
    {
        RewardedAd.load(context, adUnitId, adRequest, loadCallback);
    }

    public void setLoadState(boolean loaded, long time)
    {
        this.loaded = loaded;
        this.loadTime = time;
    }


    public void setRewardedAd(RewardedAd rewardedAd)
    {
        this.rewardedAd = rewardedAd;
    }

    public boolean hasRewardedAd()
    {
        return this.rewardedAd != null;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getCacheId() {
        return cacheId;
    }

    // the load state is only trusted for ten seconds
    public boolean isFreshlyLoaded() {
        long current = System.currentTimeMillis() - loadTime;
        // With a loadTime of 1000, a call at 11000 gives 10000 - 10000 = 0, which is not over
        // zero, so it counts as fresh if loaded; at 11001 it is stale. The default loadTime of 0
        // is always stale.
        return !((current - 10000) > 0) && loaded;
    }

}
