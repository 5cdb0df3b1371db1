/*
 * Holds the parsed top-level payload and only exposes its parts through getters and setters;
 * nothing here picks between the default and per-country configs.
 */
package com.telsavio.telsavio.cloud.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level cloud response: a default ad config plus per-country overrides, and the ad unit
 * config by format.
 */
public class AdCloudResponse {

    /**
     * Starts as an empty AdConfig, so it stays non-null when the key is absent, unless the JSON
     * gives null or setAdConfig is passed null.
     */
    @SerializedName(value = "ad_config")
    private AdConfig adConfig = new AdConfig();

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setSpecialAdConfigList(List<SpecialAdConfig> specialAdConfigList) {
        this.specialAdConfigList = specialAdConfigList;
    }

    public List<SpecialAdConfig> getSpecialAdConfigList() {
        return specialAdConfigList;
    }

    /**
     * This list and defaultAdConfig both stay null when their keys are absent from the JSON.
     */
    @SerializedName(value = "special_ad_config_list")
    private List<SpecialAdConfig> specialAdConfigList;

    public CloudAdConfig getDefaultAdConfig() {
        return defaultAdConfig;
    }

    public void setDefaultAdConfig(CloudAdConfig defaultAdConfig) {
        this.defaultAdConfig = defaultAdConfig;
    }

    @SerializedName(value = "default_ad_config")
    private CloudAdConfig defaultAdConfig;



    public static class SpecialAdConfig {
        public void setCountries(List<String> countries) {
            this.countries = countries;
        }

        public List<String> getCountries() {
            return countries;
        }

        public CloudAdConfig getAdConfig() {
            return adConfig;
        }

        public void setAdConfig(CloudAdConfig adConfig) {
            this.adConfig = adConfig;
        }

        /**
         * The JSON key is singular but holds a list of strings, and all entries share the adConfig
         * below.
         */
        @SerializedName(value = "country")
        private List<String> countries;

        @SerializedName(value = "ad_config")
        private CloudAdConfig adConfig;

    }

}
