/*
 * Turns an ad attempt's result into the edit fragment's next step: success starts its repeating
 * resolution-ad coroutine, and failure opens a watch-ad dialog whose reward either selects 1080
 * resolution or shows the resolution ad again.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.video.music.editor.maker.R
import kotlinx.coroutines.launch

/**
 * BreakAD 回调处理
 */
class BreakAdCallback(private val fragment: EditTemplateForBFragment) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            fragment.lifecycleScope.launch {
                fragment.showResolutionAdRepeatCoroutine()
            }
        } else {
            try {
                val transaction = fragment.childFragmentManager.beginTransaction()
                val description = fragment.getString(R.string.watchad_video_break_hint)
                // The dialog gets the localized hint and the scene key for the 1080p unlock.
                val dialog = BreakWatchAdDialogFragment.newInstance(description, "ad_scene_unlock_1080p")
                transaction.add(dialog, dialog.toString())
                transaction.commitAllowingStateLoss()
                dialog.setOnRewardListener { value ->
                    if (value) {
                        dialog.dismissAllowingStateLoss()
                        fragment.lifecycleScope.launch {
                            // The emit runs only while the fragment is at least CREATED and is
                            // cancelled once it is destroyed.
                            fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                                fragment.settingViewModel.resolutionFlow.emit(1080)
                            }
                        }
                    } else {
                        fragment.showResolutionAd()
                    }
                }
            } catch (t: Throwable) {
                // A failure while building or committing the dialog is only logged, so no dialog
                // appears.
                t.printStackTrace()
            }
        }
    }
}
