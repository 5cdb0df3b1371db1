/*
 * Runs a timed hint sequence on MainActivity's ivExportSuccessGuideHint as a suspend function of a
 * CoroutineScope. It switches to the main thread for each view change. The sequence waits 500 ms,
 * records the guide flags and animates the hint in, then waits 300 ms. It then starts a vertical
 * bounce, waits 5000 ms and hides the hint.
 */
package com.video.music.editor.maker.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.video.music.editor.maker.R
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

    /** Shows the export-success guide hint, bounces it, then hides it after a few seconds. */
    internal class ShowMyVideoGuideAction(private val activity: MainActivity) :
        suspend (CoroutineScope) -> Unit {
        /**
         * The scope argument is unused; the delays run in the caller's coroutine, and runCatching
         * discards any exception thrown along the way.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            runCatching {
                delay(500)

                withContext(Dispatchers.Main) {
                    // Both HallNearbyCoercing flags are set in the same main-thread block, just
                    // before the hint becomes visible.
                    HallNearbyCoercing.setShowMineVideoListGuide()
                    HallNearbyCoercing.setMineVideoTabGuideShown()
                    activity.binding.ivExportSuccessGuideHint.visibility =
                        View.VISIBLE
                    val animationShow = AnimationUtils.loadAnimation(
                        activity, R.anim.anime_show_main_tab_guide
                    )
                    activity.binding.ivExportSuccessGuideHint.startAnimation(animationShow)
                }
                delay(300)
                withContext(Dispatchers.Main) {
                    val animatorY1 =
                        ObjectAnimator.ofFloat(
                            activity.binding.ivExportSuccessGuideHint,
                            "translationY",
                            0f,
                            5f,
                            0f
                        )
                    val animatorY2 = ObjectAnimator.ofFloat(
                        activity.binding.ivExportSuccessGuideHint,
                        "translationY",
                        0f,
                        -10f,
                        0f
                    )
                    animatorY1.duration = 900
                    animatorY2.duration = 900
                    animatorY1.interpolator = LinearInterpolator()
                    animatorY2.interpolator = LinearInterpolator()
                    // A repeatCount of 10 gives 11 passes, so each animator runs 11 × 900 = 9900
                    // ms.
                    animatorY1.repeatCount = 10
                    animatorY2.repeatCount = 10
                    val animatorSet = AnimatorSet()
                    // after() makes animatorY2 start first, moving 10 px up and back; animatorY1
                    // starts when it ends, moving 5 px down and back.
                    animatorSet.play(animatorY1).after(animatorY2)
                    animatorSet.start()
                }
                delay(5000)
                withContext(Dispatchers.Main) {
                    activity.binding.ivExportSuccessGuideHint.clearAnimation()
                    activity.binding.ivExportSuccessGuideHint.visibility = View.GONE
                }
            }
        }
    }
