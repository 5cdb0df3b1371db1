/*
 * A loading indicator that inflates its layout and prepares a looping pulse animation on the inner
 * loadingView at construction, without starting it. startLoading shows the view and runs the
 * animation, and stopLoading hides the view and clears it. Both can be called repeatedly; each
 * startLoading restarts the same animation set.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import com.video.music.editor.maker.R

class LoadingLine constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var animationSet: AnimationSet? = null

    private var loadView: View? = null


    init {
        initView(context)
    }


    private fun initView(context: Context) {
        //初始化布局视图
        val view = LayoutInflater.from(context).inflate(R.layout.view_layout_loadline, null)
        loadView = view.findViewById(R.id.loadingView)
        // The animation is built before the view is added, so startLoading always has a set to
        // run.
        startAnimation()
        addView(view)
    }

    private fun startAnimation() {
        // Scales only horizontally from 30% to full width around the center; the vertical scale
        // stays at 1.
        val revealAnim = ScaleAnimation(
            0.3f,
            1f,
            1f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        // Fades from fully opaque to 20% alpha on each cycle.
        val alphaAnim = AlphaAnimation(
            1f,
            0.2f
        )
        // The infinite repeat count is set on each child, since the set does not repeat them.
        revealAnim.repeatCount = Animation.INFINITE
        alphaAnim.repeatCount = Animation.INFINITE
        animationSet = AnimationSet(true)
        animationSet?.addAnimation(revealAnim)
        animationSet?.addAnimation(alphaAnim)
        // The set's 500 ms duration is applied to both child animations, so scale and fade run in
        // step.
        animationSet?.duration = 500L
    }

    fun startLoading() {
        this.visibility = View.VISIBLE
        loadView?.startAnimation(animationSet)
    }

    fun stopLoading() {
        this.visibility = View.GONE
        loadView?.clearAnimation()
    }


}
