/*
 * Function object that hides the templates screen's guide: it reports guide action CODE_12, then
 * hides both the viewGuide view and the fragment's guideView.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.view.View
import com.bribeza.video.repository.util.report.GuideReport

class GuideHideAction(private val fragment: TemplatesFragment):Function0<Unit> {
    override fun invoke() {
        hideGuide()
    }
    private fun hideGuide(){
        // Any exception from the report or the hiding is swallowed, so invoking this never throws
        // to its caller.
        kotlin.runCatching {
            GuideReport.reportGuide(GuideReport.GuideType.CODE_0,GuideReport.GuideAction.CODE_12)
            with(fragment.binding){
                viewGuide.visibility = View.GONE
                fragment.guideView?.hide()
            }
        }
    }

}
