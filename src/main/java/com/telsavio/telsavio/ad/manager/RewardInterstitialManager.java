/*
 * Keeps a cache of loaded rewarded interstitial ads and runs their load-and-show cycle, using the
 * one list mCacheAdList for every ad tag. platformCreator builds platforms from cloud entries,
 * loadAd starts each one with this manager as the callback, and onLoadSuccess prunes unusable ads
 * before appending the new one. show takes the first usable ad out of the cache. For video show
 * listeners it also lowers the volume while the ad plays, restores it on dismiss and then loads
 * again.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.TelsavioSdk;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.list.CustomAdCacheList;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.reward.interstitial.AdmobRewardInterstitialPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.listener.DelegatingAdVideoShowListener;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.listener.IAdVideoLoadListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;
import com.telsavio.telsavio.util.AdUnitUtils;
import com.telsavio.telsavio.util.HandlerUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Same shape as RewardAdCommonManager, but with no per-tag lists and no Admob re-registration
 * step.
 */
public class RewardInterstitialManager<T extends IAdObject> extends BaseAdManager implements IAdLoadListener {
    /**
     * Lazily created singleton, separate from the reward managers' own instance fields.
     */
    public static RewardInterstitialManager instance;
    public Handler mainHandler = HandlerUtils.createMainHandler();


    public RewardInterstitialManager() {
        this(AdLoadConfig.AD_SCENE_TYPE_REWARD_INTERSTITIAL);
    }

    public RewardInterstitialManager(int cacheType) {
        super(cacheType);
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RewardInterstitialManager getInstance() {
        if (instance == null) {
            instance = new RewardInterstitialManager();
        }
        return instance;
    }

    /**
     * Works on a copy of the listeners so that changes made during callbacks do not break the
     * loop; non-video load listeners are skipped.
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
     * 移除不可用的缓存广告
     */
    public final void removeUnavailableAds() {
        // Unlike getAdBean, this gives the removed ads onRemove(false).
        if (mCacheAdList == null) {
            return;
        }
        // A synchronized list must be locked by hand while it is iterated, and the lock also keeps
        // getAdBean from changing the list mid-scan.
        synchronized (mCacheAdList) {
            Iterator<T> iterator = mCacheAdList.iterator();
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
     * Same take-first-available rule as the reward manager, with the iteration inside a lock on
     * the list.
     */
    @Override
    public IAdObject getAdBean(@NonNull Context context, String adTag) {
        // adTag is not consulted, so every tag draws from mCacheAdList. For example, [expired A,
        // ready B] loses both entries with onRemove(true), and B is returned.
        if (!TelsavioSdk.isInitialized()) {
            return null;
        }
        //检测缓存
        if (mCacheAdList == null || mCacheAdList.size() == 0) {
          return null;
        }
        synchronized (mCacheAdList) {
            Iterator<T> iterator = mCacheAdList.iterator();
            while (iterator.hasNext()) {
                IAdObject adObject = iterator.next();
                if (adObject.isAdAvailable()) {
                    adObject.onRemove(true);
                    iterator.remove();
                    return (T) adObject;
                }
                adObject.onRemove(true);
                iterator.remove();
            }
            return null;
        }
    }

    @Override
    public void loadAd(@NonNull Context context, String adReqScene, String adTag) {
        // lastLoadTime is stamped only when loadAdAvailable allows the round.
        if (!loadAdAvailable(adTag)) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();

        CopyOnWriteArrayList<AdBasePlatform> list = new CopyOnWriteArrayList<>(platformList);
        // One request id covers the whole round: the cloud list type name, an underscore, then the
        // current time plus one.
        String requestId = getCloudListTypeName(adTag) + "_" + (System.currentTimeMillis() + 1);
        for (final AdBasePlatform platform : list) {
            // Called per platform, so video load listeners get onStartLoad once for each platform
            // in the round.
            notifyStartLoad();
            platform.setBundleRequestId(requestId);
            platform.setAdReqScene(adReqScene);
            // A delay of zero loads now, a positive delay posts a delayed load on the main
            // handler, and a negative delay skips the platform.
            if (platform.getLoadAdDelayTime() == 0) {
                platform.loadAd(context, RewardInterstitialManager.this);
            } else if (platform.getLoadAdDelayTime() > 0) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        platform.loadAd(context, RewardInterstitialManager.this);
                    }
                }, platform.getLoadAdDelayTime());
            }
        }
    }

    @Override
    public void onLoadFailed(String adPlatform, String adUnit, int errorCode, String errorMsg, String adReqScene) {
        // Failures go to listeners only; the cache is left as it is.
        notifyLoadFailed(adPlatform, adUnit, errorCode, errorMsg, adReqScene);
    }

    @Override
    public void onLoadSuccess(IAdObject adBean, String adReqScene, int cloudDefWeight) {
        // Created on the first success as a synchronized list, the same list that
        // removeUnavailableAds and getAdBean lock on.
        if (mCacheAdList == null) {
            mCacheAdList = Collections.synchronizedList(new CustomAdCacheList());
        }
        // Pruning before each add keeps unusable ads from piling up between shows.
        removeUnavailableAds();
        mCacheAdList.add((T) adBean);
        notifyLoadSuccess(adBean, adReqScene, cloudDefWeight);
    }

    /**
     * Only REWARD_INTERSTITIAL_ID with a unit that isAdmobUnit accepts yields the Admob rewarded
     * interstitial platform. Every other entry goes to AdBasePlatform.checkPlatform, and null
     * comes back if that finds nothing. The result is set up from the entry's unit, name, id,
     * weight, delays and cache type.
     */
    @Override
    public AdBasePlatform platformCreator(AdCloudMeta cloudMeta) {
        AdBasePlatform platform = null;
        switch (cloudMeta.getId()) {
            case AdLoadConfig.REWARD_INTERSTITIAL_ID:
                if (AdUnitUtils.isAdmobUnit(cloudMeta.getUnit())) {
                    platform = new AdmobRewardInterstitialPlatform();
                }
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


    @Override
    public void show(@NonNull Context context, final String adReqScene, final String adTag, IAdShowListener adShowListener) {
        // Nothing happens before SDK init or when the cache has no usable ad, and the listener
        // then gets no callback.
        if (!TelsavioSdk.isInitialized()) {
            return;
        }
        T adObject = (T) getAdBean(context, adTag);
        if (adObject != null) {
            final Context appContext = context.getApplicationContext();
            // The type is checked once, on the listener passed in; the volume handling and the
            // reload happen only for IAdVideoShowListener callers.
            final boolean isVideoListener = adShowListener instanceof IAdVideoShowListener;
            adObject.show(context, adReqScene, new DelegatingAdVideoShowListener(context, adShowListener) {
                @Override
                public void onShow(String adPlatform, String adUnit, String adReqScene) {
                    super.onShow(adPlatform, adUnit, adReqScene);
                    // The volume is lowered both on show and on play start, so either event by
                    // itself lowers it.
                    if (isVideoListener) {
                        com.telsavio.telsavio.helper.AdVolumeHelper.lowerVolume(appContext);
                    }
                }

                @Override
                public void onDismiss(String adPlatform, String adUnit, String adReqScene) {
                    super.onDismiss(adPlatform, adUnit, adReqScene);
                    if (isVideoListener) {
                        // The volume is restored before the reload. For a plain IAdShowListener a
                        // dismiss neither restores nor reloads, so the cache is refilled only by
                        // other loadAd calls.
                        com.telsavio.telsavio.helper.AdVolumeHelper.restoreVolume(appContext);
                        RewardInterstitialManager.this.loadAd(appContext, "show_succeed", adTag);
                    }
                }

                @Override
                public void onStartPlay(String adPlatform, String adUnit, String adReqScene) {
                    super.onStartPlay(adPlatform, adUnit, adReqScene);
                    if (isVideoListener) {
                        com.telsavio.telsavio.helper.AdVolumeHelper.lowerVolume(appContext);
                    }
                }

                // Passes the reward straight to the delegate, with no cache or volume work.
                @Override
                public void onReward(String adPlatform, String adUnit, String adReqScene) {
                    super.onReward(adPlatform, adUnit, adReqScene);
                }
            });
        }
    }
}
