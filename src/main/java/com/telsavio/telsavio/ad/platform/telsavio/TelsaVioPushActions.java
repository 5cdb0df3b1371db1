/*
 * Turns a push ad bean into a user action. handleClick chooses the action from the push type. Type
 * 1 calls openLandingUrl, which sends market and Play Store links to Google Play and other links
 * to a browser tab, then caches the bean as JSON under a per-package install key. Types 2 to 4
 * open the url externally, open a plain browser tab, or fire an ACTION_VIEW intent with gaid and a
 * random click id appended.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.ad.ui.browser.BrowserManager;
import com.telsavio.telsavio.ad.ui.browser.JumpGPBrowserActivity;
import com.telsavio.telsavio.ad.ui.browser.bean.BrowserConfig;
import com.bribeza.cache.storage.StorageKeys;
import com.bribeza.cache.storage.YoloCache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class TelsaVioPushActions {

    public static final String PLAY_STORE_HOST = "play.google.com";
    public static final String MARKET_SCHEME = "market";


    /**
     * The browser config uses the platform type as its source and the cid as its title, and the
     * tab is hosted by JumpGPBrowserActivity.
     */
    public static void openInBrowser(Context context, TelsaVioPushBean bean) {
        BrowserConfig launcherInfo = new BrowserConfig();
        launcherInfo.setHost(bean.getLandingUrl());
        launcherInfo.setSource(bean.getPlatformType());
        launcherInfo.setTitle(bean.getCid());
        BrowserManager.getInstance(context).createTab(bean.getLandingUrl(), launcherInfo, JumpGPBrowserActivity.class);
    }

    public static String getInstallKey(String pkg){
        String sub = pkg + "observe_package_install_subfix";
        // The key is built from the package name plus a fixed suffix, passed through
        // PickBurmeseAppending, with an empty prefix. A null package becomes the text "null".
        return StorageKeys.buildKey("", com.bribeza.repository.http.util.crypto.YogaCallerShipment.PickBurmeseAppending(sub));
    }

    public static TelsaVioPushBean parseBean(String src) {
        // Null or empty input returns null, but malformed JSON still makes Gson throw.
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        return new Gson().fromJson(src, TelsaVioPushBean.class);
    }

    public static String toJson(TelsaVioPushBean bean) {
        if (bean == null) {
            return "";
        }
        return new Gson().toJson(bean);
    }

    public static void openLandingUrl(Context context, TelsaVioPushBean bean, String extraUrl) {
        // Without a landing url, nothing is opened and nothing is cached.
        if (bean == null || TextUtils.isEmpty(bean.getLandingUrl())) {
            return;
        }

        Uri uri = Uri.parse(bean.getLandingUrl());
        // market:// and Play Store links are opened directly, everything else in the browser page
        if (MARKET_SCHEME.equals(uri.getScheme()) || (uri.getHost() != null && uri.getHost().startsWith(PLAY_STORE_HOST))) {

            // extraUrl is appended unchanged only on this path. For example, a url ending in
            // id=pkg with extraUrl "&adid=7" becomes id=pkg&adid=7.
            com.telsavio.telsavio.util.GooglePlayUtils.openInGooglePlay(context, bean.getLandingUrl() + extraUrl);
        } else {
            openInBrowser(context, bean);
        }

        // Cache the ad by package so a later install can be matched to it
        YoloCache.put(getInstallKey(bean.getPkg()), toJson(bean));
    }

    /**
     * The minimum is inclusive and the maximum exclusive.
     */
    public static final int RANDOM_MIN = 1000;
    public static final int RANDOM_MAX = 10000;

    public static String generateClickId() {
        // nextInt(9000) gives 0 to 8999, so the id is always four digits, from 1000 to 9999.
        return String.valueOf((RANDOM_MIN + new Random().nextInt(RANDOM_MAX - RANDOM_MIN)));
    }


    public static String buildUtmParams( String medium, String creativeId, String content) {
        // If utf-8 encoding fails, the result stays empty rather than partial.
        String result = "";
        try {
            String source = com.telsavio.telsavio.util.InstallAttribution.getInstance().utmSource == null ? "" : com.telsavio.telsavio.util.InstallAttribution.getInstance().utmSource;
            // Only content is URL-encoded, and medium and creativeId must be non-null for trim.
            // For example, content "a b" gives utm_content=a+b.
            result = "utm_source=" + source.trim()
                    + "&utm_medium=" + medium.trim()
                    + "&utm_creative_id=" + creativeId.trim()
                    + "&utm_content=" + URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Process Click Events
     * @param context context
     * @param bean Ad Data
     * @param adid suffix appended to a Play Store landing url
     */
    public static void handleClick(Context context, TelsaVioPushBean bean, String adid) {
        // bean must be non-null, and push types other than 1 to 4 do nothing.
        switch (bean.getPushType()) {
            case 1:
                openLandingUrl(context, bean, adid);
                break;
            case 2:
                BrowserManager.getInstance(context).openUrlExternally(bean.getLandingUrl());
                break;
            case 3:{
                BrowserConfig launcherInfo = new BrowserConfig();
                launcherInfo.setHost(bean.getLandingUrl());
                launcherInfo.setSource(bean.getPlatformType());
                launcherInfo.setTitle(bean.getCid());
                // This builds the same config as openInBrowser but passes no activity class, and
                // unlike type 1 it caches no install key.
                BrowserManager.getInstance(context).createTab(bean.getLandingUrl(), launcherInfo, null);
            }
                break;
            case 4: {
                Intent downloadIntent = new Intent();
                // NEW_TASK lets the activity start from a non-activity context.
                downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                downloadIntent.setAction(Intent.ACTION_VIEW);
                // The parameters are joined with "&", so the landing url needs an existing query.
                // For example, ...?a=1 becomes ...?a=1&gaid=...&click_id=4821.
                String url = bean.getLandingUrl() + "&gaid=" + com.bribeza.yolohttp.DeviceInfo.getGaidOrFetch(context) + "&click_id=" + generateClickId();
                downloadIntent.setData(Uri.parse(url));
                context.startActivity(downloadIntent);
            }
                break;
        }
    }
}
