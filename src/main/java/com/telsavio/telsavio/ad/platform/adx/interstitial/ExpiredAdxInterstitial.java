/*
 * Makes an expired copy of an interstitial, taking over its cache id, unit, weight, item, timing
 * and tagging fields and re-tagging its platform type so the copy can be told apart from live ads.
 * Such copies sort by cache time and stay usable for a day.
 */
package com.telsavio.telsavio.ad.platform.adx.interstitial;

import android.text.TextUtils;

import com.telsavio.telsavio.ad.bean.IAdObject;

public class ExpiredAdxInterstitial extends AdxInterstitialAd {


    public void copyAsExpired(AdxInterstitialAd interstitial) {
        setPlatformCacheType(getPlatformCacheType());
        setAdCacheId(interstitial.getAdCacheId());
        setAdUnitId(interstitial.getAdUnitId());
        String type = interstitial.getPlatformType();
        // "adb_i" becomes "adb_i_expired", so "adb_i_x" turns into "adb_i_expired_x"; a null or
        // empty type becomes "expired".
        setPlatformType(!TextUtils.isEmpty(type) ? type.replace("adb_i", "adb_i_expired") : "expired");
        setWeight(interstitial.mWeight);
        setCreateTime(interstitial.mCreateTime);
        setItem(interstitial.mItem);
        setShowDelayTime(interstitial.getShowDelayTime());
        setPlatformId(interstitial.getPlatformId());
        setPlatformCacheType(interstitial.getPlatformCacheType());
        setGroupBundleName(interstitial.getGroupBundleName());
        setAdReqScene(interstitial.getAdReqScene());
        setAdTag(interstitial.getAdTag());
        setAdFormat(interstitial.getAdFormat());
    }


    @Override
    public int compareTo(IAdObject another) {
        // Works out to this cache time minus the other's, so sorting is ascending by cache time.
        return ((another.getCacheTimeWithInt() - getCacheTimeWithInt()) * -1);
    }

    @Override
    public boolean isAdAvailable() {
        if (mItem == null) {
            return false;
        }
        //expired ad ,availiable with 24 hours.
        long duration = 24 * 60 * 60 * 1000;
        // Usable only when an item is set and getCacheTimeWithInt is at most 86,400,000.
        return getCacheTimeWithInt() <= duration;
    }
}
