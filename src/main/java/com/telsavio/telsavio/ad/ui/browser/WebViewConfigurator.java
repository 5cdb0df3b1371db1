/*
 * One static call per WebView turns on four settings and installs both clients taken from
 * BrowserManager.getInstance(context), so every configured WebView gets whatever clients that
 * manager holds.
 */
package com.telsavio.telsavio.ad.ui.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Prepares a browser tab's WebView: scripts, storage and new windows on, links and page events
 * going through the shared BrowserManager clients.
 */
public class WebViewConfigurator {
    /**
     * SuppressLint only silences the lint warning about enabling JavaScript and changes nothing at
     * run time.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configure(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // onCreateWindow in ChromeClientHolder opens pop-ups as new tabs.
        settings.setSupportMultipleWindows(true);
        // Lets page script call window.open without a user gesture. Together with multiple-window
        // support, such calls reach the chrome client's onCreateWindow.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        BrowserManager manager = BrowserManager.getInstance(context);
        webView.setWebViewClient(manager.getWebViewClient());
        webView.setWebChromeClient(manager.getChromeClient());
    }
}
