/*
 * Base type for one ad platform entry. The code maps a cloud config entry to a concrete AdMob
 * platform, holds the settings copied from config (unit id, weight, cache type, delays, scene,
 * tag, bundle ids) in public fields, and routes every load call to the abstract three-argument
 * doLoad. Subclasses supply the unit id and platform type getters and the actual request logic.
 * Equality and hashing depend only on mAdUnitId, so it must be set before instances are compared
 * or put into hash-based collections.
 */
package com.telsavio.telsavio.ad.platform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.admob.interstitial.CommonAdmobInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdmobNativePlatform;
import com.telsavio.telsavio.ad.platform.admob.reward.interstitial.AdmobRewardInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.admob.reward.reward.AdmobRewardPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdRequestListener;
import com.telsavio.telsavio.util.AdUnitUtils;

/**
 * <p>
 * 广告平台父类
 */
public abstract class AdBasePlatform<T extends IAdObject> {
    /**
     * Stored in seconds; getLoadAdDelayTime converts it to milliseconds.
     */
    public int mLoadAdDelayTime; //加载广告延时，单位秒
    public String adReqScene;//广告位对应的场景
    public String adTag;//广告渠道对应的标识
    public String mAdFormat; //广告类型
    public String mAdUnitId; //广告位ID
    public String mAdPlatformType; //广告平台类型
    public int mPlatformCacheType;//广告平台缓存时间类型
    public int mAdPlatformId; //广告平台ID
    public int mAdPlatformWeight; //广告平台权重
    public double mShowDelayTime; //展示时延
    public long mTimestamp;
    public String bundleGroupName; //上传广告数据需要
    public String bundleRequestId; //上传广告数据需要

    /**
     * Maps a cloud config entry to a platform by its numeric id; returns null for unknown ids or
     * when the unit is not an AdMob unit id, so callers must
     * handle null.
     */
    public static AdBasePlatform checkPlatform(AdCloudMeta adModel) {
        // Only these four ids can produce a platform, and each also needs AdUnitUtils.isAdmobUnit
        // to accept the unit; anything else falls through to the final null.
        switch (adModel.getId()) {
            case AdLoadConfig.INTERSTITIAL_ADMOB_ID:
                if (AdUnitUtils.isAdmobUnit(adModel.getUnit())) {
                    return new CommonAdmobInterstitialPlatform();
                }
                break;
            case AdLoadConfig.NATIVE_ADMOB_ID:
                if (AdUnitUtils.isAdmobUnit(adModel.getUnit())) {
                    return new CommonAdmobNativePlatform();
                }
                break;
            case AdLoadConfig.REWARDED_ADMOB_ID:
                if (AdUnitUtils.isAdmobUnit(adModel.getUnit())) {
                    return new AdmobRewardPlatform();
                }
                break;
            case AdLoadConfig.REWARDED_INTERSTITIAL_ADMOB_ID:
                if (AdUnitUtils.isAdmobUnit(adModel.getUnit())) {
                    return new AdmobRewardInterstitialPlatform();
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Same as loadAd without a keyword: both pass an empty keyword to the abstract doLoad.
     */
    public void doLoad(@NonNull Context context, IAdLoadListener listener) {
        doLoad(context, listener, "");
    }

    /**
     * Subclasses implement the real request here; every overload funnels into this method.
     */
    public abstract void doLoad(@NonNull Context context, IAdLoadListener listener, String keyword);

    public void loadAd(@NonNull Context context, IAdLoadListener listener) {
        doLoad(context, listener, "");
    }

    public void loadAd(@NonNull Context context, IAdLoadListener listener, String keyword) {
        doLoad(context, listener, keyword);
    }

    public String getAdFormat() {
        return mAdFormat;
    }

    public void setAdFormat(String adFormat) {
        this.mAdFormat = adFormat;
    }

    public abstract String getAdUnitId();

    public void setAdUnitId(String adUnitId) {
        this.mAdUnitId = adUnitId;
    }

    public abstract String getAdPlatformType();

    public void setAdPlatformType(String adPlatformType) {
        this.mAdPlatformType = adPlatformType;
    }

    public int getPlatformCacheType() {
        return mPlatformCacheType;
    }

    public void setPlatformCacheType(int platformCacheType) {
        this.mPlatformCacheType = platformCacheType;
    }

    public int getAdPlatformId() {
        return mAdPlatformId;
    }

    public void setAdPlatformId(int adPlatformId) {
        this.mAdPlatformId = adPlatformId;
    }

    public int getAdPlatformWeight() {
        return mAdPlatformWeight;
    }

    public void setAdPlatformWeight(int adPlatformWeight) {
        this.mAdPlatformWeight = adPlatformWeight;
    }

    public double getShowDelayTime() {
        return mShowDelayTime;
    }

    public void setShowDelayTime(double showDelayTime) {
        this.mShowDelayTime = showDelayTime;
    }

    public int getLoadAdDelayTime() {
        // Converts seconds to milliseconds, for example 3 becomes 3000.
        return mLoadAdDelayTime*1000; //ms
    }

    public void setLoadAdDelayTime(int loadAdDelayTime) {
        this.mLoadAdDelayTime = loadAdDelayTime;
    }

    public void setBundleGroupName(String bundleGroupName) {
        this.bundleGroupName = bundleGroupName;
    }

    public String getBundleGroupName() {
        return bundleGroupName;
    }

    public void setBundleRequestId(String bundleRequestId) {
        this.bundleRequestId = bundleRequestId;
    }

    public String getBundleRequestId() {
        return bundleRequestId;
    }

    /**
     * Does nothing in the base class; subclasses that report request starts override it to keep
     * the listener.
     */
    public void setRequestListener(IAdRequestListener listener) {
    }

    public void setAdReqScene(String scene) {
        this.adReqScene = scene;
    }

    public String getAdReqScene() {
        return adReqScene;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdTag() {
        return adTag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdBasePlatform<?> that = (AdBasePlatform<?>) o;
        // Two platforms are equal when they are the same runtime class with the same unit id,
        // whatever their weight, scene or other settings.
        return mAdUnitId.equals(that.mAdUnitId);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the unit id; a null mAdUnitId throws NullPointerException
        // here and in equals.
        return mAdUnitId.hashCode();
    }
}
