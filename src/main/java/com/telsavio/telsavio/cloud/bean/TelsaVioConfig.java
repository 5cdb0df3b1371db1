/*
 * Gson holder for two lists from the cloud config, sense config entries and app push entries, each
 * read under its serialized key.
 */
package com.telsavio.telsavio.cloud.bean;

import com.google.gson.annotations.SerializedName;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsavioSenseConfigBean;

import java.util.List;

public class TelsaVioConfig {

    /**
     * Both lists stay null when their keys are missing, so callers must check before iterating;
     * the setters store the given list itself.
     */
    @SerializedName(value = "telsavio_sense_config")
    private List<TelsavioSenseConfigBean> telsavioSenseConfig = null;

    public void setTelsavioSenseConfig(List<TelsavioSenseConfigBean> telsavioSenseConfig) {
        this.telsavioSenseConfig = telsavioSenseConfig;
    }

    public List<TelsavioSenseConfigBean> getTelsavioSenseConfig() {
        return telsavioSenseConfig;
    }


    @SerializedName(value = "app_push_config")
    private List<TelsaVioPushBean> appPushConfig = null;

    public List<TelsaVioPushBean> getAppPushConfig() {
        return appPushConfig;
    }

    public void setAppPushConfig(List<TelsaVioPushBean> appPushConfig) {
        this.appPushConfig = appPushConfig;
    }

}
