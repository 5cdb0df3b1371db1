/*
 * Carries a pushed ad to the screen that shows it through Java serialisation: the push entry, the
 * platform type and id, and the cache id of the loaded ad object. The public fields and the
 * setters write the same values, so either can be used. Serializable requires TelsaVioPushBean to
 * be serialisable as well, or writing this object throws NotSerializableException.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import java.io.Serializable;

/**
 * The pushed ad handed to TelsaVioAdActivity in the intent: the push entry with the platform and
 * cache id of the ad object that shows it.
 */
public class TelsaVioSplashPushBean implements Serializable {

    /**
     * Fixed at 1 so an instance written earlier still reads back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public TelsaVioPushBean telsaVioPushBean;
    public String platformType;
    public int platformId;
    public String adCacheId;

    public TelsaVioPushBean getTelsaVioPushBean() {
        return telsaVioPushBean;
    }

    public void setTelsaVioPushBean(TelsaVioPushBean telsaVioPushBean) {
        this.telsaVioPushBean = telsaVioPushBean;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getAdCacheId() {
        return adCacheId;
    }

    public void setAdCacheId(String adCacheId) {
        this.adCacheId = adCacheId;
    }
}
