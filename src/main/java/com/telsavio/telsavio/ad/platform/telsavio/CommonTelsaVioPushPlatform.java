/*
 * Concrete push platform whose type and unit id getters return the inherited mAdPlatformType and
 * mAdUnitId fields.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

/**
 * Common TelsaVio Push platform
 */
public class CommonTelsaVioPushPlatform extends TelsaVioPushPlatform {


    @Override
    public String getAdPlatformType() {
        return mAdPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }
}
