/*
 * Restarts the shared AnimatorSet one second after it ends, unless it was cancelled; reading the
 * set through the Ref holder lets it be assigned after this listener exists.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.animation.Animator
import android.animation.AnimatorSet
import kotlin.jvm.internal.Ref

class DelayedRestartAnimatorListener(
    private val animatorSetRef: Ref.ObjectRef<AnimatorSet>
) : Animator.AnimatorListener {
    private var cancelled = false

    override fun onAnimationStart(animation: Animator) {
        cancelled = false
    }

    override fun onAnimationEnd(animation: Animator) {
        // cancel() also delivers onAnimationEnd, so this flag keeps a cancelled set from looping
        // again.
        if (cancelled) return
        animatorSetRef.element.startDelay = 1000
        animatorSetRef.element.start()
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationRepeat(animation: Animator) = Unit
}
