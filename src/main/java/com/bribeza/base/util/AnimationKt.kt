package com.bribeza.base.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Scales this view on both axes at once; the set's duration overrides each child's own.
 */
fun View.scaleAnimator(
    duration: Long, startScaleX: Float,
    targetScaleX: Float, startScaleY: Float, targetScaleY: Float
): AnimatorSet {
    val scaleXAnimator =
        ObjectAnimator.ofFloat(this, "scaleX", startScaleX, targetScaleX)
    val scaleYAnimator =
        ObjectAnimator.ofFloat(this, "scaleY", startScaleY, targetScaleY)
    return AnimatorSet().apply {
        playTogether(scaleXAnimator, scaleYAnimator)
        this.duration = duration
    }
}

/**
 * Only onAnimationStart runs action; the returned listener can be passed to removeListener to
 * detach it.
 */
inline fun AnimatorSet.doOnStart(crossinline action: (animator: Animator) -> Unit): Animator.AnimatorListener {
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {
            action(animator)
        }
    }
    addListener(listener)
    return listener
}

/**
 * Add an action which will be invoked when the animation has ended.
 *
 * @return the [Animator.AnimatorListener] added to the Animator
 */
inline fun AnimatorSet.doOnEnd(crossinline action: (animator: Animator) -> Unit):
    Animator.AnimatorListener {
    // Runs for both normal completion and after cancel, since the framework calls end after
    // cancel.
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {
            action(animator)
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
    }
    addListener(listener)
    return listener
}

/**
 * Add an action which will be invoked when the animation has been cancelled.
 *
 * @return the [Animator.AnimatorListener] added to the Animator
 */
inline fun AnimatorSet.doOnCancel(crossinline action: (animator: Animator) -> Unit):
    Animator.AnimatorListener {
    // When cancelled, onAnimationEnd follows this, so pair with doOnEnd carefully to avoid
    // handling twice.
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {
            action(animator)
        }

        override fun onAnimationStart(animator: Animator) {}
    }
    addListener(listener)
    return listener
}

/**
 * Add an action which will be invoked when the animation has repeated.
 *
 * @return the [Animator.AnimatorListener] added to the Animator
 */
inline fun AnimatorSet.doOnRepeat(crossinline action: (animator: Animator) -> Unit):
    Animator.AnimatorListener {
    // The framework never calls repeat for an AnimatorSet, so action is not expected to run here.
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
            action(animator)
        }

        override fun onAnimationEnd(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
    }
    addListener(listener)
    return listener
}

/**
 * Add actions which will be invoked when the animation starts, ends, is cancelled or repeats.
 *
 * @return the [Animator.AnimatorListener] added to the Animator
 */
inline fun AnimatorSet.addOnAnimatorListener(
    noinline onAnimationStart: (animator: Animator) -> Unit = {},
    noinline onAnimationEnd: (animator: Animator) -> Unit = {},
    noinline onAnimationCancel: (animator: Animator) -> Unit = {},
    noinline onAnimationRepeat: (animator: Animator) -> Unit = {}
): Animator.AnimatorListener {
    // Lambdas are noinline because they are stored in MultiAnimatorListener rather than called
    // inline.
    val listener = MultiAnimatorListener(onAnimationStart, onAnimationEnd, onAnimationCancel, onAnimationRepeat)
    addListener(listener)
    return listener
}
