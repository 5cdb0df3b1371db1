/*
 * Static bridge to InterstitialLoaderManager. A unit counts as valid when a loader is registered
 * for it, and its cache key is that loader's request id. getUnitConfig reads the key into an
 * AdmobInterstitialConfig, and saveCacheKey overwrites it.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

/**
 * Reads and sets the cache key of the loader of an admob interstitial unit (InterstitialLoaderManager).
 */
public final class AdmobInterstitialHelper {

    private AdmobInterstitialHelper() {
    }

    public static boolean isValidUnit(String adUnitId) {
        return adUnitId != null && InterstitialLoaderManager.getLoader(adUnitId) != null;
    }

    public static AdmobInterstitialConfig getUnitConfig(String adUnitId) {
        InterstitialLoader loader = InterstitialLoaderManager.getLoader(adUnitId);
        return loader == null ? null : new AdmobInterstitialConfig(loader.getRequestId());
    }

    public static void saveCacheKey(String adUnitId, String cacheKey) {
        InterstitialLoader loader = InterstitialLoaderManager.getLoader(adUnitId);
        // An unknown unit is ignored, and no loader is created.
        if (loader != null) {
            loader.setRequestId(cacheKey);
        }
    }
}
