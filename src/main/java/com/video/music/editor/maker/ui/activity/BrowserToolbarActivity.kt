/*
 * Single-page WebView screen started through open, which puts the title and URL into the intent
 * extras that initView reads. The toolbar's back button finishes it. A missing title shows empty
 * text, and a missing URL loads nothing.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityBrowserBinding

/**
 * Shows a web page (privacy policy, terms, feedback form) under a toolbar with its title.
 */
class BrowserToolbarActivity : BaseActivity(R.layout.activity_browser) {

    /**
     * CreateMethod.BIND binds to the view that BaseActivity already set from activity_browser,
     * instead of inflating a second one.
     */
    private val binding by viewBinding<ActivityBrowserBinding>(CreateMethod.BIND)

    override fun initView(savedInstanceState: Bundle?) {
        binding.tvDrawerLayout.text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to a browser app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressBar.progress = newProgress
                // The bar hides at 100 and shows again when the next page reports less than that.
                binding.progressBar.isVisible = newProgress < 100
            }
        }
        intent.getStringExtra(EXTRA_URL)?.let { binding.webView.loadUrl(it) }
    }

    override fun initListener() {
        binding.ivSettingBack.setOnClickListener { finish() }
    }

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_URL = "extra_url"

        /**
         * No NEW_TASK flag is added, so the context passed in should be an activity.
         */
        fun open(context: Context, title: String, url: String) {
            context.startActivity(Intent(context, BrowserToolbarActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url))
        }
    }
}
