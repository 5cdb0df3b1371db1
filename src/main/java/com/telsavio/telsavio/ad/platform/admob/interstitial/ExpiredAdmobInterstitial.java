/*
 * Turns a removed admob interstitial into a long-lived expired copy that shares the original's
 * platform ad and is ranked by cache time.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

import android.text.TextUtils;

import com.telsavio.telsavio.ad.bean.IAdObject;

/**
 * <p>
 * 被包装的admob插屏广告，可以用于过期捞回标准插屏广告
 */
public class ExpiredAdmobInterstitial extends AdmobInterstitialAd {

    /**
     * Copies a cached interstitial into an expired wrapper; the platform type gains an "_expired"
     * marker, e.g. "adb_i" becomes "adb_i_expired", or is "expired" when empty.
     */
    public void copyAsExpired(AdmobInterstitialAd parent) {
        setPlatformCacheType(getPlatformCacheType());
        setAdCacheId(parent.getAdCacheId());
        setAdUnitId(parent.getAdUnitId());
        String parentPlatform = parent.getPlatformType();
        if (!TextUtils.isEmpty(parentPlatform)) {
            // replace changes every occurrence, so a type that is already expired gets marked
            // twice: adb_i_expired becomes adb_i_expired_expired. A type without adb_i is kept
            // unchanged.
            parentPlatform = parentPlatform.replace("adb_i", "adb_i_expired");
        } else {
            parentPlatform = "expired";
        }
        setPlatformType(parentPlatform);
        setWeight(parent.mWeight);
        setCreateTime(parent.mCreateTime);
        // The parent's InterstitialAd object is shared rather than reloaded, so showing this copy
        // shows the parent's loaded ad.
        setItem(parent.mItem);
        setShowDelayTime(parent.getShowDelayTime());
        setPlatformId(parent.getPlatformId());
        setPlatformCacheType(parent.getPlatformCacheType());
        setGroupBundleName(parent.getGroupBundleName());
        setAdReqScene(parent.getAdReqScene());
        setAdTag(parent.getAdTag());
        setAdFormat(parent.getAdFormat());
    }


    @Override
    public boolean isAdAvailable() {
        // The base checks and the one-hour limit of AdmobInterstitialAd are skipped; only a loaded
        // item and the cache time count.
        if (mItem == null) {
            return false;
        }
        // Expired copies stay usable for up to one day of cache time, 86,400,000 ms.
        return this.getCacheTimeWithInt() <= 86400000; //一天
    }

    /**
     * A cache time of 5000 against 2000 gives 3000, so in CustomAdCacheList the entry with the
     * smaller cache time comes first.
     */
    @Override
    public int compareTo(IAdObject target) {
        // Orders by this object's cache time minus the target's.
        return (target.getCacheTimeWithInt() - this.getCacheTimeWithInt()) *-1;
    }
}
