/*
 * Shows one browser tab in its own activity: onCreate sets the layout, looks the tab up in
 * BrowserManager by the tag passed in the intent, builds and configures a WebView inside
 * web_view_wrapper, wires the progress bar, subscribes to the tab's LiveData and then loads the
 * tab. The tab, webView and progressController fields link these steps, so initWebView must run
 * before observeTab and loadContent. When the tab has no URL, the WebView is handed to the tab's
 * pending new-window Message instead of loading a page. onDestroy destroys the WebView and removes
 * the tab from BrowserManager.
 */
package com.telsavio.telsavio.ad.ui.browser;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.telsavio.telsavio.R;

public class CommonBrowserActivity extends AppCompatActivity
{

    /**
     * Key of the intent extra holding the tag used both to look the tab up and, in releaseWebView,
     * to remove it again.
     */
    public static final String EXTRA_BROWSER_TAB_TAG = "extra_key_browser_tab_tag";

    /**
     * Stays null when the extra is absent or empty, and then observeTab, loadContent and the tab
     * removal in releaseWebView all do nothing.
     */
    public com.telsavio.telsavio.ad.ui.browser.bean.BrowserTab tab;

    public ProgressController progressController;

    public WebView webView;

    public final void initWebView()
    {
        // Returning here leaves both tab and webView null, so the activity shows only its layout.
        if (getIntent() == null || getIntent().getExtras() == null)
        {
            return;
        }

        String tabTag = getIntent().getExtras().getString(EXTRA_BROWSER_TAB_TAG, null);

        if (TextUtils.isEmpty(tabTag))
        {
            return;
        }
        tab = BrowserManager.getInstance(this)
                .getTab(tabTag);
        webView = new WebView(this);
        // The view is tagged with the same key the tab was looked up by.
        webView.setTag(tabTag);
        WebViewConfigurator.configure(this,
                webView);

        FrameLayout webViewWrapper = findViewById(R.id.web_view_wrapper);
        webViewWrapper.addView(webView);
    }

    public final void observeTab()
    {
        if (tab == null)
        {
            return;
        }

        // These observers are bound to this activity's lifecycle, so LiveData stops delivering to
        // them once it is destroyed, with no explicit removal.
        tab.getTitle().observe(this, new Observer<String>()
        {
            @Override
            public void onChanged(@Nullable String title)
            {
                // An empty title is skipped, so the previous title stays visible.
                if (TextUtils.isEmpty(title))
                {
                    return;
                }

                setTitle(title);
            }
        });


        tab.getProgress().observe(this, new Observer<Integer>()
        {
            @Override
            public void onChanged(@Nullable Integer progress)
            {
                if (progress == null)
                {
                    return;
                }

                // show runs on every update; a value of 40, for example, makes the bar visible and
                // sets it to 40.
                progressController.show();
                progressController.updateProgress(progress);
            }
        });


        tab.getUrlLive().observe(this, new Observer<String>()
        {
            @Override
            public void onChanged(@Nullable String url)
            {
                if (!TextUtils.isEmpty(url) && tab.getConfig() != null)
                {

                    if (!TextUtils.isEmpty(tab.getConfig().getHost()))
                    {

                    }
                }
            }
        });
    }

    public final void releaseWebView()
    {

        if (webView != null)
        {
            webView.destroy();
            // Clearing the field makes a second call skip the destroy.
            webView = null;
        }

        if (tab != null)
        {
            // Removal uses the tab's own tag, so the shared manager no longer holds this tab once
            // the activity is gone.
            BrowserManager.getInstance(this)
                    .removeTab(tab.getTag());
        }

    }

    public final void initProgress()
    {
        ProgressBar progressBar = findViewById(R.id.browser_progress_bar);
        progressController = new ProgressController(progressBar);

    }

    public final void loadContent()
    {
        if (tab != null && webView != null)
        {
            String url = tab.getUrl();
            if (!TextUtils.isEmpty(url))
            {
                webView.loadUrl(url);
            }
            else
            {
                // No URL: hand this WebView to the pending new-window request
                Message msg = tab.getMessage();
                if (msg != null)
                {
                    // msg.obj is cast to a WebViewTransport; setWebView followed by sendToTarget
                    // delivers this WebView to the handler that asked for the new window.
                    WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) msg.obj;
                    webViewTransport.setWebView(webView);
                    msg.sendToTarget();
                }
            }

        }
    }

    @Override
    public void onBackPressed()
    {
        if (webView != null)
        {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before initWebView and initProgress, which look up web_view_wrapper and
        // browser_progress_bar in this layout.
        setContentView(R.layout.common_browser_activity);
        initWebView();
        initProgress();
        observeTab();
        loadContent();
    }

    @Override
    public void onDestroy()
    {
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (webView != null)
        {
            // Pauses the WebView while the activity is in the background; onResume resumes it
            // before the activity's own super call.
            webView.onPause();
        }
    }

    @Override
    public void onResume()
    {
        if (webView != null)
        {
            webView.onResume();
        }
        super.onResume();
    }
}
