/*
 * Concrete interstitial platform that returns the configured unit id and platform type fields
 * unchanged.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

/**
 * <p>
 * Admob插屏附加广告
 */
public class ExtraAdmobInterstitialPlatform extends AdmobInterstitialPlatform{

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }

    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }
}
