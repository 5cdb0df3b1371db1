/*
 * Concrete interstitial platform returning the configured unit id and platform type fields;
 * checkPlatform creates this one.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

/**
 * <p>
 * 普通的插屏缓存广告
 */
public class CommonAdmobInterstitialPlatform extends AdmobInterstitialPlatform {
    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }

    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }
}
