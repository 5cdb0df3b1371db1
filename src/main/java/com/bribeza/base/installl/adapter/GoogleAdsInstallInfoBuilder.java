/*
 * Builds an InstallInfoBean from an attribution JSON object for installs attributed to Google Ads.
 * isGoogleAds matches "Adwords" or "Ads UAC" in cnl or in network, falling back to
 * install_network. Unlike the flat Facebook mapping, createInstallInfo takes campaign and creative
 * details from nested JSON strings held in site/site_id and creative/creative_id, which it parses
 * itself. The assembled, URL-encoded query string becomes the referrer URL, and a JSON or encoding
 * error returns an empty bean.
 */
package com.bribeza.base.installl.adapter;

import android.text.TextUtils;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAdsInstallInfoBuilder {

    public static boolean isGoogleAds(JSONObject collectingList) {

        String cnl = collectingList.optString("cnl");
        String utmSource = collectingList.optString("network");
        if (TextUtils.isEmpty(utmSource)) {
            utmSource = collectingList.optString("install_network");
        }

        return cnl.contains("Adwords") || cnl.contains("Ads UAC") ||
                utmSource.contains("Adwords") || utmSource.contains("Ads UAC");
    }

    public static InstallInfoBean createInstallInfo(String collectingAdvice, JSONObject collectingList) {
        try {
            String cnl = collectingList.optString("cnl");
            String utmSrc = collectingList.optString("network");
            if (TextUtils.isEmpty(utmSrc)) {
                utmSrc = collectingList.optString("install_network");
            }
            // For example, adgroup_id "123" with adgroup_name "Brand" gives "123_Brand", and the
            // id alone gives "123". With no id the result is "" even when a name exists.
            String utmAdGroupId = TextUtils.isEmpty(collectingList.optString("adgroup_id")) ? "" :
                    TextUtils.isEmpty(collectingList.optString("adgroup_name"))
                            ? collectingList.optString("adgroup_id") : collectingList.optString("adgroup_id")
                            + "_" + collectingList.optString("adgroup_name");
            boolean isFirstInstall = collectingList.optBoolean("is_first_install");
            // site wins over site_id when non-empty. Whichever is used must be a JSON object
            // string; otherwise new JSONObject throws and the method returns an empty bean.
            String site = !TextUtils.isEmpty(collectingList.optString("site")) ? collectingList.optString("site") :
                    collectingList.optString("site_id");
            String utmCampaign = "";
            String utmCamaignId = "";
            if (!TextUtils.isEmpty(site)) {
                JSONObject siteObj = new JSONObject(site);
                utmCampaign = siteObj.optString("campaign_name");
                utmCamaignId = siteObj.optString("campaignid");
            }
            // The top-level campaignid is used only when there was no site value or the nested
            // object had no campaignid.
            if (TextUtils.isEmpty(utmCamaignId)) {
                utmCamaignId = collectingList.optString("campaignid");
            }
            // Starts as the literal text "null", so with no creative data the bean and the query
            // carry "null" rather than an empty string.
            String utmCreativeId = "null";
            String creative = !TextUtils.isEmpty(collectingList.optString("creative")) ? collectingList.optString("creative") :
                    collectingList.optString("creative_id");
            if (!TextUtils.isEmpty(creative)) {
                JSONObject creativeObj = new JSONObject(creative);
                utmCreativeId = creativeObj.optString("creative_id");
            }
            String utmCountry = collectingList.optString("country");
            // click_id feeds utm_content here, whereas the Facebook builder uses
            // publisher_platform.
            String clickId = collectingList.optString("click_id");
            String url = "cnl=" + URLEncoder.encode(cnl, "utf-8") + "&utm_source=" + URLEncoder.encode(utmSrc, "utf-8") + "&utm_campaign=" + URLEncoder.encode(utmCampaign, "utf-8") + "&utm_campaignId=" + URLEncoder.encode(utmCamaignId, "utf-8")
                    + "&utm_medium=" + URLEncoder.encode(utmAdGroupId, "utf-8") + "&utm_content=" + URLEncoder.encode(clickId, "utf-8") + "&info_source=kochava&is_first_install=" + isFirstInstall
                    + "&utm_creative_id=" + URLEncoder.encode(utmCreativeId, "utf-8") + "&utm_country=" + URLEncoder.encode(utmCountry, "utf-8") + "&attribution=" + URLEncoder.encode(collectingAdvice, "utf-8");



            InstallInfoBean installInfoBean = new InstallInfoBean();
            installInfoBean.setCnl(cnl);
            installInfoBean.setUtmSource(utmSrc);
            installInfoBean.setUtmCampaign(utmCampaign);
            installInfoBean.setUtmMedium(utmAdGroupId);
            installInfoBean.setUtmContent(clickId);
            installInfoBean.setInfoSource("kochava");
            installInfoBean.setReferrerUrl(url);
            installInfoBean.setUtmCreativeId(utmCreativeId);
            installInfoBean.setUtmCountry(utmCountry);

            return installInfoBean;
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return new InstallInfoBean();
        }
    }
}
