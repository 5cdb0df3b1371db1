/*
 * Immutable holder of one cache key, built by AdmobInterstitialHelper.getUnitConfig from a
 * loader's request id.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

/**
 * The cache key the loader of an admob interstitial unit holds its ad under.
 */
public class AdmobInterstitialConfig {
    private final String cacheKey;

    public AdmobInterstitialConfig(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
