package com.bribeza.base.base

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view the app's layouts place for bundled and remote pages (privacy policy, browser).
 */
open class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr)
