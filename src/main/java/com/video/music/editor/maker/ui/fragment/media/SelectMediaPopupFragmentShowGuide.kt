/*
 * Shows an onboarding overlay for SelectMediaPopupFragment: a dimmed GuideView that highlights
 * target views, followed by a hand-gesture popup anchored to popupAnchorView. Which highlight
 * layout is used depends on whether the view model returns a non-empty template response. Clicking
 * the overlay calls hideGuide, which hides only guideView.
 */
package com.video.music.editor.maker.ui.fragment.media

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.GuideView
import com.video.music.editor.maker.ui.view.HandGuidePopup
import com.video.music.editor.maker.util.RtlUtil
import com.bribeza.video.repository.data.reponse.template.TemplateUtils

/**
 * The activity parameter supplies the colors and the else-branch GuideView, while the first branch
 * uses the fragment's own activity property.
 */
private fun SelectMediaPopupFragment.showGuide(activity: FragmentActivity) {
    val customGuide =
        View.inflate(this@showGuide.activity, R.layout.view_select_img_guid, null)
    if (customGuide != null) {
        // Bottom padding of bottomInset() lifts the custom guide content by that inset;
        // targetTwoView gets the same padding.
        customGuide.setPadding(0, 0, 0, bottomInset())
    }

    binding.targetTwoView.setPadding(0, 0, 0, bottomInset())

    val myListTemplateResponse = viewModel.templateResponse()
    // A non-empty template highlights both targets with the custom layout; otherwise only
    // targetView is highlighted, shifted down by its layout width.
    if ((myListTemplateResponse != null) && !TemplateUtils.isEmptyTemplate(
            myListTemplateResponse
        )
    ) {
        guideView = GuideView(this@showGuide.activity)
        guideView?.apply {
            setTargetView(binding.targetView)
            setTargetTwoView(binding.targetTwoView)
            setCustomGuideView(customGuide)
            setTextGuideView(TextView(this@showGuide.activity))
            setShape(GuideView.MyShape.RECTANGULAR)
            setRadiusOne(1)
            setDirection(GuideView.Direction.TOP)
            setContain(true)
            setOnclickListener {
                hideGuide()
            }
            setBgColor(ContextCompat.getColor(activity, R.color.color_black_70))
            setClickInfo()
        }
    } else {
        guideView = GuideView(activity)
        guideView?.apply {
            setTargetView(binding.targetView)
            setTextGuideView(TextView(this@showGuide.activity))
            setOffsetX(0)
            setOffsetY(binding.targetView.layoutParams.width)
            setShape(GuideView.MyShape.RECTANGULAR)
            setRadiusOne(1)
            setDirection(GuideView.Direction.TOP)
            setContain(true)
            setOnclickListener {
                hideGuide()
            }
            setBgColor(ContextCompat.getColor(activity, R.color.color_black_70))
            setClickInfo()
        }
    }

    guideView?.show()

    handGuidePopup =
        HandGuidePopup(
            ((customGuide.context)),
            R.layout.popup_hand_guide,
            false
        )

    handGuidePopup?.showPopupWindow(binding.popupAnchorView)
    handGuidePopup?.setPopupGravity(Gravity.START or Gravity.BOTTOM)

    // In RTL the popup gets no horizontal offset; otherwise it moves 40dp toward the start, e.g.
    // -80 px at density 2, while Y is always +80dp.
    if (RtlUtil.isRtl()) {
        handGuidePopup?.setOffsetX(0)
    } else {
        handGuidePopup?.setOffsetX(SizeUtils.dp2px(40f) * -1)
    }

    handGuidePopup?.setOffsetY(SizeUtils.dp2px(80f))

}
private fun SelectMediaPopupFragment.hideGuide() {
    // Any exception thrown by hide() is caught and discarded.
    kotlin.runCatching {
        guideView?.hide()
    }
}
