/*
 * Closes the guide without acting on the anchor. It repeats GuideActionListener's hiding steps but
 * reports CODE_12 and forwards no click.
 */
package com.video.music.editor.maker.ui.activity

import android.view.View
import com.bribeza.video.repository.util.report.GuideReport

internal class GuideHideAction(
    private val activity: VideoTemplateDetailListActivity
) : () -> Unit {
    override fun invoke() {
        // An exception here is dropped and leaves the later hide steps undone.
        activity.runCatching {
            GuideReport.reportGuide(GuideReport.GuideType.CODE_1, GuideReport.GuideAction.CODE_12)
            binding.viewGuide.visibility = View.GONE
            activity.guideView?.hide()
            activity.videoPopup?.dismiss()
        }
    }
}
