/*
 * Loads ads from a set of configured platforms, keeps each finished ad in a per-tag cache list or
 * in the shared mCacheAdList, and hands them out one at a time for display. loadAd sends one load
 * round to the manager's own platforms plus any registered for the tag, either at once or after
 * each platform's delay, and passes itself as the load listener. onLoadSuccess then files every
 * returned ad into the right cache list before notifying listeners. getAdBean drains that list
 * from the front until it reaches an available ad, and show displays that ad and starts a new
 * round with scene "show_succeed" once it is dismissed. Subclasses pick the platform class for
 * each cloud entry and finish it through the two-argument platformCreator.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.list.CustomAdCacheList;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.AdmobInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.AdmobInterstitialConfig;
import com.telsavio.telsavio.ad.platform.admob.interstitial.AdmobInterstitialHelper;
import com.telsavio.telsavio.ad.platform.admob.nativead.AdmobNativePlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.AdmobNativeHelper;
import com.telsavio.telsavio.ad.platform.admob.nativead.NativeAdmobConfig;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdRequestListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.util.HandlerUtils;
import com.bribeza.cache.storage.StorageKeys;
import com.bribeza.cache.storage.YoloCache;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * T is the type that getAdBean returns; the cache lists hold IAdObject, and each one is cast to T
 * unchecked when it is handed out.
 */
public abstract class DiscourageManager<T extends IAdObject> extends BaseAdManager<T> implements IAdLoadListener {

    /**
     * Handler from HandlerUtils.getMainHandler, on which loadAd posts the loads of platforms that
     * have a positive delay.
     */
    public Handler mHandler = HandlerUtils.getMainHandler();


    public DiscourageManager(int managerId) {
        super(managerId);
    }

    public IAdRequestListener getIAdRequestListener() {
        return mIAdRequestListener;
    }

    public void setIAdRequestListener(IAdRequestListener IAdRequestListener) {
        mIAdRequestListener = IAdRequestListener;
    }

    /**
     * Set on each platform that loads at once in loadAd; the delayed branch does not set it on the
     * platform.
     */
    public IAdRequestListener mIAdRequestListener;


    @Override
    public void loadAd(final Context context, final String bundleScene, final String adTag) {
        // The whole round is skipped when the inherited loadAdAvailable refuses this tag, and
        // lastLoadTime is only updated for rounds that go ahead.
        if (!loadAdAvailable(adTag)) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        // Works on a copy, so the tag's platforms can be appended without changing platformList;
        // the manager's own platforms come first, then those registered for adTag.
        CopyOnWriteArrayList<AdBasePlatform> loadList = new CopyOnWriteArrayList<>();
        loadList.addAll(platformList);
        if (!TextUtils.isEmpty(adTag) && adTagAdPlatformListMap != null) {
            List<AdBasePlatform> list = adTagAdPlatformListMap.get(adTag);
            if (list != null && list.size() > 0) {
                loadList.addAll(list);
            }
        }

        String bundleIdPrefix = getCloudListTypeName(adTag);
        // Every platform in this round gets the same bundle id; for example, prefix "p" and a
        // current time of 5000 give "p_5001".
        String bundleId = bundleIdPrefix + "_" + (1 + System.currentTimeMillis());
        for (AdBasePlatform baseAdPlatform : loadList) {
            baseAdPlatform.setBundleRequestId(bundleId);
            baseAdPlatform.setAdReqScene(bundleScene);
            final AdBasePlatform finalAdPlatform = baseAdPlatform;
            // A delay of 0 loads right away, a positive delay posts the load to mHandler
            // (postDelayed reads it as milliseconds), and a negative delay leaves the platform out
            // of this round.
            if (baseAdPlatform.getLoadAdDelayTime() == 0) {
                new StringBuilder()
                        .append("DiscourageManager start loadAd ").append(baseAdPlatform.getAdPlatformType())
                        .append(";;unitId==").append(baseAdPlatform.getAdUnitId());
                baseAdPlatform.setRequestListener(mIAdRequestListener);
                baseAdPlatform.loadAd(context, this);
                // Runs only after an immediate load has started, and saves the unit's cache key
                // when no cached ad has that unit id; delayed loads do not reach this step.
                preventDuplicateLoad(baseAdPlatform, adTag);
            } else if (baseAdPlatform.getLoadAdDelayTime() > 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new StringBuilder()
                                .append("DiscourageManager start loadAd with delay")
                                .append(finalAdPlatform.getLoadAdDelayTime()).append(";;")
                                .append(finalAdPlatform.getAdPlatformType()).append("")
                                .append(finalAdPlatform.getAdUnitId());
                        // Runs later on the handler and keeps the bundle id and scene that were
                        // set before the post.
                        finalAdPlatform.loadAd(context, DiscourageManager.this);
                    }
                }, baseAdPlatform.getLoadAdDelayTime());
            }
        }
    }

    @Override
    public void onLoadSuccess(final IAdObject adObject, String adPlatform, int adWeight) {
        // A tagged ad uses its tag's list only when both tag maps exist; in every other case it
        // goes into mCacheAdList.
        String adTag = adObject.getAdTag();
        boolean useTagCacheList = !TextUtils.isEmpty(adTag)
                && adTagCacheAdListMap != null
                && adTagAdPlatformListMap != null;

        List<IAdObject> cacheAdObjectList = mCacheAdList;
        if (useTagCacheList) {
            Object obj = adTagCacheAdListMap.get(adTag);
            if (obj != null) {
                try {
                    cacheAdObjectList = (List<IAdObject>) obj;
                } catch (Throwable e) {

                }
            }
        } else {
            cacheAdObjectList = mCacheAdList;
        }

        // When the tag has no list yet, the ad goes into mCacheAdList, which is created here if it
        // is null, and that same list object is then stored under the tag, so the tag and the
        // shared cache hold one list.
        if (cacheAdObjectList == null) {
            CustomAdCacheList list = new CustomAdCacheList();
            cacheAdObjectList = Collections.synchronizedList(list);
            mCacheAdList = cacheAdObjectList;
        }
        // contains uses IAdObject equality, so an ad that is reported twice is kept only once.
        if (!cacheAdObjectList.contains(adObject)) {
            cacheAdObjectList.add(adObject);
        }

        if (useTagCacheList) {
            adTagCacheAdListMap.put(adTag, cacheAdObjectList);
        } else {
            mCacheAdList = cacheAdObjectList;
        }
        // Listeners are told only after the ad is already in its cache list.
        notifyLoadSuccess(adObject, adPlatform, adWeight);
    }

    @Override
    public void onLoadFailed(final String platformName, String unitId, int platformId, final String adRequestId, String failReason) {
        // Failures are only forwarded to listeners; no cache list is changed.
        notifyLoadFailed(platformName, unitId, platformId, adRequestId, failReason);
    }

    /**
     * Saves the unit's cache key when no cached ad has the same unit id
     */
    public final void preventDuplicateLoad(AdBasePlatform baseAdPlatform, String adTag) {
        // The interstitial and native branches do the same work with their own helper class, and
        // any other platform type does nothing here.
        if (baseAdPlatform instanceof AdmobInterstitialPlatform) {
            String interUnitId = baseAdPlatform.getAdUnitId();
            if (AdmobInterstitialHelper.isValidUnit(interUnitId)) {
                List<IAdObject> adObjectList = null;
                // The tag's list is used only when it is non-empty; a missing or empty list falls
                // back to mCacheAdList.
                boolean useAdTagList = !TextUtils.isEmpty(adTag) && adTagCacheAdListMap != null;
                if (useAdTagList) {
                    Object obj = adTagCacheAdListMap.get(adTag);
                    if (obj != null) {
                        try {
                            adObjectList = (List<IAdObject>) obj;
                        } catch (Throwable e) {

                        }
                    }
                    if (adObjectList == null || adObjectList.size() == 0) {
                        adObjectList = mCacheAdList;
                    }
                } else {
                    adObjectList = mCacheAdList;
                }

                // A null list skips saving altogether, while an existing but empty list leads to
                // the key being saved, because no ad in it matches.
                if (adObjectList != null) {
                    // The flag is true when no cached ad has this unit id, and the key is saved
                    // only then.
                    boolean duplicateLoad = true;
                    for (IAdObject adObject : adObjectList) {
                        String unitId = adObject.getAdUnitId();
                        if (interUnitId.equals(unitId)) {
                            duplicateLoad = false;
                            break;
                        }
                    }
                    // Example: for unit "u1", a cache holding only ads of unit "u2" saves u1's
                    // configured cache key, while any cached "u1" ad means nothing is saved.
                    if (duplicateLoad) {
                        AdmobInterstitialConfig admobInterstitialConfig =
                                AdmobInterstitialHelper.getUnitConfig(interUnitId);
                        // When the helper has no config for the unit, no key is saved.
                        if (admobInterstitialConfig != null) {
                            String cacheKey =
                                    admobInterstitialConfig.getCacheKey();
                            AdmobInterstitialHelper.saveCacheKey(interUnitId, cacheKey);
                        }
                    }
                }
            }
        } else if (baseAdPlatform instanceof AdmobNativePlatform) {
            String nativeUnitId = baseAdPlatform.getAdUnitId();
            if (AdmobNativeHelper.isValidUnit(nativeUnitId)) {
                List<IAdObject> adObjectList = null;
                boolean useAdTagCacheList = !TextUtils.isEmpty(adTag) && adTagCacheAdListMap != null;
                if (useAdTagCacheList) {
                    Object obj = adTagCacheAdListMap.get(adTag);
                    if (obj != null) {
                        try {
                            adObjectList = (List<IAdObject>) obj;
                        } catch (Throwable e) {

                        }
                    }
                    if (adObjectList == null || adObjectList.size() == 0) {
                        adObjectList = mCacheAdList;
                    }
                } else {
                    adObjectList = mCacheAdList;
                }

                if (adObjectList != null) {
                    boolean duplicateLoad = true;
                    for (IAdObject adObject : adObjectList) {
                        String unitId = adObject.getAdUnitId();
                        if (nativeUnitId.equals(unitId)) {
                            duplicateLoad = false;
                            break;
                        }
                    }
                    if (duplicateLoad) {
                        NativeAdmobConfig admobNativeConfig =
                                AdmobNativeHelper.getUnitConfig(nativeUnitId);
                        if (admobNativeConfig != null) {
                            String cacheKey = admobNativeConfig.getCacheKey();
                            AdmobNativeHelper.saveCacheKey(nativeUnitId, cacheKey);
                        }
                    }
                }
            }
        }
    }


    /**
     * Checks only the shared mCacheAdList and never the tag lists, and returns true at the first
     * available ad of the normal cache type; unlike getAdBean, it removes nothing.
     */
    public boolean isNormalMediationAvailable() {
        if (mCacheAdList != null && mCacheAdList.size() != 0) {
            for (IAdObject adObject : mCacheAdList) {
                if (adObject.getPlatformCacheType() == AdLoadConfig.AD_PLATFORM_CACHE_TYPE_NORMAL) {
                    if (adObject.isAdAvailable()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public T getAdBean(final Context context, String adTag) {

        // Before the SDK is initialized this returns null and leaves every cache list as it is.
        if (!com.telsavio.telsavio.TelsavioSdk.isInitialized()) {
            return null;
        }
        List<IAdObject> adObjectList = null;
        boolean hasTagCacheList = !TextUtils.isEmpty(adTag) && adTagCacheAdListMap != null;
        if (hasTagCacheList) {
            Object obj = adTagCacheAdListMap.get(adTag);
            if (obj != null) {
                try {
                    adObjectList = (List<IAdObject>) obj;
                } catch (Throwable e) {

                }
            }
            // Uses the same fallback as preventDuplicateLoad: the tag's list when it is non-empty,
            // otherwise the shared list.
            if (adObjectList == null || adObjectList.size() == 0) {
                adObjectList = mCacheAdList;
            }
        } else {
            adObjectList = mCacheAdList;
        }

        if (adObjectList == null || adObjectList.size() == 0) {
            return null;
        }
        T prioAdObject = null;
        // Locking on the list itself matches the lock of a Collections.synchronizedList, which is
        // the kind onLoadSuccess creates, so this walk and its removals do not run alongside adds
        // to that list.
        synchronized (adObjectList) {
            for (Iterator<IAdObject> iterator = adObjectList.iterator(); iterator.hasNext(); ) {
                IAdObject adObject = iterator.next();
                // Each ad in front of the first available one is removed and given onRemove(true),
                // and the chosen ad is removed too. Example: [expired A, ready B, ready C] returns
                // B and leaves [C], while a list with no ready ad ends up empty and null is
                // returned.
                if (adObject.isAdAvailable()) {
                    prioAdObject = (T) adObject;
                    adObject.onRemove(true);
                    iterator.remove();
                    break;
                }
                adObject.onRemove(true);
                iterator.remove();
            }
        }
        return prioAdObject;
    }

    @Override
    public void show(@NonNull final Context context, final String scene, final String adTag,
                     final IAdShowListener adShowListener) {

        if (!com.telsavio.telsavio.TelsavioSdk.isInitialized()) {
            return;
        }

        // getAdBean has already taken the ad out of the cache by the time it is shown.
        final T adObject = getAdBean(context, adTag);
        if (adObject != null) {
            // The callbacks use the application context, not the passed one, for the volume calls
            // and the reload.
            final Context appContext = context.getApplicationContext();
            adObject.show(context, scene, new com.telsavio.telsavio.listener.DelegatingAdVideoShowListener(context, adShowListener) {
                @Override
                public void onClick(String AdPlatform, String UnitId, String RequestId) {
                    super.onClick(AdPlatform, UnitId, RequestId);
                }

                @Override
                public void onShow(String AdPlatform, String UnitId, String RequestId) {
                    super.onShow(AdPlatform, UnitId, RequestId);
                    com.telsavio.telsavio.helper.AdVolumeHelper.lowerVolume(appContext);
                    // Stores the current time under a key built from the shown unit id.
                    YoloCache.put(StorageKeys.buildKey("", UnitId), System.currentTimeMillis());
                }

                @Override
                public void onDismiss(String AdPlatform, String UnitId, String RequestId) {
                    super.onDismiss(AdPlatform, UnitId, RequestId);
                    com.telsavio.telsavio.helper.AdVolumeHelper.restoreVolume(appContext);
                    // Starts a new load round for the same tag, and that round still has to pass
                    // loadAdAvailable.
                    DiscourageManager.this.loadAd(appContext, "show_succeed", adTag);
                }


            });
        }
    }

    /**
     * Copies one cloud entry's unit, id, weight, name, delays and cache type onto a platform that
     * is already built, and returns it; a null platform or a null entry gives null.
     */
    public AdBasePlatform platformCreator(AdBasePlatform platform, AdCloudMeta adCloudMeta) {
        if (platform == null || adCloudMeta == null) {
            return null;
        }
        platform.setAdUnitId(adCloudMeta.getUnit());
        platform.setAdPlatformId(adCloudMeta.getId());
        platform.setAdPlatformWeight(adCloudMeta.getWeight());
        platform.setAdPlatformType(adCloudMeta.getName());
        platform.setLoadAdDelayTime(adCloudMeta.getLoadDelaySec());
        platform.setShowDelayTime(adCloudMeta.getShowDelayMinute());
        platform.setPlatformCacheType(adCloudMeta.getAdPlatformCacheType());
        return platform;
    }


}
