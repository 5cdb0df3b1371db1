package com.video.music.editor.maker.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

private const val DEFAULT_THROTTLE_MS = 500
/**
 * Click times are stored as a view tag under this fixed key, so the value must not collide with
 * any other tag key set on the same view.
 */
private const val CLICK_TIME_TAG_KEY = -2076695469

/**
 * Check if this view on the screen (scroll visible)
 */
fun View?.isVisiblePercentAtLeast(
    canVisiblePercent: Int,
): Boolean {
    if (this == null) {
        return false
    }
    val rect = Rect()
    // getLocalVisibleRect returns false when no part of the view is on screen, which counts as
    // below any percent.
    if (!getLocalVisibleRect(rect)) {
        return false
    }
    val vh = height.toDouble()
    val vw = width.toDouble()
    val leftVisibleLength = rect.left.toDouble()
    val topVisibleLength = rect.top.toDouble()
    val rightVisibleLength = rect.right.toDouble()
    val bottomVisibleLength = rect.bottom.toDouble()
    // Only the first clipped edge is measured, checked in the order left, right, top, bottom.
    // Example: a 200 px tall view whose visible rect starts at top 50 gives (200 - 50) / 200 =
    // 0.75, so 75 passes and 80 does not.
    val visibleHeight = when {
        leftVisibleLength != 0.0 -> (vw - leftVisibleLength) / vw
        rightVisibleLength != vw -> rightVisibleLength / vw
        topVisibleLength != 0.0 -> (vh - topVisibleLength) / vh
        bottomVisibleLength != vh -> bottomVisibleLength / vh
        else -> 1.0
    }
    // The fraction is scaled to a percent, so canVisiblePercent is expected in the range 0 to 100.
    return visibleHeight * 100 >= canVisiblePercent
}

/**
 * Set any view padding top to zero, will apply status bar padding/margin
 */
fun View.setTopInsetPadding(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
    // In landscape no top inset is applied, so the status bar offset is used only in portrait.
    val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val insets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
    // Top padding is replaced with the inset, not added to, so any padding the layout set there is
    // lost.
    view.setPadding(
        view.paddingLeft,
        if (!isLandscape) insets.top else 0,
        view.paddingRight,
        view.paddingBottom
    )
    return compat
}

/**
 * Set any view padding bottom to zero, will apply navigation bar height to bottom padding
 */
private fun applyBottomInsetPadding(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
    val insets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
    // The bottom inset is applied only when it is no larger than the platform navigation bar
    // height. A larger inset leaves the padding unchanged.
    if (insets.bottom <= view.context.navigationBarHeight()) {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets.bottom)
    }
    return compat
}

/**
 * Set any view margin top to zero, will apply status bar padding/margin
 */
fun View.setTopInsetMargin(topMargin: Int, view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
    val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val insets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
    // This cast throws if the view's layout params are not MarginLayoutParams.
    view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins(
            leftMargin,
            if (!isLandscape) {
                // topMargin is the value captured when the listener was set. Adding the inset to
                // it keeps repeated inset passes from stacking.
                topMargin + insets.top
            } else {
                topMargin
            },
            rightMargin,
            bottomMargin
        )
    }
    return compat
}

/**
 * Set any view margin bottom to zero, will apply navigation bar height
 */
private fun applyBottomMargin(bottomMargin: Int, view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
    val insets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
    if (insets.bottom <= view.context.navigationBarHeight()) {
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The bottom margin captured when the listener was set is added to the inset, so
            // repeated passes do not accumulate.
            setMargins(leftMargin, topMargin, rightMargin, insets.bottom + bottomMargin)
        }
    }
    return compat
}

/**
 * Set any view right padding to zero, will apply navigation bar width to right padding
 */
private fun applyRightInsetPadding(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
    val insets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
    // The right inset is compared with the navigation bar height, since a side navigation bar uses
    // the same dimension.
    if (insets.right <= view.context.navigationBarHeight()) {
        view.setPadding(view.paddingLeft, view.paddingTop, insets.right, view.paddingBottom)
    }
    return compat
}

/**
 * Set any view padding top-left-bottom to zero, will apply status-navigation padding
 */
fun View.setLeftTopBottomInsetPadding(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
    val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val insets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
    // Any bottom inset taller than the navigation bar is dropped to 0, not clamped.
    val bottomInset = if (insets.bottom <= view.context.navigationBarHeight()) insets.bottom else 0
    val topInset = if (!isLandscape) insets.top else 0
    // The left inset is used only in landscape. Left, top and bottom padding are all overwritten,
    // and only the right padding is kept.
    val leftInset = if (isLandscape) insets.left else 0
    view.setPadding(leftInset, topInset, view.paddingRight, bottomInset)
    return compat
}

/**
 * The [View]'s top padding will be 0 with status bar height greater
 */
fun View.enableTopInsetPadding(enable: Boolean) {
    if (enable) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, compat ->
            setTopInsetPadding(view, compat)
        }
    } else {
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }
}

/**
 * The [View]'s bottom padding will be 0 with navigation bar height greater
 */
fun View.enableBottomInsetPadding(enable: Boolean) {
    if (enable) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, compat ->
            applyBottomInsetPadding(view, compat)
        }
    } else {
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }
}

/**
 * The [View]'s right padding will be 0 with navigation bar width greater
 */
fun View.enableRightInsetPadding(enable: Boolean) {
    if (enable) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, compat ->
            applyRightInsetPadding(view, compat)
        }
    } else {
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }
}

/**
 * The [View]'s top margin will be 0 with status bar height greater
 */
fun View.enableTopInsetMargin(enable: Boolean) {
    if (enable) {
        // The margin is read once here, before any inset is added, and reused on every later inset
        // pass.
        val topMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, compat ->
            setTopInsetMargin(topMargin, view, compat)
        }
    } else {
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }
}

/**
 * The [View]'s bottom margin will be 0 with navigation bar height greater
 */
fun View.enableBottomInsetMargin(enable: Boolean) {
    if (enable) {
        val bottomMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, compat ->
            applyBottomMargin(bottomMargin, view, compat)
        }
    } else {
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }
}

/**
 * The [View]'s padding top-left-bottom to zero, will apply status-navigation padding
 */
fun View.enableLeftTopBottomInsetPadding(enable: Boolean) {
    if (enable) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, compat ->
            setLeftTopBottomInsetPadding(view, compat)
        }
    } else {
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }
}

/**
 * Sets a throttled click listener on every non-null view
 */
fun Array<out View?>.setOnClickListeners(
    onClick: (View) -> Unit,
) {
    for (view in this) {
        // The throttle state is kept per view, so fast clicks on two different views in the array
        // are both delivered.
        view?.setOnClickListener click@{
            if (it.isThrottled()) {
                return@click
            }
            onClick(it)
        }
    }
}

/**
 * Filter continuous clicks repeatedly for a view
 * @receiver View click target
 * @return Boolean
 */
fun View.isThrottled() = isClickThrottled(0L)

/**
 * Filter continuous clicks repeatedly for a view 过滤掉View连续重复点击
 * @receiver View click target
 * @param interval Long interval (in milliseconds).
 * @return Boolean
 */
fun View.isClickThrottled(interval: Long): Boolean {
    // An interval of 0 means the 500 ms default.
    val effectiveInterval = if (interval == 0L) DEFAULT_THROTTLE_MS.toLong() else interval
    val now = System.currentTimeMillis()
    val lastClickTime = if (getTag(CLICK_TIME_TAG_KEY) != null) getTag(CLICK_TIME_TAG_KEY) as Long else 0L

    // A stored time later than now means the wall clock went back. The record resets and the click
    // goes through.
    if (lastClickTime > now) {
        setTag(CLICK_TIME_TAG_KEY, 0L)
        return false
    } else if (now - lastClickTime < effectiveInterval) {
        return true
    }

    setTag(CLICK_TIME_TAG_KEY, now)
    return false
}

// 获取底部导航栏的高度
private fun Context.navigationBarHeight(): Int {
    val resources = resources
    // The value is read from the platform's own dimen resource by name. If the id is not found, 0
    // is returned, and every bottom and right check above then passes only for a zero inset.
    val navigationBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (navigationBarHeightId > 0) {
        resources.getDimensionPixelSize(navigationBarHeightId)
    } else {
        0
    }
}
