/*
 * Tracks vertical scrolling of the template list. It adds each dy to a shared counter and uses the
 * total to toggle the back-to-top button. When the list comes to rest at its top, it clears the
 * fragment's pending-reset flag. It also asks the fragment to refresh ads while the list is idle
 * or being dragged.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import kotlin.jvm.internal.Ref

class LoadMoreScrollListener(
    private val totalDy: Ref.IntRef,
    private val fragment: VideoTemplateListFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // This holds only when the list rests at its very top with content below it; an empty or
        // non-scrollable list fails the first check.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(1)
            && !recyclerView.canScrollVertically(-1)
        ) {
            if (fragment.scrollResetPending) {
                fragment.mainViewModel.sendAppBarCheck()
            }
            // Cleared on every such idle stop, whether or not the app bar check was sent.
            fragment.scrollResetPending = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        totalDy.element += dy
        // The threshold is 1000dp converted to pixels, for example 3000 px at density 3; while a
        // reset is pending, the button's visibility is left unchanged.
        val totalHeight = ConvertUtils.dp2px(200f) * 5
        if (!fragment.scrollResetPending) {
            if (totalDy.element >= totalHeight) {
                fragment.binding.btnToTop.visibility = View.VISIBLE
            } else if (totalDy.element < totalHeight) {
                fragment.binding.btnToTop.visibility = View.GONE
            }
        }
        when (recyclerView.scrollState) {
            RecyclerView.SCROLL_STATE_IDLE,
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // This is skipped in SCROLL_STATE_SETTLING, so a fling triggers no refreshes until
                // it stops.
                fragment.refreshAdsOnly(false)
            }
            else -> {}
        }
    }
}
