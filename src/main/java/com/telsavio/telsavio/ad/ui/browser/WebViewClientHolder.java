/*
 * Holds one WebViewClient that routes every navigation request into the BrowserTab found by the
 * WebView's tag, by setting that tab's URL value. The client is created once in the constructor
 * and handed out through getClient. One holder can therefore serve many WebViews, which it tells
 * apart only by their tags.
 */
package com.telsavio.telsavio.ad.ui.browser;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the app in control of every link clicked inside a tagged WebView, instead of letting the
 * WebView navigate by itself.
 */
public class WebViewClientHolder
{

    /**
     * Used only in handleUrl, to look up a tab by the WebView's tag.
     */
    public BrowserManager tabManager;

    public WebViewClient client;

    public WebViewClientHolder(BrowserManager tabManager)
    {
        this.tabManager = tabManager;

        client = new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                String url = request.getUrl().toString();
                handleUrl(view, url);
                // Returning true stops the WebView from loading the URL itself; navigation happens
                // only through the tab's URL value.
                return true;
            }

            // This older overload is still called on platform versions that lack the
            // WebResourceRequest variant.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                handleUrl(view, url);

                return true;
            }

        };
    }

    public WebViewClient getClient()
    {
        return client;
    }

    // Publishes the requested URL to the tab bound to this WebView's tag
    public final void handleUrl(WebView webView, String url)
    {
        // The tag must be the tab's String key; a tag of any other type fails this cast.
        com.telsavio.telsavio.ad.ui.browser.bean.BrowserTab tab = tabManager.getTab((String) webView.getTag());

        // WebViews without a known tag, or whose tab is gone, are ignored.
        if (tab != null)
        {
            tab.getUrlLive().setValue(url);
        }
    }
}
