/*
 * Splash variant of an ad source entry that adds a skip time and a countdown time to the inherited
 * fields.
 */
package com.telsavio.telsavio.cloud.bean;

import com.google.gson.annotations.SerializedName;

public class SplashAdCloudMeta extends AdCloudMeta {


    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    @SerializedName(value = "skiptime")
    private int skipTime = 0;

    @SerializedName(value = "countdowntime")
    private int countDownTime = 0;

    /**
     * With no no-argument constructor, Gson creates this class without running constructors or
     * field initializers, so absent fields, inherited ones included, read as 0 or null.
     */
    public SplashAdCloudMeta(String name, int id, int weight, String unit, double showDelayHour,
                             int downTime, int skipTime) {
        setName(name);
        setId(id);
        setWeight(weight);
        setUnit(unit);
        setShowDelayMinute(showDelayHour);
        setCountDownTime(downTime);
        setSkipTime(skipTime);
    }
}
