/*
 * Starts an interstitial load for an Activity. doLoad creates a fresh random request id, stores it
 * as InterstitialShower's current cache id, and passes the request to the inner Loader. The Loader
 * holds the activity through a WeakReference, along with the listener and placement. It then
 * registers the platform's ad unit id in InterstitialCache with a loader whose loadAd does
 * nothing. A context that is not an Activity, or an empty ad unit id, ends the call without any
 * registration.
 */
package com.telsavio.telsavio.ad.platform.is.intersitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.is.AdLoader;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 插屏广告(Interstitial)加载
 */
public class IronInterstitialPlatform extends AdBasePlatform {

    public boolean loading;

    public String requestId;

    /**
     * Shared by every registration from this platform, so when InterstitialCache.loadAll calls it,
     * no load is started.
     */
    public AdLoader emptyLoader = new AdLoader() {
        @Override
        public void loadAd(@NonNull Context context, IAdObject iAdObject, String adPlacement,
                           IAdLoadListener iAdLoadListener, String adUnitId) {

        }
    };

    public Loader loader = new Loader();

    @Override
    public void doLoad(Context context, IAdLoadListener listener, String adPlacement) {
        if(!(context instanceof Activity)){
            return;
        }

        // A new UUID on each call, so each load replaces the previous current cache id in
        // InterstitialShower.
        requestId = UUID.randomUUID().toString();
        InterstitialShower.currentCacheId = requestId;
        loader.load(loader, (Activity) context, adPlacement, getAdUnitId(), listener);
    }


    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }


    public class Loader{

        public IAdLoadListener listener;

        public WeakReference<Activity> activityRef;

        public String placement;

        /**
         * Delegates to the Loader it is given rather than to this one; doLoad passes the same
         * instance.
         */
        public void load(Loader loader, Activity activity, String adPlacement, String adUnitId,
                             IAdLoadListener listener) {
            loader.startLoad(activity, adPlacement, adUnitId, listener);
        }

        public final void startLoad(@NonNull Activity activity, String adPlacement, String adUnitId, @NonNull IAdLoadListener listener){
            if(TextUtils.isEmpty(adUnitId)){
                return;
            }
            activityRef = new WeakReference<>(activity);
            this.listener = listener;
            this.placement = adPlacement;

            // Uses the platform's getAdUnitId rather than the adUnitId parameter; the two match
            // when the call comes through doLoad.
            InterstitialCache.put(getAdUnitId(), getEmptyLoader(IronInterstitialPlatform.this));
        }
    }

    public static AdLoader getEmptyLoader(IronInterstitialPlatform interstitialPlatform) {
        return interstitialPlatform.emptyLoader;
    }
}
