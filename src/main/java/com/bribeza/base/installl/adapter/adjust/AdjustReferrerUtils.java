/*
 * Helpers shared by the Adjust parsers. They read a parameter out of a referrer string, copy the
 * SDK's AdjustAttribution into the serializable AdjustAttributionParams, and split "name (id)"
 * style labels. The class also has its own buildInstallInfo, which maps any attribution without a
 * network check and returns an empty bean instead of null on failure. sampleSerialization
 * serializes a hand-filled attribution and does not keep the JSON.
 */
package com.bribeza.base.installl.adapter.adjust;

import androidx.annotation.NonNull;

import com.adjust.sdk.AdjustAttribution;
import com.google.gson.Gson;
import com.bribeza.base.installl.bean.InstallInfoBean;

public class AdjustReferrerUtils {

    public static final String UTM_SOURCE = "utm_source";
    public static final String UTM_CONTENT = "utm_content";

    // Value after the last occurrence of the parameter name (skipping the '='), up to the next '&'
    public static String getQueryParam(String referral, String param) {
        // The last mention of the name wins, and it may sit inside another word:
        // "a=1&utm_source=fb&x=2" gives "fb". A name at the very end with no '=' puts the start
        // past the string, so substring throws, and a null referral throws as well.
        int startIndex = referral.lastIndexOf(param);
        if (startIndex < 0) {
            return "";
        }
        int startIndexDecode = startIndex + param.length() + 1;
        String substring = referral.substring(startIndexDecode);

        // Only text before the first '&' is kept, and the value is not URL-decoded here.
        String[] split = substring.split("&");
        return split[0];
    }

    public static AdjustAttributionParams fromAttribution(@NonNull AdjustAttribution attribution) {
        AdjustAttributionParams param = new AdjustAttributionParams();
        param.network = attribution.network;
        param.adgroup = attribution.adgroup;
        param.adid = attribution.adid;
        param.clickLabel = attribution.clickLabel;
        // The other fields are copied as they are; only costAmount is converted to text.
        param.costAmount = String.valueOf(attribution.costAmount);
        param.campaign = attribution.campaign;
        param.costCurrency = attribution.costCurrency;
        param.costType = attribution.costType;
        param.creative = attribution.creative;
        param.trackerName = attribution.trackerName;
        param.trackerToken = attribution.trackerToken;
        param.fbInstallReferrer = attribution.fbInstallReferrer;
        return param;
    }

    public static String extractBetweenParentheses(String value) {
        try {
            // Takes the text between the last '(' and the last ')', so "Ad (7)" gives "7". Without
            // a ')' the end index is -1, substring throws, and the input comes back unchanged.
            value = value.substring(value.lastIndexOf("(") + 1, value.lastIndexOf(")"));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String removeTrailingSegment(String value, String keywords) {
        try {
            // Ends the value one character before keywords, which drops the "(" before an id: "Ad
            // (7)" with "7" gives "Ad ". indexOf finds the first occurrence, so an id also present
            // earlier in the name cuts there. If keywords is absent or starts the value, the end
            // is negative and the value is returned whole.
            value = value.substring(0, value.indexOf(keywords) - 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Same split logic as AdjustInstallInfoBuilder, but with no Google Ads check. Its query has no
     * medium-name or creative-name parameters, and its attribution part is toString of the params,
     * which this class does not override. A null argument is caught and yields an empty bean.
     */
    public static InstallInfoBean buildInstallInfo(AdjustAttributionParams adjustAttribution) {

        try {
            String utmSource = adjustAttribution.network == null ? "" : adjustAttribution.network;

            String campaign = adjustAttribution.campaign == null ? "" : adjustAttribution.campaign;
            String utmCampaign = extractBetweenParentheses(campaign);
            String utmCampaignName = removeTrailingSegment(campaign, utmCampaign);

            String adgroup = adjustAttribution.adgroup == null ? "" : adjustAttribution.adgroup;
            String utmMedium = extractBetweenParentheses(adgroup);
            String utmMediumName = removeTrailingSegment(adgroup, utmMedium);

            String creative = adjustAttribution.creative == null ? "" : adjustAttribution.creative;
            String utmCreativeId = extractBetweenParentheses(creative);
            String utmCreativeName = AdjustReferrerUtils.removeTrailingSegment(creative, utmCreativeId);

            String adid = adjustAttribution.adid == null ? "" : adjustAttribution.adid;

            String utmContent = adjustAttribution.trackerName;

            String url = "cnl=" + utmSource +
                    "&utm_source=" + utmSource +
                    "&utm_campaign=" + utmCampaign +
                    "&utm_campaign_name=" + utmCampaignName +
                    "&utm_medium=" + utmMedium +
                    "&utm_creative_id=" + utmCreativeId +
                    "&gaid=" + adid +
                    "&info_source=adjust" +
                    "&utm_content=" + utmCreativeId +
                    "&attribution=" + adjustAttribution.toString();

            InstallInfoBean installInfo = new InstallInfoBean();
            installInfo.setUtmSource(utmSource);
            installInfo.setUtmMediaSource(utmSource);
            installInfo.setUtmCampaign(utmCampaign);
            installInfo.setUtmCampaignName(utmCampaignName);
            installInfo.setUtmMedium(utmMedium);
            installInfo.setUtmMediumName(utmMediumName);
            installInfo.setReferrerUrl(url);
            installInfo.setAdjustReferrer(url);
            installInfo.setUtmContent(utmContent);
            installInfo.setInfoSource("adjust");
            installInfo.setCnl(utmSource);
            installInfo.setUtmCreativeId(utmCreativeId);
            installInfo.setUtmCreativeName(utmCreativeName);

            return installInfo;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new InstallInfoBean();
    }

    /**
     * Fills an attribution with sample values, including a NaN cost, and runs it through
     * fromAttribution and Gson. The JSON result is not kept.
     */
    public static void sampleSerialization() {
        AdjustAttribution aa = new AdjustAttribution();
        aa.network = "adsada";
        aa.adgroup = "dasd";
        aa.costAmount = Double.NaN;

        AdjustAttributionParams params = AdjustReferrerUtils.fromAttribution(aa);
        Gson gson = new Gson();
        gson.toJson(params);
    }
}
