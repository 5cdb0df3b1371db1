/*
 * Gson model of the server's ad configuration: ten lists of AdCloudMeta, one list of
 * SplashAdCloudMeta, five Int limits and timings and one long cache lifetime, each behind a plain
 * getter and setter. Gson fills the private fields by their SerializedName keys, and the accessors
 * then let other code read or replace values after parsing. No setter checks its argument, so
 * negative numbers and null lists are stored as given.
 */
package com.bribeza.video.common.bean;

import com.bribeza.video.common.ad.helper.AdSdk;
import com.google.gson.annotations.SerializedName;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.cloud.bean.SplashAdCloudMeta;

import java.util.ArrayList;

/**
 * Gson bean for the ad config. Gson fills a field only when its key is in the JSON, so a missing
 * key leaves the default set here.
 */
public class AdConfigBean {
    /**
     * The ad list fields start as null and stay null when their key is missing, so callers must
     * handle a null list as well as an empty one.
     */
    @SerializedName("nor_i_ad_cloud")
    private ArrayList<AdCloudMeta> norIAdCloud = null;

    /**
     * The spec_ and nor_ keys come in pairs for the I, reward and native lists. Each list is kept
     * separately, with no fallback between a pair here.
     */
    @SerializedName("spec_i_ad_cloud")
    private ArrayList<AdCloudMeta> specIAdCloud = null;

    @SerializedName("telsavio_push_ad_cloud")
    private ArrayList<AdCloudMeta> telsavioPushAdCloud = null;

    @SerializedName("nor_reward_ad_cloud")
    private ArrayList<AdCloudMeta> norRewardAdCloud = null;

    @SerializedName("spec_reward_ad_cloud")
    private ArrayList<AdCloudMeta> specRewardAdCloud = null;

    /**
     * Only this list holds SplashAdCloudMeta, so its entries are of a different type from every
     * other list.
     */
    @SerializedName("splash_ad_cloud")
    private ArrayList<SplashAdCloudMeta> splashAdCloud = null;

    @SerializedName("nor_native_ad_cloud")
    private ArrayList<AdCloudMeta> norNativeAdCloud = null;

    @SerializedName("spec_native_ad_cloud")
    private ArrayList<AdCloudMeta> specNativeAdCloud = null;

    @SerializedName("full_native_ad_cloud")
    private ArrayList<AdCloudMeta> fullNativeAdCloud = null;

    /**
     * When a key is present, Gson sets a new list into the field rather than adding to an existing
     * one.
     */
    @SerializedName("encourage_ad_cloud")
    private ArrayList<AdCloudMeta> encourageAdCloud = null;

    /**
     * Defaults to 3000 when the key is missing; the key name suggests milliseconds.
     */
    @SerializedName("show_fb_loading_time")
    private int showFbLoadingTime = 3000;

    /**
     * Default of 3 unless the server sends another value.
     */
    @SerializedName("ad_max_cache_count")
    private int adMaxCacheCount = 3;


    /**
     * Kept apart from adMaxCacheCount so the native cache can have its own limit, 2 by default.
     */
    @SerializedName("ad_native_max_cache_count")
    private int adNativeMaxCacheCount = 2;

    /**
     * Default of 1000 when the key is missing; the name suggests milliseconds.
     */
    @SerializedName("ad_show_min_delay_time")
    private int adShowMinDelayTime = 1000;

    /**
     * A third cache limit with its own key, defaulting to 2 like adNativeMaxCacheCount.
     */
    @SerializedName("video_max_cache_count")
    private int videoMaxCacheCount = 2;

    /**
     * This is the only list with no explicit initializer; like the others it is null when the key
     * is absent.
     */
    @SerializedName("telsavio_native_ad_cloud")
    private ArrayList<AdCloudMeta> telsavioNativeAdCloud;

    /**
     * Same default as CACHE_AVAILABLE_TIME_MS in the helper, 5400000 ms or 90 minutes. A server
     * value replaces it only when the key is present.
     */
    @SerializedName("admob_cache_available_time_ms")
    private long admobCacheAvailableTimeMs = AdSdk.CACHE_AVAILABLE_TIME_MS;

    /**
     * @return The ad_max_cache_count
     */
    public int getAdMaxCacheCount() {
        // Returns 3 unless the JSON or setAdMaxCacheCount supplied another value.
        return adMaxCacheCount;
    }

    /**
     * @param adMaxCacheCount The ad_max_cache_count
     */
    public void setAdMaxCacheCount(int adMaxCacheCount) {
        this.adMaxCacheCount = adMaxCacheCount;
    }

    /**
     * @return The adShowMinDelayTime
     */
    public int getAdShowMinDelayTime() {
        // 1000 unless parsed JSON or the setter below replaced it.
        return adShowMinDelayTime;
    }

    /**
     * @param adShowMinDelayTime The ad_show_min_delay_time
     */
    public void setAdShowMinDelayTime(int adShowMinDelayTime) {
        this.adShowMinDelayTime = adShowMinDelayTime;
    }

    /**
     * @return The showFbLoadingTime
     */
    public int getShowFbLoadingTime() {
        // 3000 unless the JSON or setShowFbLoadingTime supplied another value.
        return showFbLoadingTime;
    }

    /**
     * @param showFbLoadingTime The show_fb_loading_time
     */
    public void setShowFbLoadingTime(int showFbLoadingTime) {
        this.showFbLoadingTime = showFbLoadingTime;
    }

    public ArrayList<AdCloudMeta> getEncourageAdCloud() {
        // Hands back the list itself, not a copy, so changes made through it show up in this bean;
        // it is null when the key was absent.
        return encourageAdCloud;
    }

    public void setEncourageAdCloud(ArrayList<AdCloudMeta> encourageAdCloud) {
        // Keeps the caller's list by reference, so later edits to that list change this config
        // too.
        this.encourageAdCloud = encourageAdCloud;
    }

    public ArrayList<AdCloudMeta> getFullNativeAdCloud() {
        return fullNativeAdCloud;
    }

    public void setFullNativeAdCloud(ArrayList<AdCloudMeta> fullNativeAdCloud) {
        this.fullNativeAdCloud = fullNativeAdCloud;
    }

    public ArrayList<SplashAdCloudMeta> getSplashAdCloud() {
        // Null when splash_ad_cloud was missing or a setter stored null, so check before
        // iterating.
        return splashAdCloud;
    }

    public void setSplashAdCloud(ArrayList<SplashAdCloudMeta> splashAdCloud) {
        this.splashAdCloud = splashAdCloud;
    }

    public ArrayList<AdCloudMeta> getSpecRewardAdCloud() {
        return specRewardAdCloud;
    }

    public void setSpecRewardAdCloud(ArrayList<AdCloudMeta> specRewardAdCloud) {
        this.specRewardAdCloud = specRewardAdCloud;
    }

    public ArrayList<AdCloudMeta> getNorRewardAdCloud() {
        return norRewardAdCloud;
    }

    public void setNorRewardAdCloud(ArrayList<AdCloudMeta> norRewardAdCloud) {
        this.norRewardAdCloud = norRewardAdCloud;
    }

    public ArrayList<AdCloudMeta> getTelsavioPushAdCloud() {
        return telsavioPushAdCloud;
    }

    public void setTelsavioPushAdCloud(ArrayList<AdCloudMeta> telsavioPushAdCloud) {
        this.telsavioPushAdCloud = telsavioPushAdCloud;
    }

    public ArrayList<AdCloudMeta> getSpecIAdCloud() {
        // Returns spec_i_ad_cloud or null; no getter here falls back to the matching nor_ list.
        return specIAdCloud;
    }

    public void setSpecIAdCloud(ArrayList<AdCloudMeta> specIAdCloud) {
        this.specIAdCloud = specIAdCloud;
    }

    public ArrayList<AdCloudMeta> getNorIAdCloud() {
        return norIAdCloud;
    }

    public void setNorIAdCloud(ArrayList<AdCloudMeta> norIAdCloud) {
        this.norIAdCloud = norIAdCloud;
    }

    public ArrayList<AdCloudMeta> getNorNativeAdCloud() {
        return norNativeAdCloud;
    }

    public void setNorNativeAdCloud(ArrayList<AdCloudMeta> norNativeAdCloud) {
        this.norNativeAdCloud = norNativeAdCloud;
    }

    public ArrayList<AdCloudMeta> getSpecNativeAdCloud() {
        return specNativeAdCloud;
    }

    public void setSpecNativeAdCloud(ArrayList<AdCloudMeta> specNativeAdCloud) {
        this.specNativeAdCloud = specNativeAdCloud;
    }


    /**
     * Changes only the native limit; adMaxCacheCount keeps its own value.
     */
    public void setAdNativeMaxCacheCount(int adNativeMaxCacheCount) {
        this.adNativeMaxCacheCount = adNativeMaxCacheCount;
    }

    public int getAdNativeMaxCacheCount() {
        // 2 by default, separate from adMaxCacheCount's 3.
        return adNativeMaxCacheCount;
    }

    public void setVideoMaxCacheCount(int videoMaxCacheCount) {
        this.videoMaxCacheCount = videoMaxCacheCount;
    }

    /**
     * 2 unless parsed JSON or the setter above changed it.
     */
    public int getVideoMaxCacheCount() {
        return videoMaxCacheCount;
    }

    public ArrayList<AdCloudMeta> getTelsavioNativeAdCloud() {
        return telsavioNativeAdCloud;
    }

    public void setTelsavioNativeAdCloud(
            ArrayList<AdCloudMeta> telsavioNativeAdCloud) {
        this.telsavioNativeAdCloud = telsavioNativeAdCloud;
    }

    /**
     * Held as a long, unlike the Int fields, so a value above 2147483647 ms still parses.
     */
    public long getAdmobCacheAvailableTimeMs() {
        return admobCacheAvailableTimeMs;
    }

    /**
     * A value set here replaces the AdSdk default for this bean only; the constant itself stays
     * the same.
     */
    public void setAdmobCacheAvailableTimeMs(long admobCacheAvailableTimeMs) {
        this.admobCacheAvailableTimeMs = admobCacheAvailableTimeMs;
    }
}
