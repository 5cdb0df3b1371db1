/*
 * Handles the result of the watch-ad dialog. A positive result closes the dialog and pushes 1080
 * into the resolution flow. Anything else goes to the activity's skip handler.
 */
package com.video.music.editor.maker.recorder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import kotlinx.coroutines.launch

/**
 * 广告弹窗结果回调：成功时关闭弹窗并在 CREATED 生命周期内发送分辨率 1080；
 * 否则交给 [RecorderActivity.onResolutionAdSkipped]。
 */
internal class ResolutionDialogResultCallback(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: RecorderActivity
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            // dismissAllowingStateLoss does not throw if the result arrives after the activity has
            // saved its state.
            fragment.dismissAllowingStateLoss()
            // Launched in lifecycleScope, so the emitting coroutine is cancelled when the activity
            // is destroyed.
            activity.lifecycleScope.launch {
                activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    activity.settingViewModel.resolutionFlow.emit(1080)
                }
            }
        } else {
            activity.onResolutionAdSkipped()
        }
    }
}
