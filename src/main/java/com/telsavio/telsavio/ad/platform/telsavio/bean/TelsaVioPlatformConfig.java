/*
 * Gson fills adId and weight from the ad_id and weight keys; no setters exist, so a missing weight
 * stays 0.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One pushed ad (by its cid) of a platform and the weight it is shown with.
 */
public class TelsaVioPlatformConfig {

    @SerializedName(value = "ad_id")
    private String adId;

    @SerializedName(value = "weight")
    private int weight;

    public String getAdId() {
        return adId;
    }

    public int getWeight() {
        return weight;
    }
}
