/*
 * Shows the unlock fragment on the top activity and runs the block when that fragment is
 * destroyed.
 */
package com.video.music.editor.maker.ui.fragment.template

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils

/** 显示解锁提示界面 */
fun showUnlockFragment(self: VideoTemplateDetailItemViewDelegate, block: () -> Unit) {
    // Any exception is swallowed. If the top activity is not a FragmentActivity, nothing is shown
    // and the block never runs.
    runCatching {
        self.viewModel.setLoading(false)
        val activity = ActivityUtils.getTopActivity()
        if (activity is FragmentActivity) {
            val fragment = VideoTemplateUnlockFragment.newInstance()
            activity.supportFragmentManager.beginTransaction()
                .add(
                    fragment,
                    fragment.toString()
                ).commitAllowingStateLoss()
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                UnlockFragmentCallbacks(block, activity),
                true
            )
        }
    }
}
