/*
 * Runs block at once if a reward was earned. Otherwise it shows a BreakWatchAdDialogFragment for
 * the unlock-download scene, offering another way to go on.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment

internal class VideoRewardCallback(
    private val block: () -> Unit,
    private val activity: VideoTemplateDetailListActivity,
    private val hostActivity: VideoTemplateDetailListActivity,
) : (Boolean) -> Unit {
    override fun invoke(rewardEarned: Boolean) {
        if (rewardEarned) {
            block()
        } else {
            val action = activity.getString(R.string.watch_ad_video)
            val fragment = BreakWatchAdDialogFragment.newInstance(
                action,
                "ad_scenes_unlock_download"
            )
            runCatching {
                // If the user continues, the dialog is dismissed and block runs. If not,
                // showVideoReward is called again with block, so the ad flow starts over.
                fragment.setOnRewardListener { constinue ->
                    if (constinue) {
                        fragment.dismissAllowingStateLoss()
                        block()
                    } else {
                        hostActivity.showVideoReward {
                            block()
                        }
                    }
                }
                // The fragment is committed allowing state loss. If anything fails, the stack
                // trace is printed and block does not run.
                hostActivity.supportFragmentManager.beginTransaction().add(
                    fragment,
                    fragment.toString()
                ).commitAllowingStateLoss()
            }.onFailure(Throwable::printStackTrace)
        }
    }
}
