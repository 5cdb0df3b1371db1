/*
 * Loads one push ad for a platform and hands it to the caller as a native ad object. doLoad sets
 * isLoading and delegates to the inner helper, which creates a loader once, gives it a fresh
 * callback and starts loading. On success the callback clears isLoading and handlePushBean copies
 * the platform's settings onto a new TelsaVioNativeAdObject, preloads the logo and reports
 * success; on failure it only clears the flag and the caller is not told.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioNativeAdObject;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.TelsaVioLoadListener;
import com.telsavio.telsavio.util.PushImageLoader;

/**
 * yoadx平台广告加载
 */

public abstract class TelsaVioPushPlatform extends AdBasePlatform {
    public TelsaVioPlatformRequestHelper requestHelper;
    public TelsaVioPushLoader loader;
    /**
     * Set in doLoad and cleared only by the loader callbacks; when load returns early for an empty
     * unit id no callback runs, so the flag stays true and later doLoad calls return at once.
     */
    public boolean isLoading;

    public TelsaVioPushPlatform() {
        requestHelper = new TelsaVioPlatformRequestHelper();
    }

    /**
     * An inner class, so it reads and writes the outer loader and isLoading.
     */
    public class TelsaVioPlatformRequestHelper{
        public final void load(@NonNull final Context context, final int adPlatformId, String adUnitId, @NonNull final IAdLoadListener loadListener) {
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            // The loader is reused across loads; each call replaces its listener, so only the
            // latest loadListener receives results.
            if(null == loader){
                loader = new TelsaVioPushLoader();
            }

            // The callback holds the application context, while loader.load below still receives
            // the caller's context.
            final Context finalAppContext = context.getApplicationContext();
            loader.setLoadListener(new TelsaVioLoadListener() {
                @Override
                public void onLoad(TelsaVioPushBean cacheAd) {
                    isLoading = false;
                    new StringBuilder().append("getAdPlatformId==").append(getAdPlatformId()).append(";;onLoad==").append("cacheAd");
                    handlePushBean(finalAppContext, cacheAd, loadListener);
                }

                @Override
                public void onLoadFailed() {
                    // Failure is not passed on to loadListener; only the loading flag is reset.
                    isLoading = false;
                }
            });
            loader.load(context, adPlatformId);
        }
    }

    @Override
    public void doLoad(Context context, IAdLoadListener loadListener, String bundlePackageName) {
        // Ignores a new request while one is in flight; bundlePackageName is not passed on.
        if(isLoading) return;
        isLoading = true;
        requestHelper.load(context, getAdPlatformId(), getAdUnitId(), loadListener);
    }

    public void handlePushBean(@NonNull Context context, TelsaVioPushBean cacheAd, IAdLoadListener loadListener) {
        // A null bean ends the load silently; isLoading has already been cleared by onLoad.
        if (cacheAd == null) {
            return;
        }
        // The ad object takes unit id, type, weight, cache type, delay, ids, scene, tag and format
        // from this platform at the moment the load completes.
        TelsaVioNativeAdObject adObject = new TelsaVioNativeAdObject();
        adObject.setAdObject(cacheAd, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        adObject.setPlatformCacheType(getPlatformCacheType());
        adObject.setShowDelayTime(getShowDelayTime());
        adObject.setPlatformId(getAdPlatformId());
        adObject.setGroupBundleName(getBundleGroupName());
        adObject.setAdReqScene(getAdReqScene());
        adObject.setAdTag(getAdTag());
        adObject.setAdFormat(getAdFormat());

        // Only the logo is preloaded here; the content images are fetched when the view binds.
        PushImageLoader.preload(context, cacheAd.getLogoUrl(), true);
        if (loadListener != null) {
            loadListener.onLoadSuccess(adObject, getAdPlatformType(), getAdPlatformWeight());
        }
    }
}
