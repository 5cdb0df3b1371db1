/*
 * Gson builds one of these per platform_id entry and parses platform_configs into a list of
 * TelsaVioPlatformConfig; when that key is absent, getPlafromConfigs returns null, not an empty
 * list.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pushed ads one platform id may show, each with its weight.
 */
public class TelsavioSenseConfigBean {

    @SerializedName(value = "platform_id")
    private int platformId;

    @SerializedName(value = "platform_configs")
    private List<TelsaVioPlatformConfig> plafromConfigs;

    public int getPlatformId() {
        return platformId;
    }

    public List<TelsaVioPlatformConfig> getPlafromConfigs() {
        return plafromConfigs;
    }
}
