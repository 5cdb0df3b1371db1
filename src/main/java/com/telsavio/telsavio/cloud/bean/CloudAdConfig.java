/*
 * Ad loading settings for one config block, parsed by Gson: lists of AdCloudMeta per ad format
 * (common and extra interstitial, reward and native, full native, reward interstitial) and
 * SplashAdCloudMeta for splash, plus timing and cache-count limits. List getters return null when
 * a key is absent. Three getters repair stored values on read: a cache time below 1 or a cache
 * count of 0 is replaced and written back to the field, so later reads and serialization see the
 * replacement.
 */
package com.telsavio.telsavio.cloud.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CloudAdConfig {

    /**
     * Evaluated in int arithmetic as 3,600,000, well within int range, then widened to long.
     */
    public static final long DEFAULT_ADMOB_CACHE_AVAILABLE_TIME = 3600 * 1000; // 1 hour

    /* admob广告过期时长，单位毫秒，默认一小时 */
    @SerializedName(value = "admob_cache_available_time")
    private long admobCacheAvailableTime = DEFAULT_ADMOB_CACHE_AVAILABLE_TIME;
    /* 单位 毫秒 */
    @SerializedName(value = "ad_show_min_delay_time")
    private int adShowMinDelayTime = 1000;

    /**
     * The default constructor keeps these nulls when a key is missing, so callers must check each
     * list; getters return the stored list itself.
     */
    @SerializedName(value = "common_interstitial_ad_cloud")
    private ArrayList<AdCloudMeta> commonInterstitialAdCloud = null;
    @SerializedName(value = "extra_interstitial_ad_cloud")
    private ArrayList<AdCloudMeta> extraInterstitialAdCloud = null;
    @SerializedName(value = "common_reward_ad_cloud")
    private ArrayList<AdCloudMeta> commonRewardAdCloud = null;

    @SerializedName(value = "extra_reward_ad_cloud")
    private ArrayList<AdCloudMeta> extraRewardAdCloud = null;
    /**
     * Splash entries use the subclass, so their countdown and skip values are parsed too.
     */
    @SerializedName(value = "splash_ad_cloud")
    private ArrayList<SplashAdCloudMeta> splashAdCloud = null;
    @SerializedName(value = "common_native_ad_cloud") //通用native配置
    private ArrayList<AdCloudMeta> commonNativeAdCloud = null;
    @SerializedName(value = "extra_native_ad_cloud") //额外加入native配置
    private ArrayList<AdCloudMeta> extraNativeAdCloud = null;
    @SerializedName(value = "full_native_ad_cloud")  //全屏native配置
    private ArrayList<AdCloudMeta> fullNativeAdCloud = null;
    /*
     * fb插屏加载的最大超时时间
     */
    @SerializedName(value = "show_fb_loading_time")
    private int showFbLoadingTime = 3000;

    /**
     * The 0 substitution happens in the getter; a negative value is returned unchanged.
     */
    @SerializedName(value = "ad_max_cache_count")
    private int adMaxCacheCount = 2;//广告最大缓存数，默认2，为0时按3处理
    @SerializedName(value = "ad_native_max_cache_count")
    private int adNativeMaxCacheCount = 2;//native广告最大缓存数，默认2，为0时按3处理

    /**
     * Unlike the two counts above, 0 is returned as stored here.
     */
    public int getRewardMaxCacheCount() {
        return rewardMaxCacheCount;
    }

    public void setRewardMaxCacheCount(int rewardMaxCacheCount) {
        this.rewardMaxCacheCount = rewardMaxCacheCount;
    }

    @SerializedName(value = "reward_max_cache_count")
    private int rewardMaxCacheCount = 2;

    @SerializedName(value = "reward_interstitial_ad_cloud")
    private ArrayList<AdCloudMeta> rewardInterstitialAdCloud = null;

    public void setAdMaxCacheCount(int adMaxCacheCount) {
        this.adMaxCacheCount = adMaxCacheCount;
    }

    public void setFullNativeAdCloud(ArrayList<AdCloudMeta> fullNativeAdCloud) {
        this.fullNativeAdCloud = fullNativeAdCloud;
    }

    public void setShowFbLoadingTime(int showFbLoadingTime) {
        this.showFbLoadingTime = showFbLoadingTime;
    }

    public void setCommonNativeAdCloud(ArrayList<AdCloudMeta> commonNativeAdCloud) {
        this.commonNativeAdCloud = commonNativeAdCloud;
    }

    public void setAdNativeMaxCacheCount(int adNativeMaxCacheCount) {
        this.adNativeMaxCacheCount = adNativeMaxCacheCount;
    }

    public void setExtraNativeAdCloud(ArrayList<AdCloudMeta> extraNativeAdCloud) {
        this.extraNativeAdCloud = extraNativeAdCloud;
    }

    public long getAdmobCacheAvailableTime() {
        // Example: a stored 0 or -5 becomes 3,600,000 and is saved back; 1 is kept as one
        // millisecond.
        if (admobCacheAvailableTime < 1) {
            admobCacheAvailableTime = DEFAULT_ADMOB_CACHE_AVAILABLE_TIME;
        }
        return admobCacheAvailableTime;
    }

    public ArrayList<AdCloudMeta> getExtraNativeAdCloud() {
        return extraNativeAdCloud;
    }

    public ArrayList<AdCloudMeta> getCommonNativeAdCloud() {
        return commonNativeAdCloud;
    }

    /**
     * Returned as stored, 3000 when the key is absent, with no range check.
     */
    public int getShowFbLoadingTime() {
        return showFbLoadingTime;
    }

    public ArrayList<AdCloudMeta> getRewardInterstitialAdCloud() {
        return rewardInterstitialAdCloud;
    }

    public ArrayList<AdCloudMeta> getExtraInterstitialAdCloud() {
        return extraInterstitialAdCloud;
    }

    /**
     * Nothing is checked here; values below 1 are replaced only when read through the getter.
     */
    public void setAdmobCacheAvailableTime(long admobCacheAvailableTime) {
        this.admobCacheAvailableTime = admobCacheAvailableTime;
    }

    /**
     * Example: a stored 0 is returned as 3 and saved, so the next call reads 3 without the branch;
     * 1 stays 1.
     */
    public int getAdNativeMaxCacheCount() {
        if (adNativeMaxCacheCount == 0) {
            adNativeMaxCacheCount = 3;
        }
        return adNativeMaxCacheCount;
    }

    public void setSplashAdCloud(ArrayList<SplashAdCloudMeta> splashAdCloud) {
        this.splashAdCloud = splashAdCloud;
    }

    public ArrayList<AdCloudMeta> getCommonInterstitialAdCloud() {
        return commonInterstitialAdCloud;
    }

    public ArrayList<AdCloudMeta> getCommonRewardAdCloud() {
        return commonRewardAdCloud;
    }

    /**
     * Same rule as the native count: 0 becomes 3 on the first read and stays 3.
     */
    public int getAdMaxCacheCount() {
        if (adMaxCacheCount == 0) {
            adMaxCacheCount = 3;
        }
        return adMaxCacheCount;
    }

    public void setExtraInterstitialAdCloud(ArrayList<AdCloudMeta> extraInterstitialAdCloud) {
        this.extraInterstitialAdCloud = extraInterstitialAdCloud;
    }

    public ArrayList<SplashAdCloudMeta> getSplashAdCloud() {
        return splashAdCloud;
    }

    public ArrayList<AdCloudMeta> getExtraRewardAdCloud() {
        return extraRewardAdCloud;
    }

    public void setAdShowMinDelayTime(int adShowMinDelayTime) {
        this.adShowMinDelayTime = adShowMinDelayTime;
    }

    public void setCommonInterstitialAdCloud(ArrayList<AdCloudMeta> commonInterstitialAdCloud) {
        this.commonInterstitialAdCloud = commonInterstitialAdCloud;
    }

    public void setCommonRewardAdCloud(ArrayList<AdCloudMeta> commonRewardAdCloud) {
        this.commonRewardAdCloud = commonRewardAdCloud;
    }

    public ArrayList<AdCloudMeta> getFullNativeAdCloud() {
        return fullNativeAdCloud;
    }

    /**
     * Returned as stored; the 1000 default applies only when the key is absent.
     */
    public int getAdShowMinDelayTime() {
        return adShowMinDelayTime;
    }

    public void setRewardInterstitialAdCloud(ArrayList<AdCloudMeta> rewardInterstitialAdCloud) {
        this.rewardInterstitialAdCloud = rewardInterstitialAdCloud;
    }

    public void setExtraRewardAdCloud(ArrayList<AdCloudMeta> extraRewardAdCloud) {
        this.extraRewardAdCloud = extraRewardAdCloud;
    }


}
