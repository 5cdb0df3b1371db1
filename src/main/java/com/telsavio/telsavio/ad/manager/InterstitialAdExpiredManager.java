/*
 * Holds a small sorted pool of interstitial ads that other code passes in, and shows them on
 * request, apart from the DiscourageManager hierarchy. addExpiredAdObjectToCache inserts ads,
 * re-sorts the pool and trims it once it grows past six entries. pollAvailableAd and isAdAvailable
 * walk the pool from the front and drop unavailable ads as they go. After the list is created,
 * every access to it locks on the list. show takes the first available ad, lowers the volume while
 * it is on screen and records its show time, but starts no reload when it is dismissed.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.TelsavioSdk;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.list.CustomAdCacheList;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.cache.storage.StorageKeys;
import com.bribeza.cache.storage.YoloCache;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InterstitialAdExpiredManager {

    public static InterstitialAdExpiredManager instance;
    /**
     * Null until the first add creates a synchronized CustomAdCacheList; the reading methods treat
     * null the same as an empty pool.
     */
    public List<IAdObject> mCacheAdList;


    public static synchronized InterstitialAdExpiredManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdExpiredManager();
        }
        return instance;
    }

    /**
     * Removes by IAdObject equality while holding the list lock, and does nothing when the pool is
     * empty or has not been created.
     */
    public final void removeAdObject(Context context, IAdObject adObject) {
        if (mCacheAdList == null || mCacheAdList.size() == 0) {
            return;
        }
        synchronized (mCacheAdList) {
            if (mCacheAdList.size() > 0) {
                mCacheAdList.remove(adObject);
            }
        }
    }

    /**
     * Removes every ad it looks at, available or not, and returns the first available one.
     * Example: [stale X, ready Y, ready Z] returns Y and leaves [Z].
     */
    public final IAdObject pollAvailableAd() {
        if (!com.telsavio.telsavio.TelsavioSdk.isInitialized()) {
            return null;
        }
        if (mCacheAdList == null || mCacheAdList.size() == 0) {
            return null;
        }
        synchronized (mCacheAdList) {
            for (Iterator<IAdObject> iterator = mCacheAdList.iterator(); iterator.hasNext(); ) {
                IAdObject adObject = iterator.next();
                iterator.remove();
                if (adObject.isAdAvailable()) {
                    return adObject;
                }
            }
        }
        return null;
    }

    public String getCloudListTypeName() {
        return "extra_expired_interstitial";
    }

    public void addExpiredAdObjectToCache(IAdObject adObject) {
        if (mCacheAdList == null) {
            mCacheAdList = Collections.synchronizedList(new CustomAdCacheList());
        }
        try {
            synchronized (mCacheAdList) {
                // The first ad is added without the checks and the sort below.
                if (mCacheAdList.size() == 0) {
                    //直接添加
                    mCacheAdList.add(adObject);
                    return;
                }
                if (mCacheAdList.contains(adObject)) {
                    //已经存在
                    return;
                }
                // Example: with 7 entries and a new ad whose create time is not below the last
                // entry's, the entries from index 5 on are cut and the pool ends at 6; with 6 or
                // fewer entries nothing is cut, so the pool can reach 7.
                if (mCacheAdList.size() > 6) {
                    //列表超过6个时，如果最后一个广告的创建时间晚于新加入的广告，那么不添加新广告，
                    //否则从列表中移除index 5以后的广告
                    if (mCacheAdList.get(mCacheAdList.size() - 1)
                            .getCreateTime() > adObject.getCreateTime()) {
                        return;
                    }
                    List<IAdObject> removeAdList =
                            mCacheAdList.subList(5, mCacheAdList.size());
                    mCacheAdList.removeAll(removeAdList);
                }
                // Collections.sort needs IAdObject to be Comparable, and its ordering decides
                // which ads sit at the front and are polled first.
                mCacheAdList.add(adObject);
                //添加以后重新排序
                Collections.sort(mCacheAdList);
            }
        } catch (Throwable throwable) {
            // On any error the stack trace is printed, and the new ad may be missing from the
            // pool.
            throwable.printStackTrace();
        }
    }

    /**
     * Also removes each unavailable ad that comes before the first available one, so this check
     * changes the pool.
     */
    public boolean isAdAvailable(){
        if (mCacheAdList == null || mCacheAdList.size() == 0) {
            return false;
        }
        synchronized (mCacheAdList) {
            for (Iterator<IAdObject> iterator = mCacheAdList.iterator(); iterator.hasNext(); ) {
                IAdObject adObject = iterator.next();
                if (adObject.isAdAvailable()) {
                    return true;
                }
                iterator.remove();
            }
        }
        return false;
    }

    public void show(@NonNull final Context context, final String scene,
                     final IAdShowListener adShowListener) {
        if (!TelsavioSdk.isInitialized()) {
            return;
        }
        // The ad is taken out of the pool before it is shown.
        final IAdObject adObject = pollAvailableAd();
        if (adObject != null) {
            final Context appContext = context.getApplicationContext();
            adObject.show(context, scene,
                    new com.telsavio.telsavio.listener.DelegatingAdVideoShowListener(context,
                            adShowListener) {
                        @Override
                        public void onClick(String AdPlatform, String UnitId, String RequestId) {
                            super.onClick(AdPlatform, UnitId, RequestId);
                        }

                        @Override
                        public void onShow(String AdPlatform, String UnitId, String RequestId) {
                            super.onShow(AdPlatform, UnitId, RequestId);
                            com.telsavio.telsavio.helper.AdVolumeHelper.lowerVolume(appContext);
                            YoloCache.put(StorageKeys.buildKey("", UnitId), System.currentTimeMillis());
                        }

                        @Override
                        public void onDismiss(String AdPlatform, String UnitId, String RequestId) {
                            super.onDismiss(AdPlatform, UnitId, RequestId);
                            // Only the volume is restored on dismiss; no new ad is loaded.
                            com.telsavio.telsavio.helper.AdVolumeHelper.restoreVolume(appContext);
                        }

                    });
        }
    }

}
