/*
 * Gson bean that server responses and the stored copy decode into; CloudConfigManager caches one
 * instance and hands it to every reader. Missing keys keep the field defaults, so callers see 0
 * for the update delay, false for the probability switch and a fresh UpgradeConfigBean, while the
 * country list stays null. The ad config is the only field whose getter repairs a gap, so a config
 * decoded without ad_config still yields a usable object.
 */
package com.bribeza.video.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root Gson bean for the cloud config. The ad config inside it is built lazily so readers never
 * receive null.
 */
public class CloudConfig {
    /**
     * Null whenever the JSON lacks the key; CloudConfigManager.getDescriptions turns that null
     * into an empty list.
     */
    @SerializedName("spec_country_list")
    private List<String> specCountryList;

    /**
     * Null after decoding without the key, until getAdConfig first runs.
     */
    @SerializedName("ad_config")
    private AdConfigBean adConfig;

    /**
     * Stays 0 when the key is missing, since a long field defaults to 0.
     */
    @SerializedName("cloud_update_delay")
    private long cloudUpdateDelay;

    /**
     * Starts non-null. A JSON null or a call to setUpgradeConfig(null) can still make it null.
     */
    @SerializedName("upgrade_config")
    private UpgradeConfigBean upgradeConfig = new UpgradeConfigBean();

    /**
     * 默认不开启
     */
    @SerializedName("is_probability")
    private boolean isProbability = false;

    public UpgradeConfigBean getUpgradeConfig() {
        return upgradeConfig;
    }

    public void setCloudUpdateDelay(long cloudUpdateDelay) {
        this.cloudUpdateDelay = cloudUpdateDelay;
    }

    public void setSpecCountryList(List<String> specCountryList) {
        this.specCountryList = specCountryList;
    }

    public void setUpgradeConfig(UpgradeConfigBean upgradeConfig) {
        this.upgradeConfig = upgradeConfig;
    }

    public void setAdConfig(AdConfigBean adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * CloudConfigManager.isCloudUpdateDue compares this with elapsed milliseconds, so it is read
     * as milliseconds.
     */
    public long getCloudUpdateDelay() {
        return cloudUpdateDelay;
    }

    public boolean isProbability() {
        return isProbability;
    }

    public AdConfigBean getAdConfig() {
        // Creates the default config on first access when the JSON had none and keeps it, so later
        // calls return the same object.
        if (adConfig == null) {
            adConfig = new AdConfigBean();
        }
        return adConfig;
    }

    public void setProbability(boolean probability) {
        isProbability = probability;
    }

    /**
     * Can return null when the key was missing; no empty default is set.
     */
    public List<String> getSpecCountryList() {
        return specCountryList;
    }
}
