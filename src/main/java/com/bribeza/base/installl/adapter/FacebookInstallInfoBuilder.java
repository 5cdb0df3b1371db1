/*
 * Turns an attribution JSON object into an InstallInfoBean for installs that look like they came
 * from Facebook. isFacebook is the test a caller can run first. createInstallInfo reads campaign,
 * ad group, country and platform keys and URL-encodes them into a query string that becomes the
 * referrer URL. It then copies a subset of those values into the bean, and any failure yields an
 * empty bean instead.
 */
package com.bribeza.base.installl.adapter;

import android.text.TextUtils;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.net.URLEncoder;

import org.json.JSONObject;

public class FacebookInstallInfoBuilder {

    /**
     * Matching is a case-sensitive substring search on cnl and on network (or install_network), so
     * lower-case "facebook" does not match. Missing keys read as empty strings through optString
     * and never match.
     */
    public static boolean isFacebook(JSONObject collectingList) {

        String cnl = collectingList.optString("cnl");
        String utmSource = collectingList.optString("network");
        // install_network is consulted only when network is missing or empty.
        if (TextUtils.isEmpty(utmSource)) {
            utmSource = collectingList.optString("install_network");
        }

        return cnl.contains("Facebook") || cnl.contains("Fb") ||
                utmSource.contains("Facebook") || utmSource.contains("Fb");
    }

    public static InstallInfoBean createInstallInfo(String collectingAdvice, JSONObject collectingList){
        try{
            String cnl = collectingList.optString("cnl");
            String utmSrc = collectingList.optString("network");
            if (TextUtils.isEmpty(utmSrc)) {
                utmSrc = collectingList.optString("install_network");
            }
            String utmCampaign = collectingList.optString("campaign_group_id");
            String utmCamaignName = collectingList.optString("campaign_group_name");
            // The emptiness check returns "" in the same cases optString already would, so
            // utm_medium is just campaign_id or an empty string.
            String utmMedium = TextUtils.isEmpty(collectingList.optString("campaign_id")) ? "" : collectingList.optString("campaign_id");
            String utmMediumName = TextUtils.isEmpty(collectingList.optString("campaign_name")) ? "" : collectingList.optString("campaign_name");
            boolean isFirstInstall = collectingList.optBoolean("is_first_install");

            String utmCreativeId = collectingList.optString("adgroup_id");
            String utmCountry = collectingList.optString("country");
            String utmContent = collectingList.optString("publisher_platform");

            // Every value except is_first_install is URL-encoded as UTF-8, so spaces or ampersands
            // inside a value cannot split the query. The raw collectingAdvice text goes last as
            // attribution. Campaign and medium names appear only in this string, not in bean
            // fields.
            String url = "cnl=" + URLEncoder.encode(cnl, "utf-8") + "&utm_source=" + URLEncoder.encode(utmSrc, "utf-8") + "&utm_campaign=" + URLEncoder.encode(utmCampaign, "utf-8") +"&utm_campaignName=" + URLEncoder.encode(utmCamaignName, "utf-8")
                    + "&utm_medium=" + URLEncoder.encode(utmMedium, "utf-8") + "&utm_mediumName=" + URLEncoder.encode(utmMediumName, "utf-8") +"&utm_content=" + URLEncoder.encode(utmContent, "utf-8")
                    + "&info_source=kochava&is_first_install=" + isFirstInstall
                    + "&utm_creative_id=" +  URLEncoder.encode(utmCreativeId, "utf-8") + "&utm_country=" + URLEncoder.encode(utmCountry, "utf-8")
                    + "&attribution=" + URLEncoder.encode(collectingAdvice, "utf-8");


            InstallInfoBean installInfoBean = new InstallInfoBean();
            installInfoBean.setCnl(cnl);
            installInfoBean.setUtmSource(utmSrc);
            installInfoBean.setUtmCampaign(utmCampaign);
            installInfoBean.setUtmMedium(utmMedium);
            installInfoBean.setUtmContent(utmContent);
            installInfoBean.setInfoSource("kochava");
            installInfoBean.setReferrerUrl(url);
            installInfoBean.setUtmCreativeId(utmCreativeId);
            installInfoBean.setUtmCountry(utmCountry);

            return installInfoBean;
        }catch (Throwable e){
            e.printStackTrace();

            return new InstallInfoBean();
        }
    }
}
