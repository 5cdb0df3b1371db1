/*
 * Runs the unlock action at once when the passed flag is true; otherwise it shows a watch-ad
 * dialog and hands the dialog's result to RewardAdResultListener, which receives the same action,
 * delegate and holder. The delegate is marked as showing an ad only after the dialog transaction
 * is committed.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment

internal class RewardAdLauncher(
    private val block: () -> Unit,
    private val activity: Activity,
    private val delegate: VideoTemplateDetailItemViewDelegate,
    private val holder: VideoTemplateDetailItemViewDelegate.ViewHolder
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        when (p1) {
            true -> {
                block.invoke()
            }

            else -> {
                // Activities that are not FragmentActivity get no dialog, and the action is not
                // run.
                if (activity is FragmentActivity) {
                    val fragment = BreakWatchAdDialogFragment.newInstance(
                        activity.getString(R.string.watch_ad_video),
                        "ad_scenes_unlock_template"
                    )
                    // An exception from listener setup or the commit is printed, and the
                    // showing-ad flag stays unset.
                    runCatching {
                        fragment.setResultListener(RewardAdResultListener(fragment, block, delegate, holder))
                        activity.supportFragmentManager.beginTransaction()
                            .add(fragment, fragment.toString())
                            .commitAllowingStateLoss()
                        delegate.setShowingAd(true)
                    }.onFailure {
                        it.printStackTrace()
                    }
                }
            }
        }
    }
}
