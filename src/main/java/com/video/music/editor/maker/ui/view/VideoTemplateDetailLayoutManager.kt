/*
 * A LinearLayoutManager, vertical by default, drives a paged list with callbacks for page
 * selection and page detachment. scrollVerticallyBy keeps the last scroll delta, and the detach
 * callback uses its sign to report direction. When scrolling goes idle, snapHelper finds the
 * settled page. Attach and detach callbacks arrive only after this object is added to the
 * RecyclerView as a child-attach listener.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class VideoTemplateDetailLayoutManager(context: Context) :
    LinearLayoutManager(context),
    RecyclerView.OnChildAttachStateChangeListener {

    var snapHelper: PagerSnapHelper? = null
    var pageSelectedListener: ((position: Int, isLast: Boolean) -> Unit)? = null
    var scrollDy = 0
    var detachListener: ((isNext: Boolean, position: Int) -> Unit)? = null

    /**
     * View滑动Attached的时候被调用
     * @param view
     */
    override fun onChildViewAttachedToWindow(view: View) {
        // Both branches pass true as isLast, so an attached page is always reported as last,
        // whatever the direction.
        if (scrollDy > 0) {
            pageSelectedListener?.invoke(getPosition(view), true)
        } else {
            pageSelectedListener?.invoke(getPosition(view), true)
        }
    }

    /**
     * View滑动Detached的时候被调用
     * @param view
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        // A zero delta counts as forward, so isNext is true unless the last scroll moved upward.
        if (scrollDy >= 0) {
            detachListener?.invoke(true, getPosition(view))
        } else {
            detachListener?.invoke(false, getPosition(view))
        }
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // With no snapHelper, or no snapped view, nothing is reported; for 5 items, settling
            // on position 4 reports isLast true.
            snapHelper?.findSnapView(this)?.let {
                val pos = getPosition(it)
                pageSelectedListener?.invoke(pos, pos == itemCount - 1)
            }
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Stores the requested delta, not the amount super actually scrolls, so at the list ends
        // the sign still follows the finger.
        scrollDy = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }


}
