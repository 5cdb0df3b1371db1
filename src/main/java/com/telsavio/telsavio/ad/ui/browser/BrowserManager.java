/*
 * Keeps a process-wide map of browser tabs and launches the activity that shows them. createTab
 * and openTabFromMessage build a BrowserTab under a fresh tag, and openTab stores it in the map
 * before starting the activity with that tag as an extra, so the activity can fetch it with
 * getTab. The shared WebViewClient and WebChromeClient come from holders built with this manager,
 * and the chrome client finds tabs by the same tag.
 */
package com.telsavio.telsavio.ad.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.telsavio.telsavio.ad.ui.browser.bean.BrowserConfig;
import com.telsavio.telsavio.ad.ui.browser.bean.BrowserTab;

import java.util.HashMap;
import java.util.Map;

public class BrowserManager {

    public static BrowserManager instance;

    /**
     * Holds the application context, which is not an Activity, so every startActivity here needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public Context appContext = null;

    public WebViewClientHolder webViewClientHolder = null;

    public ChromeClientHolder chromeClientHolder = null;

    public BrowserManager(Context context) {
        appContext = context.getApplicationContext();
        webViewClientHolder = new WebViewClientHolder(this);
        chromeClientHolder = new ChromeClientHolder(this);
    }

    /**
     * Creates the single instance on the first call; the context passed on later calls is ignored.
     */
    public static synchronized BrowserManager getInstance(Context context) {
        if (instance == null) {
            instance = new BrowserManager(context);
        }
        return instance;
    }

    public WebViewClient getWebViewClient() {
        return webViewClientHolder.getClient();
    }

    public WebChromeClient getChromeClient() {
        return chromeClientHolder.getChromeClient();
    }


    public long tabCounter = 0;

    /**
     * A tab stays here from openTab until removeTab is called with its tag, even when its activity
     * failed to start.
     */
    public Map<String, BrowserTab> tabs = new HashMap<>();


    public final BrowserTab openTab(BrowserTab browserTab, Class activityCls) {
        if (browserTab == null) {
            return null;
        }
        // Stored before the launch so the started activity can already resolve the tag; a later
        // tab with the same tag replaces this one.
        tabs.put(browserTab.getTag(), browserTab);
        try {
            Intent intent = new Intent(appContext, activityCls != null ? activityCls : CommonBrowserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_key_browser_tab_tag", browserTab.getTag());
            appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return browserTab;
    }

    public BrowserTab createTab(String url) {
        return createTab(url, null, null);
    }

    public BrowserTab createTab(String url, BrowserConfig config, Class<JumpGPBrowserActivity> aClass) {
        // A null or empty URL creates no tab and returns null; a null aClass falls back to
        // CommonBrowserActivity in openTab.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String tag = generateTag();
        BrowserTab browserTab = new BrowserTab();
        browserTab.setTag(tag);
        browserTab.setUrl(url);
        browserTab.setConfig(config);
        return openTab(browserTab, aClass);
    }

    public void removeTab(String tag) {
        if (tabs.containsKey(tag)) {
            tabs.remove(tag);
        }
    }

    /**
     * Hands the URL to an app handling ACTION_VIEW and returns false when the launch throws, for
     * example when no app can handle it.
     */
    public boolean openUrlExternally(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        }
        return true;
    }


    /**
     * Builds a tab with no URL that carries the new-window message, always shown in
     * CommonBrowserActivity.
     */
    public BrowserTab openTabFromMessage(Message message) {
        if (message == null) {
            return null;
        }
        String tag = generateTag();
        BrowserTab browserTab = new BrowserTab();
        browserTab.setTag(tag);
        browserTab.setMessage(message);
        return openTab(browserTab,null);
    }

    public BrowserTab getTab(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        if(tabs.containsKey(tag)){
            return tabs.get(tag);
        }

        return null;
    }

    /**
     * Post-increment returns the old count, so the first three calls give TAG_0, TAG_1 and TAG_2.
     */
    public final String generateTag() {
        return "TAG_" + (tabCounter++);
    }
}
