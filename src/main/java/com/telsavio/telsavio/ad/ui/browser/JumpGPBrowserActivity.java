/*
 * Shows one browser tab like CommonBrowserActivity, and adds a toolbar whose up button finishes
 * the activity plus a themed status bar colour. It also watches the tab's URL, sending Google Play
 * links out of the app. onCreate sets the layout, then sets up the toolbar, WebView, progress bar
 * and observers in that order before loading the tab, either by URL or by handing the WebView to a
 * pending new-window Message. When the URL uses the market scheme or has a host starting with
 * play.google.com, the URL is passed to GooglePlayUtils.openInGooglePlay and the activity
 * finishes, which runs onDestroy so the WebView is destroyed and the tab is removed from
 * BrowserManager.
 */
package com.telsavio.telsavio.ad.ui.browser;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import com.telsavio.telsavio.R;
import com.telsavio.telsavio.util.GooglePlayUtils;

public class JumpGPBrowserActivity extends AppCompatActivity
{

    /**
     * The same key string as CommonBrowserActivity's, so an intent built for either activity
     * carries the tag under the same name.
     */
    public static final String EXTRA_BROWSER_TAB_TAG = "extra_key_browser_tab_tag";

    public static final String TAG = "JumpGPBrowserActivity";

    public com.telsavio.telsavio.ad.ui.browser.bean.BrowserTab tab;

    public ProgressController progressController;

    public WebView webView;

    public final void initWebView()
    {

        String tabTag = getIntent().getExtras()
                .getString(EXTRA_BROWSER_TAB_TAG, null);

        // An absent or empty tag returns before tab and webView are set, so both stay null and the
        // later steps skip their work.
        if (TextUtils.isEmpty(tabTag))
        {
            return;
        }
        tab = BrowserManager.getInstance(this)
                .getTab(tabTag);
        webView = new WebView(this);
        webView.setTag(tabTag);
        WebViewConfigurator.configure(this,
                webView);

        FrameLayout webViewWrapper = findViewById(R.id.web_view_wrapper);
        webViewWrapper.addView(webView);
    }

    public final void releaseWebView()
    {

        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }

        if (tab != null)
        {
            BrowserManager.getInstance(this)
                    .removeTab(tab.getTag());
        }

    }

    public final void initToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has to come first so that getSupportActionBar returns this toolbar's
        // bar; enabling home-as-up shows the navigation icon, and a click on it finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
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
        Window window = getWindow();
        // Runs before setContentView; the colour resource id comes from
        // com.telsavio.telsavio.init.ThemeResources.
        window.setStatusBarColor(getResources().getColor(com.telsavio.telsavio.init.ThemeResources.getColorPrimary()));

        setContentView(R.layout.common_browser_activity);
        // Runs before observeTab, so titles passed to setTitle show on this toolbar, which is by
        // then the support action bar.
        initToolbar();
        initWebView();
        initProgress();
        observeTab();
        loadContent();
    }

    @Override
    public void onDestroy()
    {
        // Destroys the WebView and removes the tab from BrowserManager, including after the Google
        // Play handoff finishes the activity.
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (webView != null)
        {
            webView.onPause();
        }
    }

    @Override
    public void onResume()
    {
        if (webView != null)
        {
            // Resumes the WebView before the activity's super call; onPause pauses it after its
            // super call.
            webView.onResume();
        }
        super.onResume();
    }

    public final void observeTab()
    {
        if (tab == null)
        {
            return;
        }

        tab.getTitle().observe(this, new Observer<String>()
        {
            @Override
            public void onChanged(@Nullable String title)
            {
                // An empty title is ignored, so the toolbar keeps its last title.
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

                // Each update shows the bar and sets its value; for example, 75 makes it visible
                // at 75.
                progressController.show();
                progressController.updateProgress(progress);
            }
        });


        tab.getUrlLive().observe(this, new Observer<String>()
        {
            @Override
            public void onChanged(@Nullable String url)
            {
                // Uri.parse returns a Uri for any string; an opaque one such as "about:blank" has
                // the scheme "about" but no host, so it takes the first branch.
                Uri uri = Uri.parse(url);
                if (uri == null || uri.getScheme() == null || uri.getHost() == null)
                {
                    new StringBuilder().append("url = ").append(url)
                            .append(", uri = ").append(uri);
                }
                else if (uri.getScheme().equals("market") || uri.getHost()
                        .startsWith("play.google.com"))
                {
                    // Store links are handed off and this browser is closed
                    GooglePlayUtils.openInGooglePlay(JumpGPBrowserActivity.this, url);
                    // Finishing in the same callback means the browser does not stay behind the
                    // store page, and it triggers the normal onDestroy cleanup.
                    finish();
                }
                else
                {
                    new StringBuilder().append("WebViewActivity loading url: ")
                            .append(url);
                }
            }
        });
    }
}
