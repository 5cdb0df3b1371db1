/*
 * Handles a tap on the guide overlay. It reports guide action CODE_11, hides the guide view, the
 * guide and the popup, and then replays the tap on the anchor.
 */
package com.video.music.editor.maker.ui.activity

import android.view.View
import com.video.music.editor.maker.ui.view.GuideTouchView
import com.bribeza.video.repository.util.report.GuideReport

// Hides the guide and forwards the touch to the anchor view.
internal class GuideActionListener(
    private val activity: VideoTemplateDetailListActivity,
    private val anchor: View
) : GuideTouchView.OnGuideClickListener {
    override fun onGuideClick() {
        // runCatching swallows any exception, so a failing step silently skips the steps after it,
        // including the anchor click.
        activity.runCatching {
            GuideReport.reportGuide(GuideReport.GuideType.CODE_1, GuideReport.GuideAction.CODE_11)
            binding.viewGuide.visibility = View.GONE
            activity.guideView?.hide()
            activity.videoPopup?.dismiss()
            anchor.performClick()
        }
    }
}
