/*
 * Builds an InstallInfoBean from a Kochava attribution JSON object without checking which network
 * it belongs to. Each value comes from a chain of fallback keys. The values are URL-encoded into a
 * query string stored as the referrer URL, alongside the individual fields, including bid_won as
 * the per-install cost.
 */
package com.bribeza.base.installl.adapter;

import android.text.TextUtils;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class KochavaInstallInfoBuilder {
    public static InstallInfoBean createInstallInfo(String collectingAdvice, JSONObject collectingList) {

        try {
            String cnl = collectingList.optString("cnl");
            String utmSrc = collectingList.optString("network");
            if (TextUtils.isEmpty(utmSrc)) {
                utmSrc = collectingList.optString("install_network");
            }
            // Fallback order is site_id, then site, then install_site, then "". For example, with
            // site_id empty and site "abc" the medium is "abc".
            String utmMedium = TextUtils.isEmpty(collectingList.optString("site_id")) ? TextUtils.isEmpty(collectingList.optString("site")) ? TextUtils.isEmpty(collectingList.optString("install_site")) ? "" : collectingList.optString("install_site") : collectingList.optString("site") : collectingList.optString("site_id");
            boolean isFirstInstall = collectingList.optBoolean("is_first_install");
            // campaign first, then install_campaign, else an empty string.
            String utmCampaign = TextUtils.isEmpty(collectingList.optString("campaign")) ? TextUtils.isEmpty(collectingList.optString("install_campaign")) ? "" : collectingList.optString("install_campaign") : collectingList.optString("campaign");
            // creative if non-empty, otherwise creative_id. It feeds only the utm_creative_id
            // query parameter and is not set on the bean.
            String utmAdgroupId = TextUtils.isEmpty(collectingList.optString("creative")) ? collectingList.optString("creative_id") : collectingList.optString("creative");
            String bidWon = collectingList.optString("bid_won");
            String clickId = collectingList.optString("click_id");
            String url = "cnl="+ URLEncoder.encode(cnl, "utf-8") +"&utm_source="+ URLEncoder.encode(utmSrc, "utf-8") +"&utm_campaign="+URLEncoder.encode(utmCampaign, "utf-8")+"&utm_medium="+ URLEncoder.encode(utmMedium, "utf-8")+"&utm_content="+URLEncoder.encode(clickId, "utf-8")+"&cost="+ URLEncoder.encode(bidWon, "utf-8") +"&info_source=kochava&is_first_install=" + isFirstInstall + "&utm_creative_id=" + URLEncoder.encode(utmAdgroupId, "utf-8") + "&attribution="+ URLEncoder.encode(collectingAdvice, "utf-8");
            InstallInfoBean installInfoBean = new InstallInfoBean();
            installInfoBean.setCnl(cnl);
            installInfoBean.setUtmSource(utmSrc);
            installInfoBean.setUtmCampaign(utmCampaign);
            installInfoBean.setUtmMedium(utmMedium);
            installInfoBean.setUtmContent(clickId);
            installInfoBean.setCpiCost(bidWon);
            installInfoBean.setInfoSource("kochava");
            installInfoBean.setReferrerUrl(url);

            return installInfoBean;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new InstallInfoBean();
        }
    }
}
