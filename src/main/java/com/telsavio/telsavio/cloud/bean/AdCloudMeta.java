/*
 * Describes one ad source entry from the cloud config, filled by Gson through the serialized
 * names: name, id, weight, unit, format, tag, a load delay in seconds, a show delay in minutes and
 * a platform cache type. The constructors set more of these fields in turn for code that builds
 * entries directly.
 */
package com.telsavio.telsavio.cloud.bean;

import com.google.gson.annotations.SerializedName;
import com.telsavio.telsavio.ad.config.AdLoadConfig;

public class AdCloudMeta {


    /**
     * Gson uses this no-argument constructor, so fields absent from the JSON keep their initial
     * values below.
     */
    public AdCloudMeta() {
    }

    public AdCloudMeta(String name, int id, int weight, String unit) {
        setName(name);
        setId(id);
        setWeight(weight);
        setUnit(unit);
    }

    public AdCloudMeta(String name, int id, int weight, String unit, int loadDelaySec) {
        setName(name);
        setId(id);
        setWeight(weight);
        setUnit(unit);
        setLoadDelaySec(loadDelaySec);
    }

    /**
     * Only this overload sets the show delay; the others leave it at 0.
     */
    public AdCloudMeta(String name, int id, int weight, String unit, int loadDelaySec, double delayMinute) {
        setName(name);
        setId(id);
        setWeight(weight);
        setUnit(unit);
        setLoadDelaySec(loadDelaySec);
        setShowDelayMinute(delayMinute);
    }

    /**
     * Differs from the previous overload only by an int last argument, so an int literal picks
     * this one and a double picks the show-delay one.
     */
    public AdCloudMeta(String name, int id, int weight, String unit, int loadDelaySec, int adPlatformCacheType) {
        setName(name);
        setId(id);
        setWeight(weight);
        setUnit(unit);
        setLoadDelaySec(loadDelaySec);
        setAdPlatformCacheType(adPlatformCacheType);
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    @SerializedName(value = "name")
    private String name = null;

    @SerializedName(value = "id")
    private int id = 0;

    @SerializedName(value = "weight")
    private int weight = 0;

    @SerializedName(value = "unit")
    private String unit = null;

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    @SerializedName(value = "ad_format")
    private String adFormat = null;

    @SerializedName(value = "ad_tag")
    private String adTag = null;

    public int getLoadDelaySec() {
        return loadDelaySec;
    }

    public void setLoadDelaySec(int loadDelaySec) {
        this.loadDelaySec = loadDelaySec;
    }

    @SerializedName(value = "loadDelaySec")
    private int loadDelaySec = 0;

    @SerializedName(value = "showDelayMin")
    private double showDelayMinute = 0;

    /**
     * Holds the normal type when the key is missing; a JSON value of 0 is mapped to it by the
     * getter instead.
     */
    @SerializedName(value = "platform_cache_type")
    private int adPlatformCacheType = AdLoadConfig.AD_PLATFORM_CACHE_TYPE_NORMAL;

    public int getAdPlatformCacheType() {
        // Zero, whether set directly or left by a creation path that skips initializers, reads as
        // the normal type; any other value, negatives included, is returned unchanged.
        if (adPlatformCacheType == 0) {
            return AdLoadConfig.AD_PLATFORM_CACHE_TYPE_NORMAL;
        }
        return adPlatformCacheType;
    }

    public void setAdPlatformCacheType(int adPlatformCacheType) {
        this.adPlatformCacheType = adPlatformCacheType;
    }

    public double getShowDelayMinute() {
        return showDelayMinute;
    }

    public void setShowDelayMinute(double showDelayMinute) {
        this.showDelayMinute = showDelayMinute;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
