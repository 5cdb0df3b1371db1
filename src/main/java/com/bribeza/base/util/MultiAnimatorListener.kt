/*
 * Forwards each of the four animator callbacks to its own action given at construction;
 * addOnAnimatorListener builds one, with no-op defaults for actions not given.
 */
package com.bribeza.base.util

import android.animation.Animator

class MultiAnimatorListener constructor(
    private val onStartAction: (animator: Animator) -> Unit,
    private val onEndAction: (animator: Animator) -> Unit,
    private val onCancelAction: (animator: Animator) -> Unit,
    private val onRepeatAction: (animator: Animator) -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
        onRepeatAction(animator)
    }

    override fun onAnimationEnd(animator: Animator) {
        onEndAction(animator)
    }

    /**
     * Android calls cancel before end, so a cancelled animation runs onCancelAction and then
     * onEndAction.
     */
    override fun onAnimationCancel(animator: Animator) {
        onCancelAction(animator)
    }

    override fun onAnimationStart(animator: Animator) {
        onStartAction(animator)
    }
}
