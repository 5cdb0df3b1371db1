/*
 * Plain data holder for Adjust attribution fields as strings, with Gson serialized names equal to
 * the field names, so its JSON matches the field names. All fields are public and may be null.
 */
package com.bribeza.base.installl.adapter.adjust;

import com.google.gson.annotations.SerializedName;

public class AdjustAttributionParams {

    @SerializedName(value = "trackerToken")
    public String trackerToken;
    @SerializedName(value = "trackerName")
    public String trackerName;
    @SerializedName(value = "network")
    public String network;
    @SerializedName(value = "campaign")
    public String campaign;
    @SerializedName(value = "adgroup")
    public String adgroup;
    @SerializedName(value = "creative")
    public String creative;
    @SerializedName(value = "clickLabel")
    public String clickLabel;
    @SerializedName(value = "adid")
    public String adid;
    @SerializedName(value = "costType")
    public String costType;
    /**
     * Filled from a numeric cost by String.valueOf in fromAttribution, so a NaN amount arrives as
     * the text "NaN".
     */
    @SerializedName(value = "costAmount")
    public String costAmount;
    @SerializedName(value = "costCurrency")
    public String costCurrency;
    @SerializedName(value = "fbInstallReferrer")
    public String fbInstallReferrer;
}
