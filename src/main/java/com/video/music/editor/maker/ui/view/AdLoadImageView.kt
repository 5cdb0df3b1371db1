/*
 * Shows a spinning icon while an ad loads. The first call builds an endless rotation and starts
 * it; later calls resume the paused set. Pausing keeps the current angle. Detaching cancels the
 * set, drops it and resets the first-run flag.
 */
package com.video.music.editor.maker.ui.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatImageView

class AdLoadImageView : AppCompatImageView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mAnimatorSet = AnimatorSet()
    }

    private var mAnimatorSet: AnimatorSet? = null
    /**
     * Chooses between building and starting the rotation and resuming a paused one.
     */
    private var isFirstOpen: Boolean = true

    //开始加载广告动画
    fun showLoadAdAnime() {
        if (isFirstOpen) {
            isFirstOpen = false
            val mRotate = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f)
            // One full turn every 600 ms at even speed, repeating without end.
            mRotate.duration = 600
            mRotate.interpolator = LinearInterpolator()
            mRotate.repeatCount = ObjectAnimator.INFINITE
            mAnimatorSet?.play(mRotate)
            mAnimatorSet?.start()
        } else{
            mAnimatorSet?.resume()
        }
    }

    //停止广告加载动画，
    fun closeLoadAdAnime() {
        mAnimatorSet?.pause()
    }

    //取消播放动画
    fun cancelAnime() {
        mAnimatorSet?.cancel()
        this.clearAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAnimatorSet?.cancel()
        mAnimatorSet = null
        isFirstOpen = true
    }
}
