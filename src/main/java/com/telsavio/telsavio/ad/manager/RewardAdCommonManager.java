/*
 * Keeps a cache of loaded rewarded ads and runs their load-and-show cycle across several ad
 * networks. platformCreator turns cloud config entries into platform objects, and loadAd asks each
 * platform to load with this manager as the callback. onLoadSuccess prunes stale entries and
 * appends the new ad to mCacheAdList. isAdAvailable and getAdBean read the list stored for an ad
 * tag in adTagCacheAdListMap, or mCacheAdList when that list is missing or empty, and they lock on
 * whichever list they pick. show takes the first usable ad out of the cache and starts a new load
 * once that ad is dismissed.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.TelsavioSdk;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.list.CustomAdCacheList;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.reward.reward.AdmobRewardCache;
import com.telsavio.telsavio.ad.platform.admob.reward.reward.AdmobRewardCallbackHolder;
import com.telsavio.telsavio.ad.platform.admob.reward.reward.AdmobRewardPlatform;
import com.telsavio.telsavio.ad.platform.adx.reward.AdxRewardPlatform;
import com.telsavio.telsavio.ad.platform.is.reward.IronRewardPlatform;
import com.telsavio.telsavio.ad.platform.pangle.reward.PangleRewardPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.listener.DelegatingAdVideoShowListener;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.listener.IAdVideoLoadListener;
import com.telsavio.telsavio.util.AdUnitUtils;
import com.telsavio.telsavio.util.HandlerUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * T is applied through unchecked casts when lists are read from the tag map and when ads are
 * added; the scans themselves use the IAdObject methods.
 */
public class RewardAdCommonManager<T extends IAdObject> extends BaseAdManager implements IAdLoadListener {
    /**
     * Lazily created shared instance; RewardAdExtraManager declares its own static field, so each
     * class keeps a separate singleton.
     */
    public static RewardAdCommonManager instance;
    /**
     * Main-thread handler that loadAd uses to run delayed platform loads.
     */
    public Handler mainHandler = HandlerUtils.createMainHandler();

    public RewardAdCommonManager() {
        this(AdLoadConfig.AD_SCENE_TYPE_REWARD);
    }

    /**
     * cacheType goes straight to BaseAdManager; the no-arg constructor passes the reward scene
     * type, and subclasses pass their own.
     */
    public RewardAdCommonManager(int cacheType) {
        super(cacheType);
    }

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first callers share
     * one object.
     */
    public static synchronized RewardAdCommonManager getInstance() {
        if (instance == null) {
            instance = new RewardAdCommonManager();
        }
        return instance;
    }

    /**
     * Drops every ad whose isAdAvailable is false, calling onRemove(false) on each before it is
     * removed. The list is chosen the same way as in getAdBean: a non-empty tag list wins,
     * otherwise mCacheAdList.
     */
    public final void removeUnavailableAds(String adTag) {
        boolean useCustom = !TextUtils.isEmpty(adTag) && adTagCacheAdListMap != null;
        List<T> customCacheList = null;
        if (useCustom) {
            Object cacheListObj = adTagCacheAdListMap.get(adTag);
            if (cacheListObj != null) {
                try {
                    // At runtime the cast checks only that the stored object is a List; if it is
                    // not, the exception is swallowed and customCacheList stays null, which
                    // triggers the fallback below.
                    customCacheList = (List<T>) (cacheListObj);
                } catch (Throwable e) {

                }
            }
            // An empty tag list counts as absent, so a tag with nothing cached reads the shared
            // mCacheAdList instead.
            if (customCacheList == null || customCacheList.size() == 0) {
                customCacheList = mCacheAdList;
            }
        } else {
            customCacheList = mCacheAdList;
        }
        if (customCacheList == null || customCacheList.size() == 0) {
            return;
        }
        // Locking on the list object serializes this scan with the other methods here that lock
        // the same list; for a Collections.synchronizedList it is also the lock that its own
        // methods use.
        synchronized (customCacheList) {
            Iterator<T> iterator = customCacheList.iterator();
            while (iterator.hasNext()) {
                IAdObject adObject = iterator.next();
                if (!adObject.isAdAvailable()) {
                    adObject.onRemove(false);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Iterates a copy of the listeners so that listeners added or removed during a callback do not
     * disturb the loop; only IAdVideoLoadListener instances receive onStartLoad.
     */
    public void notifyStartLoad() {
        if (mAdLoadListeners == null) {
            return;
        }
        CopyOnWriteArrayList<IAdLoadListener> list = new CopyOnWriteArrayList<>(mAdLoadListeners);
        for (IAdLoadListener loadListener : list) {
            if (loadListener instanceof IAdVideoLoadListener) {
                ((IAdVideoLoadListener)loadListener).onStartLoad();
            }
        }
    }

    /**
     * Registers the held callback again for an admob unit that no cached ad uses.
     */
    public final void registerAdmobUnit(AdBasePlatform platform, String adTag) {
        // Platforms other than the Admob reward platform pass through unchanged.
        if (platform instanceof AdmobRewardPlatform) {
            String adUnit = platform.getAdUnitId();
            // Units that AdmobRewardCache does not already report as registered are left alone;
            // only an existing registration is refreshed.
            if (!AdmobRewardCache.isRegistered(adUnit)) {
                return;
            }
            boolean useCustom = !TextUtils.isEmpty(adTag) && adTagCacheAdListMap != null;
            List<T> customCacheList = null;
            if (useCustom) {
                Object cacheListObj = adTagCacheAdListMap.get(adTag);
                if (cacheListObj != null) {
                    try {
                        customCacheList = (List<T>) (cacheListObj);
                    } catch (Throwable e) {

                    }
                }
                if (customCacheList == null || customCacheList.size() == 0) {
                    customCacheList = mCacheAdList;
                }
            } else {
                customCacheList = mCacheAdList;
            }
            if (customCacheList != null) {
                boolean registeredInList = false;
                // Any cached ad from the same unit means the registration is still in use, so the
                // scan stops at the first match and nothing is re-registered.
                synchronized (customCacheList) {
                    for (T bean : customCacheList) {
                        if (adUnit.equals(bean.getAdUnitId())) {
                            registeredInList = true;
                            break;
                        }
                    }
                }
                if (registeredInList) {
                    return;
                }
                // With no holder there is no callback to register again, so nothing happens.
                AdmobRewardCallbackHolder holder = AdmobRewardCache.getCallbackHolder(adUnit);
                if (holder != null) {
                    AdmobRewardCache.register(adUnit, holder.getCallback());
                }
            }
        }
    }

    /**
     * Removes and returns the first available ad from the chosen list, and every unavailable ad in
     * front of it is removed too, here with onRemove(true). For example, [expired A, ready B,
     * ready C] loses A and B, B is returned and C stays. The method returns null before SDK init,
     * on an empty list, or when no ad is available, in which case the list is left empty.
     */
    @Override
    public IAdObject getAdBean(@NonNull Context context, String adTag) {
        if (!TelsavioSdk.isInitialized()) {
            return null;
        }
        boolean useCustom = !TextUtils.isEmpty(adTag) && adTagCacheAdListMap != null;
        List<T> customCacheList = null;
        if (useCustom) {
            Object cacheListObj = adTagCacheAdListMap.get(adTag);
            if (cacheListObj != null) {
                try {
                    customCacheList = (List<T>) (cacheListObj);
                } catch (Throwable e) {

                }
            }
            if (customCacheList == null || customCacheList.size() == 0) {
                customCacheList = mCacheAdList;
            }
        } else {
            customCacheList = mCacheAdList;
        }
        if (customCacheList == null || customCacheList.size() == 0) {
            return null;
        }
        synchronized (customCacheList) {
            Iterator<T> iterator = customCacheList.iterator();
            while (iterator.hasNext()) {
                IAdObject adObject = iterator.next();
                if (adObject.isAdAvailable()) {
                    adObject.onRemove(true);
                    iterator.remove();
                    return adObject;
                }
                adObject.onRemove(true);
                iterator.remove();
            }
            return null;
        }
    }

    /**
     * Returns true at the first available ad. Unavailable ads in front of it are removed, with
     * onRemove(false) and while holding the list's lock.
     */
    @Override
    public boolean isAdAvailable(String adTag) {
        boolean useCustom = !TextUtils.isEmpty(adTag) && adTagCacheAdListMap != null;
        List<T> customCacheList = null;
        if (useCustom) {
            Object cacheListObj = adTagCacheAdListMap.get(adTag);
            if (cacheListObj != null) {
                try {
                    customCacheList = (List<T>) (cacheListObj);
                } catch (Throwable e) {

                }
            }
            if (customCacheList == null || customCacheList.size() == 0) {
                customCacheList = mCacheAdList;
            }
        } else {
            customCacheList = mCacheAdList;
        }
        if (customCacheList == null || customCacheList.size() == 0) {
            return false;
        }
        synchronized (customCacheList) {
            Iterator<T> iterator = customCacheList.iterator();
            while (iterator.hasNext()) {
                IAdObject adObject = iterator.next();
                if (adObject.isAdAvailable()) {
                    return true;
                }
                adObject.onRemove(false);
                iterator.remove();
            }
            return false;
        }
    }

    @Override
    public void loadAd(@NonNull Context context, String adReqScene, String adTag) {
        // lastLoadTime is stamped only after loadAdAvailable allows the load.
        if (!loadAdAvailable(adTag)) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();

        // Works on a snapshot, so a change to platformList during the loop does not affect this
        // round.
        CopyOnWriteArrayList<AdBasePlatform> list = new CopyOnWriteArrayList<>(platformList);
        // Every platform in the round shares one request id: a type name "reward" at time 1000
        // gives "reward_1001".
        String requestId = getCloudListTypeName(adTag) + "_" + (System.currentTimeMillis() + 1);
        for (final AdBasePlatform platform : list) {
            // notifyStartLoad sits inside the loop, so video load listeners get onStartLoad once
            // per platform; three platforms mean three calls.
            notifyStartLoad();
            platform.setBundleRequestId(requestId);
            platform.setAdReqScene(adReqScene);
            // Runs before the platform loads, so an unused Admob registration is refreshed first.
            registerAdmobUnit(platform, adTag);
            // A delay of 0 loads at once, a positive delay posts the load to the main handler, and
            // a negative delay means that platform is not loaded in this round.
            if (platform.getLoadAdDelayTime() == 0) {
                platform.loadAd(context, RewardAdCommonManager.this);
            } else if (platform.getLoadAdDelayTime() > 0) {
                // The runnable holds the passed context until it runs.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        platform.loadAd(context, RewardAdCommonManager.this);
                    }
                }, platform.getLoadAdDelayTime());
            }
        }
    }

    @Override
    public void onLoadFailed(String adPlatform, String adUnit, int errorCode, String errorMsg, String adReqScene) {
        // Failures are only forwarded to listeners; the cache is not touched.
        notifyLoadFailed(adPlatform, adUnit, errorCode, errorMsg, adReqScene);
    }

    @Override
    public void onLoadSuccess(IAdObject adBean, String adReqScene, int cloudDefWeight) {
        // The cache list is created lazily on the first success and is wrapped in
        // Collections.synchronizedList.
        if (mCacheAdList == null) {
            mCacheAdList = Collections.synchronizedList(new CustomAdCacheList());
        }
        // Pruning uses the ad's own tag, so when that tag has a non-empty list in
        // adTagCacheAdListMap, that list is the one pruned, while the new ad is always added to
        // mCacheAdList.
        removeUnavailableAds(adBean.getAdTag());
        mCacheAdList.add((T)adBean);
        notifyLoadSuccess(adBean, adReqScene, cloudDefWeight);
    }

    /**
     * Maps a cloud entry to a platform by id, and the Admob case also needs isAdmobUnit to accept
     * the unit. An unmatched or rejected entry goes to AdBasePlatform.checkPlatform, and null is
     * returned only when that also yields nothing. The chosen platform then takes unit, name, id,
     * weight, load delay, show delay and cache type from the same entry.
     */
    @Override
    public AdBasePlatform platformCreator(AdCloudMeta cloudMeta) {
        AdBasePlatform platform = null;
        switch (cloudMeta.getId()) {
            case AdLoadConfig.REWARD_ADMOB_ID:
                if (AdUnitUtils.isAdmobUnit(cloudMeta.getUnit())) {
                    platform = new AdmobRewardPlatform();
                }
                break;
            case AdLoadConfig.REWARD_PANGLE_ID:
                platform = new PangleRewardPlatform();
                break;
            case AdLoadConfig.REWARD_IRON_ID:
                platform = new IronRewardPlatform();
                break;
            case AdLoadConfig.REWARD_ADX_ID:
                platform = new AdxRewardPlatform();
                break;
        }
        if (platform == null) {
            platform = AdBasePlatform.checkPlatform(cloudMeta);
        }
        if (platform == null) {
            return null;
        }
        platform.setAdUnitId(cloudMeta.getUnit());
        platform.setAdPlatformType(cloudMeta.getName());
        platform.setAdPlatformId(cloudMeta.getId());
        platform.setAdPlatformWeight(cloudMeta.getWeight());
        platform.setLoadAdDelayTime(cloudMeta.getLoadDelaySec());
        platform.setShowDelayTime(cloudMeta.getShowDelayMinute());
        platform.setPlatformCacheType(cloudMeta.getAdPlatformCacheType());
        return platform;
    }


    /**
     * Does nothing before SDK init or when getAdBean finds no ad, so the listener gets no callback
     * in those cases. getAdBean has already taken the ad out of the cache, and removeUseCacheData
     * is then told about the use.
     */
    @Override
    public void show(@NonNull final Context context, final String adReqScene, final String adTag, IAdShowListener adShowListener) {
        if (!TelsavioSdk.isInitialized()) {
            return;
        }
        T adObject = (T) getAdBean(context, adTag);
        if (adObject != null) {
            removeUseCacheData(adObject, true);
            // The reload on dismiss uses this application context rather than the showing context.
            final Context appContext = context.getApplicationContext();
            adObject.show(context, adReqScene, new DelegatingAdVideoShowListener(context, adShowListener) {
                @Override
                public void onDismiss(String adPlatform, String adUnit, String adReqScene) {
                    super.onDismiss(adPlatform, adUnit, adReqScene);
                    // Each dismissal loads again for the same tag with "show_succeed" as the
                    // request scene; loadAdAvailable can still refuse that load.
                    RewardAdCommonManager.this.loadAd(appContext, "show_succeed", adTag);
                }
            });
        }
    }
}
