/*
 * Pull-to-refresh header for the SmartRefreshLayout library, with a Lottie animation and a hint
 * text view. Dragging shows the animation, and releasing restarts it. A successful finish makes
 * the animation stop at its end. onReleased installs the listener that fills animeProgress, and
 * onFinish reads animeProgress to size the finish delay.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.video.music.editor.maker.R
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

class LottieLoadingHeader(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {
    private var loading: LottieAnimationView? = null

    private var flHead: FrameLayout? = null
    private var tvHint: NunitoTextView? = null

    constructor(context: Context) : this(context, null, 0)

    fun setHintValue(value: String) {
        tvHint?.text = value
    }

    /**
     * Last animatedFraction reported by the listener from onReleased, between 0 and 1. It stays 0
     * until that listener first fires.
     */
    var animeProgress = 0f
    /**
     * A successful onFinish sets this flag and onReleased clears it. While it is true, the update
     * listener cancels the animation once its fraction reaches 1.
     */
    var isNeedFinishAnime = false


    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.layout_lottie_loading_header, this);
        loading = inflate.findViewById(R.id.lav_loading);
        flHead = inflate.findViewById(R.id.fl_header);
        tvHint = inflate.findViewById(R.id.tv_hint);
        tvHint?.textType = 1
    }

    override fun getView(): View {
        return this
    }

    /**
     * The returned milliseconds scale with the part of the animation not yet played. For example,
     * with animeProgress 0.25 the result is (0.75 * 1333).roundToInt() = 1000. A failed refresh
     * returns 0 and does not touch the animation.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (success) {
            isNeedFinishAnime = true
            return ((1f - animeProgress) * 1333).roundToInt()
        }
        return 0
    }


    override fun onMoving(
        isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        if (isDragging) {
            loading?.visibility = VISIBLE
            val scale = offset * 1f / height
            val percent = Math.min(1f, scale.absoluteValue)
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onReleased(refreshLayout, height, maxDragHeight)
        // The animation is cancelled and its listeners cleared before a new one is added, so
        // repeated releases never stack update listeners.
        this.loading?.cancelAnimation()
        this.loading?.progress = 1f
        this.loading?.removeAllUpdateListeners()
        this.loading?.removeAllAnimatorListeners()
        this.loading?.addAnimatorUpdateListener {
            animeProgress = it.animatedFraction
            if (isNeedFinishAnime && it.animatedFraction == 1f) {
                this.loading?.cancelAnimation()
            }
        }
        // Clearing the flag before playback keeps a finish request left over from the previous
        // refresh from stopping this run.
        isNeedFinishAnime = false
        this.loading?.playAnimation()
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight)
    }


    companion object {
        const val TYPE_UP_TO_DOWN = 0

        const val TYPE_DOWN_TO_UP = 1
    }
}
