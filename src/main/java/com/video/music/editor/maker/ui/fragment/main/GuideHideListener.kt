/*
 * Reacts to the guide touch view being dismissed by reporting CODE_11, hiding the guide overlay
 * and then clicking the wrapped view.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.view.View
import com.video.music.editor.maker.ui.view.GuideTouchView
import com.bribeza.video.repository.util.report.GuideReport

class GuideHideListener(private val fragment: TemplatesFragment,val view:View): GuideTouchView.OnHideListener {
    override fun onHide() {
        kotlin.runCatching {
            GuideReport.reportGuide(GuideReport.GuideType.CODE_0,GuideReport.GuideAction.CODE_11)
            with(fragment.binding){
                viewGuide.visibility = View.GONE
                fragment.guideView?.hide()

                // Forwards the dismissing tap to the view underneath, so the guided control acts
                // as if it were tapped directly.
                view.performClick()
            }
        }
    }

}
