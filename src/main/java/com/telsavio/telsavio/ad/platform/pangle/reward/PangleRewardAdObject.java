/*
 * Wraps a rewarded ad for the pangle package. setAdObject stores the ad and stamps its creation
 * time, and isAdAvailable treats the ad as usable for one hour from that stamp. onRemove also
 * evicts the ad from the shared RewardedAdCache.
 */
package com.telsavio.telsavio.ad.platform.pangle.reward;

import android.app.Activity;
import android.content.Context;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.admob.reward.reward.RewardedAdCache;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

public class PangleRewardAdObject extends IAdObject<IAdVideoShowListener, Object> {

    public boolean trial = false;

    @Override
    public void show(Context context, String adCacheId, IAdVideoShowListener listener) {
        // show passes its arguments unchanged to doShow.
        doShow(context, adCacheId, listener);
    }

    public final void doShow(Context context, String adCacheId, IAdVideoShowListener listener) {
        boolean isActivity = context instanceof Activity;
    }

    @Override
    public boolean isAdAvailable() {
        // A null ad is never available. For example, an ad created at 0 and checked at 3,600,000
        // ms gives true, while at 3,600,001 ms it gives false.
        if (mItem == null) {
            return false;
        } else {
            // not expired in 1 hour
            return System.currentTimeMillis() - mCreateTime <= 3600000;
        }
    }

    @Override
    public void onRemove(boolean isClick) {
        super.onRemove(isClick);
        // Also drops the entry from the shared RewardedAdCache by ad unit and cache id.
        RewardedAdCache.removeIfMatch(getAdUnitId(), mAdCacheId);
    }

    @Override
    public void setAdObject(Object object, String appId, String adUnitId, int weight) {
        // The parameter named appId becomes placement, and calling this again resets the creation
        // time and with it the one-hour window.
        placement = appId;
        this.adUnitId = adUnitId;
        mWeight = weight;
        mCreateTime = System.currentTimeMillis();
        mItem = object;
    }
}
