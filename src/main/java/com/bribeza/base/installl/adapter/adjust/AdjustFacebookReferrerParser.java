/*
 * Recovers Facebook campaign details for an Adjust-attributed install from the install referrer
 * string. buildInstallInfo first runs isFacebookAttribution, then calls extractFbReferrerData.
 * That method pulls the utm_content parameter, parses it as JSON, takes data and nonce from its
 * nested source object and passes them to FacebookReferrerDecryptor. The decrypted JSON supplies
 * the campaign and ad group fields of the bean. Any step that finds nothing or fails makes
 * buildInstallInfo return null.
 */
package com.bribeza.base.installl.adapter.adjust;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bribeza.base.installl.FacebookReferrerDecryptor;
import com.bribeza.base.installl.bean.InstallInfoBean;

import java.net.URLDecoder;

import org.json.JSONObject;

public class AdjustFacebookReferrerParser {


    public static boolean isFacebookAttribution(AdjustAttributionParams adjustAttribution, String referral) {

        if (adjustAttribution == null) {
            return false;
        }

        String source = adjustAttribution.network == null ? "" : adjustAttribution.network;
        // An "unattributed" network, in any case, counts as Facebook, so decryption is still
        // attempted for it. Any other network falls through to the referrer check.
        if (source.toLowerCase().equals("unattributed")) {
            return true;
        }

        // The match uses lower-case substrings of the raw utm_source value. "Facebook" with a
        // capital F does not match, while any value containing "fb" or "face" does.
        String utmSrc = AdjustReferrerUtils.getQueryParam(referral, AdjustReferrerUtils.UTM_SOURCE);
        return utmSrc.contains("facebook") || utmSrc.contains("fb")
                || utmSrc.contains("face") || utmSrc.contains("instagram")
                || utmSrc.contains("audience") || utmSrc.contains("messenger");
    }

    public static String extractFbReferrerData(Context context, String referral) {

        String utmContent = AdjustReferrerUtils.getQueryParam(referral, AdjustReferrerUtils.UTM_CONTENT);
        // With no utm_content there is nothing to decrypt, and returning "" makes buildInstallInfo
        // return null.
        if (TextUtils.isEmpty(utmContent)) {
            return "";
        }

        String encData = "";
        String nonce = "";
        try {
            // utm_content must be URL-encoded JSON whose source member is itself a JSON string
            // holding hex data and a nonce. Parse failures are swallowed and leave both values
            // empty.
            String utmContentDecode = URLDecoder.decode(utmContent, "UTF-8");
            JSONObject utmContentJo = new JSONObject(utmContentDecode);
            String source = utmContentJo.optString("source");
            if (!TextUtils.isEmpty(source)) {
                JSONObject sdkData = new JSONObject(source);
                encData = sdkData.optString("data");
                nonce = sdkData.optString("nonce");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Both pieces are required; missing either one returns "" without calling the decryptor.
        if (TextUtils.isEmpty(nonce) || TextUtils.isEmpty(encData)) {
            return "";
        }

        String data = FacebookReferrerDecryptor.decrypt(context, nonce, FacebookReferrerDecryptor.hexToBytes(encData));

        return data;
    }

    public static InstallInfoBean buildInstallInfo(Context context , AdjustAttributionParams adjustAttribution, String referral) {

        if (!isFacebookAttribution(adjustAttribution, referral)) {
            return null;
        }

        try {

            String fbReferrerJson = extractFbReferrerData(context, referral);
            if (TextUtils.isEmpty(fbReferrerJson)) {
                return null;
            }

            JSONObject referrerJo = new JSONObject(fbReferrerJson);
            String utmCampaign = referrerJo.optString("campaign_group_id");
            String utmCampaignName = referrerJo.optString("campaign_group_name");
            String utmMedium = referrerJo.optString("campaign_id");
            String utmMediumName = referrerJo.optString("campaign_name");
            // adgroup_name is used twice, as utm content and as the creative name, while
            // adgroup_id becomes the creative id.
            String utmContent = referrerJo.optString("adgroup_name");
            String utmCreativeId = referrerJo.optString("adgroup_id");

            // The actual Adjust network is kept as the media source, while cnl and source are
            // fixed to "Facebook".
            String utmSrc = adjustAttribution.network == null ? "" : adjustAttribution.network;

            Gson gson = new Gson();
            // The Gson JSON of the whole attribution serves as both the referrer URL and the
            // Adjust referrer, instead of a query string.
            String attribution = gson.toJson(adjustAttribution);

            InstallInfoBean installInfo = new InstallInfoBean();
            installInfo.setCnl("Facebook");
            installInfo.setUtmSource("Facebook");
            installInfo.setUtmMediaSource(utmSrc);
            installInfo.setUtmCampaign(utmCampaign);
            installInfo.setUtmCampaignName(utmCampaignName);
            installInfo.setUtmMedium(utmMedium);
            installInfo.setUtmMediumName(utmMediumName);
            installInfo.setUtmContent(utmContent);
            installInfo.setInfoSource("adjust");
            installInfo.setReferrerUrl(attribution);
            installInfo.setAdjustReferrer(attribution);
            installInfo.setAdjustFbReferrer(adjustAttribution.fbInstallReferrer);
            installInfo.setUtmCreativeId(utmCreativeId);
            installInfo.setUtmCreativeName(utmContent);
            return installInfo;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
