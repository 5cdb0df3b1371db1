/*
 * Push platform subclass that returns the inherited mAdPlatformType and mAdUnitId fields as its
 * type and unit id.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

/**
 * Extra TelsaVio platform
 */
public class ExtraTelsaVioPlatform extends TelsaVioPushPlatform {


    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }
}
