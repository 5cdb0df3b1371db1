/*
 * Interstitial ad object that stores the loaded item, unit id, placement and weight in inherited
 * fields, and hands display to InterstitialShower.
 */
package com.telsavio.telsavio.ad.platform.is.intersitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.is.AppContextInitializer;
import com.telsavio.telsavio.listener.IAdShowListener;

public class InterstitialAd extends IAdObject<IAdShowListener, Object> {


    @Override
    public void setAdObject(Object mItem, String adUnitId, String adPlacement, int weight) {
        // Copies all four arguments into inherited fields; show later reads adUnitId from here.
        this.mItem = mItem;
        this.adUnitId = adUnitId;
        this.placement = adPlacement;
        this.mWeight = weight;
    }


    @Override
    public boolean isAdAvailable() {
        try {
            TextUtils.isEmpty(adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRemove(boolean removedFromCache) {
        super.onRemove(removedFromCache);
    }

    @Override
    public void show(Context fragmentActivity, String placement, IAdShowListener iAdShowListener) {
        // Only an Activity can show an interstitial; any other context makes this call do nothing,
        // and the listener is never called.
        if(!(fragmentActivity instanceof Activity)){
            return;
        }
        // An empty adUnitId makes InterstitialShower return without recording the cache id or the
        // listener.
        InterstitialShower.show((Activity) fragmentActivity, mAdCacheId, adUnitId, iAdShowListener);
        AppContextInitializer.init(fragmentActivity);
    }

}
