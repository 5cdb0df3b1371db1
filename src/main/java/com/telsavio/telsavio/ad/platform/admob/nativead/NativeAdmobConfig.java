/*
 * Immutable holder of one cache key, built by AdmobNativeHelper.getUnitConfig from a loader
 * holder's cache id.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

/**
 * The cache key the loader of an admob native unit holds its ad under.
 */
public class NativeAdmobConfig {
    private final String cacheKey;

    public NativeAdmobConfig(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
