/*
 * Every check walks the visible range of a LinearLayoutManager and calls back for each position
 * whose view passes the percent test, so a position is reported again on each check while it stays
 * visible. This object must still be added to the list as a scroll listener for the scroll checks
 * to run.
 */
package com.video.music.editor.maker.util

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports the adapter positions of a list's items that are shown on screen (at least the set
 * percent of the item visible): when scrolling stops, and as set also while scrolling and after
 * each layout of the list. The callback decides whether a position was already reported.
 */
class ItemShowDetector(
    private val recyclerView: RecyclerView,
    private val onItemShow: (position: Int) -> Unit,
) : RecyclerView.OnScrollListener() {

    private var visiblePercent = 0
    private var checkWhileScrolling = false
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The share of an item, 0 to 100, that must be visible for it to count as shown.
     */
    fun setVisiblePercent(percent: Int) {
        visiblePercent = percent
    }

    /**
     * Also checks after each layout of the list, so the items visible before any scroll count.
     */
    fun setCheckOnLayout(enable: Boolean) {
        // Any earlier layout listener is removed first, so calling this twice never installs a
        // second one.
        layoutListener?.let { recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        if (enable) {
            // Runs after every layout pass of the window while installed, until a call with false
            // removes it.
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener { check() }
                .also { recyclerView.viewTreeObserver.addOnGlobalLayoutListener(it) }
        }
    }

    /**
     * Also checks while the list scrolls, not only when it stops.
     */
    fun setCheckWhileScrolling(enable: Boolean) {
        checkWhileScrolling = enable
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) check()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (checkWhileScrolling) check()
    }

    private fun check() {
        // With any other layout manager, or none, the check does nothing.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return
        for (position in first..last) {
            // Positions come from the layout manager: with first 3 and last 6, the views at 3, 4,
            // 5 and 6 are tested.
            if (layoutManager.findViewByPosition(position).isVisiblePercentAtLeast(visiblePercent)) {
                onItemShow(position)
            }
        }
    }
}
