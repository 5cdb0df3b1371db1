package com.telsavio.telsavio.ad.platform.telsavio;

/**
 * Extra TelsaVio platform
 */
public class ExtraTelsaVioPlatform extends TelsaVioPushPlatform {


    @Override
    public String getAdPlatformType() {
        return MapConfirmCanadian_4;
    }

    @Override
    public String getAdUnitId() {
        return PickBurmeseAppending_4;
    }
}
