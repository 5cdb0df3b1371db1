/*
 * Supplies one WebChromeClient that ties WebView events back to BrowserManager tabs: new-window
 * requests become new tabs, and progress and title changes go to the LiveData of the tab whose tag
 * matches the WebView's tag.
 */
package com.telsavio.telsavio.ad.ui.browser;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telsavio.telsavio.ad.ui.browser.bean.BrowserTab;

public class ChromeClientHolder {

    public BrowserManager manager;
    public WebChromeClient chromeClient = null;

    public ChromeClientHolder(BrowserManager manager) {
        this.manager = manager;
        chromeClient = new WebChromeClient() {
            // Returning true tells the WebView the host handles the new window; resultMsg is kept
            // in the new tab.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                ChromeClientHolder.this.manager.openTabFromMessage(resultMsg);

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The WebView's tag must be the tab's String tag; a view with no tag or an unknown
                // one is ignored.
                BrowserTab browserTab = ChromeClientHolder.this.manager.getTab((String) view.getTag());
                if (browserTab == null) {
                    return;
                }
                browserTab.getProgress().setValue(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                BrowserTab browserTab = ChromeClientHolder.this.manager.getTab((String) view.getTag());
                if (browserTab == null) {
                    return;
                }
                browserTab.getTitle().setValue(title);
            }

        };
    }

    public WebChromeClient getChromeClient() {
        return chromeClient;
    }


}
