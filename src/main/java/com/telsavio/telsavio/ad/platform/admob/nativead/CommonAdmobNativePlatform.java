/*
 * AdMob native platform using the base loading path, returning its configured type and unit id.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

public class CommonAdmobNativePlatform extends AdmobNativePlatform {

    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }
}
