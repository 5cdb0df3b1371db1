/*
 * A SmartRefreshLayout footer that drives a Lottie animation while loading more and can switch to
 * a no-more-data view. A drag moves the animation frame by pull percentage, the start animator
 * plays it, and finish cancels it. setNoMoreData swaps which of the two views is visible.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.video.music.editor.maker.R

class LottieLoadingFooter : SimpleComponent, RefreshFooter {
    private var mNoMoreData = false//是否全部加载完成

    /**
     * Delegates with no attributes and style 0, so initView runs through the three-argument
     * constructor.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(getContext())
    }

    private var loading: LottieAnimationView? = null

    private var noMoreDataView: View? = null

    private fun initView(context: Context) {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_lottie_loading_footer, this)
        loading = contentView
            .findViewById(R.id.lav_loading)

        noMoreDataView = contentView
            .findViewById(R.id.cl_no_more)

    }

    override fun getView(): View {
        return this
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        loading?.cancelAnimation()
        // Once no more data is set, it returns 0 instead of the base class value.
        return if (!mNoMoreData) super.onFinish(refreshLayout, success) else 0
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        if (isDragging) {
            // Only a user drag moves the frame: a pull of 0.5 shows the halfway frame, while
            // release movement leaves it as is.
            loading?.progress = percent
        }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        loading?.playAnimation()
        super.onStartAnimator(refreshLayout, height, maxDragHeight)
    }

    /**
     * @param noMoreData true mNoMoreData 隐藏动画，否则，显示动画
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Visibility only changes when the value changes, so repeated calls with the same value do
        // nothing.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData
            this.loading?.visibility = if (noMoreData) GONE else VISIBLE
            this.noMoreDataView?.visibility = if (noMoreData) VISIBLE else GONE
        }
        // Always reports true, including when nothing changed.
        return true
    }
}
