/*
 * Static registry of InterstitialLoader objects keyed by ad unit id, with the map created on first
 * access. It is shared by every AdmobInterstitialPlatform instance, so gating by unit id applies
 * across all of them. startLoad calls renewLoader before updateLoader, since updateLoader changes
 * only a loader that already exists.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

public class InterstitialLoaderManager {
    public static Map<String, InterstitialLoader> loaders;

    public static Map<String, InterstitialLoader> loaderMap() {
        if (loaders == null) {
            loaders = new HashMap<>();
        }
        return loaders;
    }

    /**
     * Both arguments are ignored; each call returns a new empty loader.
     */
    public static InterstitialLoader newLoader(@NonNull Context ctx, String adUnitId) {
        return new InterstitialLoader();
    }

    /**
     * 获取加载器
     */
    public static InterstitialLoader getLoader(String adUnitId) {
        return loaderMap().get(adUnitId);
    }

    /**
     * 更新加载器
     */
    public static void updateLoader(InterstitialAd ad, String reqId, String adUnitId,boolean isLoading, long loadTime) {
        Map<String, InterstitialLoader> loaderMap = loaderMap();
        InterstitialLoader loader = getLoader(adUnitId);
        // No entry means the loader was removed, for example by removeIfRequest, so a late
        // callback changes nothing.
        if (loader == null) {
            return;
        }
        loader.setAd(ad);
        loader.setRequestId(reqId);
        loader.setLoading(isLoading, loadTime);
        loaderMap.put(adUnitId, loader);
    }

    /**
     * 替换加载器，返回新的加载器
     */
    public static InterstitialLoader renewLoader(@NonNull Context ctx, String adUnitId) {
        Map<String, InterstitialLoader> loaderMap = loaderMap();
        // Any previous loader and its cached ad are dropped.
        loaderMap.remove(adUnitId);
        InterstitialLoader loader = newLoader(ctx, adUnitId);
        loaderMap.put(adUnitId, loader);
        return loader;
    }

    /**
     * 移除加载器
     */
    public static void removeIfRequest(String adUnitId,String reqId) {
        Map<String, InterstitialLoader> loaderMap = loaderMap();
        if (!loaderMap.containsKey(adUnitId)) {
            return;
        }
        InterstitialLoader loader = loaderMap.get(adUnitId);
        // Removes the entry only when its request id is null or equal to reqId, so an old request
        // id leaves a newer request's loader in place; a null loader stored under the key is also
        // removed.
        if (loader == null || loader.getRequestId() == null || loader.getRequestId().equals(reqId)) {
            loaderMap.remove(adUnitId);
        }
    }

    /**
     * 广告是否加载中
     */
    public static boolean isLoading(String adUnitId){
        // A unit with no loader counts as not loading.
        InterstitialLoader loader = getLoader(adUnitId);
        if (loader == null) {
            return false;
        }
        return loader.isLoading();
    }

    /**
     * 是否已有广告
     */
    public static boolean hasAd(String adUnitId){
        InterstitialLoader loader = getLoader(adUnitId);
        if (loader == null) {
            return false;
        }
        return loader.hasAd();
    }
}
