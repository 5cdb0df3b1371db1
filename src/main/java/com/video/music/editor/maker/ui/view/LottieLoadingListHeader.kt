/*
 * Variant of the Lottie pull-to-refresh header in which the hint text uses a gradient and a
 * successful finish swaps the animation for a fade of the header frame. As in the other header,
 * onReleased restarts the animation and records its fraction in animeProgress. onFinish turns that
 * fraction into a delay before the fade starts. The refresh layout then waits for that delay plus
 * the fade.
 */
package com.video.music.editor.maker.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.video.music.editor.maker.R
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

class LottieLoadingListHeader(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {
    private var loading: LottieAnimationView? = null

    private var flHead: FrameLayout? = null
    private var tvHint: NunitoTextView? = null

    constructor(context: Context) : this(context, null, 0)

    fun setHintValue(value: String) {
        tvHint?.text = value
    }

    var animeProgress = 0f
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
        // The hint text is drawn with a gradient between two color resources.
        tvHint?.setGradientColor(ContextCompat.getColor(context,R.color.color_A738FF), ContextCompat.getColor(context,R.color.color_544BFF))
    }

    override fun getView(): View {
        return this
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (success) {
            isNeedFinishAnime = true
            // For example, with animeProgress 0.5 the delay is (0.5 * 1333).roundToInt() = 667 ms,
            // and the method returns 1967 ms.
            val delay = ((1f - animeProgress) * 1333).roundToInt()
            // After the delay the animation is hidden and the header frame fades from alpha 0 to 1
            // over 1000 ms. 200 ms after that fade ends, the frame drops back to alpha 0 and the
            // finish flag is cleared.
            postDelayed({
                loading?.visibility = GONE

                val set = AnimatorSet()
               val anim =  ObjectAnimator.ofFloat(flHead, "alpha", 0f,1f)
                anim.duration = 1000
                set.play(anim)
                set.addListener(object : AnimatorListenerAdapter(){
                    override fun onAnimationEnd(animation: Animator) {
                       postDelayed({
                           flHead?.setAlpha(0f)
                           isNeedFinishAnime = false
                       },200)
                    }
                })
                set.start()
            }, delay.toLong())
            // The returned wait covers the delay, the 1000 ms fade and the 200 ms hold, with 100
            // ms to spare.
            return delay+ 1300
        }else{
            // A failed refresh moves the animation to its last frame, stops it at once and returns
            // 0.
            isNeedFinishAnime = false
            loading?.progress = 1f
            loading?.cancelAnimation()
        }
        return 0
    }


    override fun onMoving(
        isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        if (isDragging) {
            // This makes the animation visible again at the next drag after a successful finish
            // hid it.
            loading?.visibility = VISIBLE
            val scale = offset * 1f / height
            val percent = Math.min(1f, scale.absoluteValue)
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onReleased(refreshLayout, height, maxDragHeight)
        this.loading?.cancelAnimation()
        this.loading?.progress = 1f
        // Clearing old listeners keeps repeated releases from stacking update listeners that all
        // write animeProgress.
        this.loading?.removeAllUpdateListeners()
        this.loading?.removeAllAnimatorListeners()
        this.loading?.addAnimatorUpdateListener {
            animeProgress = it.animatedFraction

            // Unlike the other header, this flag is not reset in onReleased. It is cleared only by
            // onFinish, either in the failure branch or after the fade.
            if (isNeedFinishAnime && it.animatedFraction == 1f) {
                this.loading?.cancelAnimation()
            }
        }
        this.loading?.playAnimation()
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight)
    }


}
