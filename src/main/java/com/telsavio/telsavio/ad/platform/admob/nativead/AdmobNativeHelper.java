/*
 * Static bridge to NativeAdRegistry. A unit is valid when it has a loader holder, whose cache id
 * getUnitConfig reads into a NativeAdmobConfig and saveCacheKey replaces. For unknown units,
 * getUnitConfig returns null and saveCacheKey does nothing.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

/**
 * Reads and sets the cache key of the loader of an admob native unit (NativeAdRegistry).
 */
public final class AdmobNativeHelper {

    private AdmobNativeHelper() {
    }

    public static boolean isValidUnit(String adUnitId) {
        return adUnitId != null && NativeAdRegistry.getLoaderHolder(adUnitId) != null;
    }

    public static NativeAdmobConfig getUnitConfig(String adUnitId) {
        NativeAdLoaderHolder holder = NativeAdRegistry.getLoaderHolder(adUnitId);
        return holder == null ? null : new NativeAdmobConfig(holder.getCacheId());
    }

    public static void saveCacheKey(String adUnitId, String cacheKey) {
        NativeAdLoaderHolder holder = NativeAdRegistry.getLoaderHolder(adUnitId);
        if (holder != null) {
            holder.setCacheId(cacheKey);
        }
    }
}
