/*
 * Starts the animator from progressAnimator() and maps its value, on a 0-1000 scale, to the
 * percent label and the square progress bar. Progress holds at 99% until exportFinished is set.
 * The next update then shows 100%, detaches the listeners and calls finishExportAnimation.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import com.video.music.editor.maker.R

internal fun CameraExportFragment.startSpecialAdAnimation() {
    progressAnimator().interpolator = DecelerateInterpolator()
    progressAnimator().addUpdateListener { animation ->
        updateExportProgress(animation)
    }
    progressAnimator().addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            // Android also calls this after cancel, so the flag covers both endings.
            animationEnded = true
        }
    })
    progressAnimator().start()
}

// The animated value runs up to 1000; shown as a percentage it is divided by 10.
internal fun CameraExportFragment.updateExportProgress(animation: ValueAnimator) {
    val value = animation.animatedValue.toString()
    // From 990 (99%) upward, for example 992, the display is capped instead of following the
    // animator.
    if (value.toDouble() / 10.0 >= 99) {
        if (exportFinished) {
            binding.tvPercent.text = "100%"
            binding.squareProgress.setProgress(1000)
            // Dropping the listeners stops later updates from calling finishExportAnimation again.
            progressAnimator().removeAllListeners()
            progressAnimator().removeAllUpdateListeners()
            finishExportAnimation()
        } else {
            binding.tvPercent.text = "99%"
            binding.squareProgress.setProgress(990)
        }
    } else {
        // Once progress passes 50% while exportStage is 3, the tip switches to the HD export
        // message.
        if (animation.animatedValue.toString()
                .toDouble() / 10.0 >= 50 && exportStage == 3
        ) {
            binding.tvTip.text = getString(R.string.exporting_hd_video)
        }
        if (exportFinished) {
            binding.tvPercent.text = "100%"
            binding.squareProgress.setProgress(1000)
            progressAnimator().removeAllListeners()
            progressAnimator().removeAllUpdateListeners()
            finishExportAnimation()
        } else {
            binding.tvPercent.text =
                "${Math.round(animation.animatedValue.toString().toDouble() / 10.0)}%"
            binding.squareProgress.setProgress(animation.animatedValue.toString().toInt())
        }
    }
}
