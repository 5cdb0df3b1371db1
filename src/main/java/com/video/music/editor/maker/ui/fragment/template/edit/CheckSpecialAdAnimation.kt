package com.video.music.editor.maker.ui.fragment.template.edit

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import com.video.music.editor.maker.R

/** Attach progress animator and listeners. */
internal fun PreExportFragment.animateCheckSpecialAd() {
        progressAnimator.interpolator = DecelerateInterpolator()
        progressAnimator.addUpdateListener { it: ValueAnimator ->
            if (it.animatedValue.toString().toDouble() / 10 >= 99) {
                if (exportCompleted) {
                    binding.tvProgress.text = "100%"
                    binding.squareProgress.progress = 1000
                    // Removing the update listeners stops this callback from running again, so
                    // goToResult runs once. Removing the listeners also drops the end listener, so
                    // the export is not marked as a background one on this path.
                    progressAnimator.removeAllListeners()
                    progressAnimator.removeAllUpdateListeners()
                    goToResult()
                } else {
                    binding.tvProgress.text = "99%"
                    binding.squareProgress.progress = 990
                }
            } else {
                // Beyond the halfway point, and only for a TYPE_THIRD export, the HD export
                // hint is shown.
                if (it.animatedValue.toString().toDouble() / 10 >= 50 && exportType == PreExportFragment.TYPE_THIRD) {
                    binding.tvExportHint.text = getString(R.string.exporting_hd_video)
                }
                if (exportCompleted) {
                    binding.tvProgress.text = "100%"
                    binding.squareProgress.progress = 1000
                    progressAnimator.removeAllListeners()
                    progressAnimator.removeAllUpdateListeners()
                    goToResult()
                } else {
                    binding.tvProgress.text = "${Math.round(it.animatedValue.toString().toDouble() / 10)}%"
                    // Progress takes the raw value in tenths, for example 437 fills 43.7% of the
                    // bar, while the text rounds it to 44%.
                    binding.squareProgress.progress = it.animatedValue.toString().toInt()
                }
            }
        }
        progressAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) {
                // This runs when the animator reaches its end before the export has finished, or
                // when it is cancelled while its listeners are still attached; the export's end
                // then opens the result itself.
                backgroundExport = true
            }
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })

        progressAnimator.start()
    }
