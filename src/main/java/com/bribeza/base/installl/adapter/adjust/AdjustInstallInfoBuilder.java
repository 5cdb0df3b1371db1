/*
 * Builds an InstallInfoBean for Adjust attributions whose network name points to Google Ads.
 * Campaign, ad group and creative are each split with AdjustReferrerUtils into an id taken from
 * the last parentheses and a name before it. These pieces, the advertising id and the Gson form of
 * the attribution are joined into a query string kept as both referrer URL and Adjust referrer.
 * The method returns null when the network does not match or building fails.
 */
package com.bribeza.base.installl.adapter.adjust;

import com.google.gson.Gson;
import com.bribeza.base.installl.bean.InstallInfoBean;

public class AdjustInstallInfoBuilder {

    public static boolean isGoogleAdsAttribution(AdjustAttributionParams adjustAttribution) {
        if (adjustAttribution == null) {
            return false;
        }

        String source = adjustAttribution.network == null ? "" : adjustAttribution.network;
        source = source.toLowerCase();
        // Case-insensitive substring match, so "AdWords" or "Google Ads ACI" qualify. A null
        // network is treated as empty and does not match.
        return source.toLowerCase().contains("google") || source.contains("adwords") || source.contains("uac");
    }

    public static InstallInfoBean buildInstallInfo(AdjustAttributionParams adjustAttribution) {

        if (!isGoogleAdsAttribution(adjustAttribution)) {
            return null;
        }

        try {
            String utmSource = adjustAttribution.network == null ? "" : adjustAttribution.network;

            String campaign = adjustAttribution.campaign == null ? "" : adjustAttribution.campaign;
            // For campaign "Spring Sale (12345)" this gives id "12345" and name "Spring Sale "
            // with its trailing space, since only the "(" is dropped. A value without parentheses
            // fails both splits, so id and name both equal the whole text.
            String utmCampaign = AdjustReferrerUtils.extractBetweenParentheses(campaign);
            String utmCampaignName = AdjustReferrerUtils.removeTrailingSegment(campaign, utmCampaign);

            String adgroup = adjustAttribution.adgroup == null ? "" : adjustAttribution.adgroup;
            String utmMedium = AdjustReferrerUtils.extractBetweenParentheses(adgroup);
            String utmMediumName = AdjustReferrerUtils.removeTrailingSegment(adgroup, utmMedium);

            String creative = adjustAttribution.creative == null ? "" : adjustAttribution.creative;
            String utmCreativeId = AdjustReferrerUtils.extractBetweenParentheses(creative);
            String utmCreativeName = AdjustReferrerUtils.removeTrailingSegment(creative, utmCreativeId);

            String adid = adjustAttribution.adid == null ? "" : adjustAttribution.adid;

            // trackerName, which may be null, becomes the bean's utm content, while the query
            // string's utm_content repeats the creative id.
            String utmContent = adjustAttribution.trackerName;

            // Unlike the Kochava-based builders, values are concatenated as they are, without URL
            // encoding.
            String url = "cnl=" + utmSource +
                    "&utm_source=" + utmSource +
                    "&utm_campaign=" + utmCampaign +
                    "&utm_campaign_name=" + utmCampaignName +
                    "&utm_medium=" + utmMedium +
                    "&utm_medium_name=" + utmMediumName +
                    "&utm_creative_id=" + utmCreativeId +
                    "&utm_creative_name=" + utmCreativeName +
                    "&gaid=" + adid +
                    "&info_source=adjust" +
                    "&utm_content=" + utmCreativeId +
                    "&attribution=" + new Gson().toJson(adjustAttribution);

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

        return null;
    }
}
