/*
 * Shakes the album guide hint vertically through an AnimatorSet of two translationY animators
 * played back to back.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator

private suspend fun TemplatesFragment.AnimateAlbumGuideSuspend() {
        val hint = binding.ivMusicAlbumGuideHint
        val shakeUp = ObjectAnimator.ofFloat(hint, "translationY", 0f, 5f, 0f)
        val shakeDown = ObjectAnimator.ofFloat(hint, "translationY", 0f, -10f, 0f)
        shakeUp.duration = 900
        shakeDown.duration = 900
        shakeUp.interpolator = LinearInterpolator()
        shakeDown.interpolator = LinearInterpolator()
        shakeUp.repeatCount = 10
        shakeDown.repeatCount = 10
        val shake = AnimatorSet()
        // after() starts shakeDown first; each plays 11 passes of 900 ms, so the set lasts about
        // 19.8 s.
        shake.play(shakeUp).after(shakeDown)
        shake.start()
    }
