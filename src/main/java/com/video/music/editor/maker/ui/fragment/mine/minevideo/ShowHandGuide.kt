/*
 * Shows a first-use guide over the video list: a dimmed GuideTouchView overlay that highlights
 * binding.viewGuide, plus a hand HandGuidePopup placed next to the target view. Both are stored on
 * the fragment, so the now non-null guideTouchView is what stops GlobalLayoutWatcher from showing
 * the guide again. The click and dismiss callbacks also close both views through those fields.
 * Showing, tapping and dismissing each send a different GuideReport action.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.GuideTouchView
import com.video.music.editor.maker.ui.view.HandGuidePopup
import com.video.music.editor.maker.ui.view.YoloTextView
import com.video.music.editor.maker.util.RtlChecker
import com.bribeza.video.repository.util.report.GuideReport

internal fun showHandGuide(
    fragment: MineVideoFragment,
    location: IntArray,
    targetView: View,
    activity: FragmentActivity
) {
    GuideReport.reportGuide(GuideReport.GuideType.CODE_2, GuideReport.GuideAction.CODE_10)
    val guideView =
        View.inflate(fragment.activity, R.layout.view_mine_video_list_guid, null)
    val guideHint: YoloTextView = guideView.findViewById(R.id.iv_guide_hint)!!

    // The hint is pushed below the target, with top margin = location[1] + target height + 10dp,
    // e.g. 400 + 120 + 30 (10dp at density 3) = 550px.
    val guideParams = guideHint.layoutParams as ConstraintLayout.LayoutParams
    guideParams.setMargins(
        0,
        location[1] + targetView.height + SizeUtils.dp2px(10f),
        0,
        0
    )
    guideHint.layoutParams = guideParams
    fragment.guideTouchView = GuideTouchView.Builder(activity)
        .setTargetView(fragment.binding.viewGuide)
        .setCustomGuideView(guideView)
        .setTextGuideView(TextView(fragment.activity))
        .setShape(GuideTouchView.MyShape.RECTANGULAR)
        .setRadiusOne(20)
        .setDirection(GuideTouchView.Direction.TOP)
        .setContain(true)
        .setOnclickListener(object : GuideTouchView.OnGuideClickListener {
            // A tap on the highlight closes the overlay and popup, then forwards the tap by
            // calling performClick on targetView.
            override fun onGuideClick() {
                // Any exception in these steps is caught and dropped.
                runCatching {
                    GuideReport.reportGuide(GuideReport.GuideType.CODE_2, GuideReport.GuideAction.CODE_11)
                    fragment.binding.viewGuide.visibility = View.GONE
                    fragment.guideTouchView?.hide()
                    fragment.guidePopup?.dismiss()
                    targetView.performClick()
                }
            }
        })
        .setBgColor(ContextCompat.getColor(activity, R.color.color_black_40))
        .build()
    fragment.guideTouchView?.setCanClickOutSide(true)
    fragment.guideTouchView?.show()
    fragment.binding.viewGuide.visibility = View.VISIBLE
    // Dismissal reports a different action code and clears the same views as a click, but does not
    // forward anything to targetView.
    fragment.guideTouchView?.setOnDisMissListener {
        runCatching {
            GuideReport.reportGuide(GuideReport.GuideType.CODE_2, GuideReport.GuideAction.CODE_12)
            fragment.binding.viewGuide.visibility = View.GONE
            fragment.guidePopup?.dismiss()
            fragment.guideTouchView?.hide()
        }
    }
    // Both branches anchor end|bottom to viewGuide with offsetY = target height - 90dp. Only
    // offsetX differs: the full target width in RTL, and the width minus 40dp otherwise.
    fragment.guidePopup = HandGuidePopup(guideView.context, R.layout.popup_list_hand_guide, false)
        .apply {
        if (RtlChecker.isRtl()) {
            showPopupWindow(fragment.binding.viewGuide)
            setPopupGravity(Gravity.END or Gravity.BOTTOM)
            setOffsetX(targetView.width)
            setOffsetY(targetView.height - SizeUtils.dp2px(90f))
        } else {
            showPopupWindow(fragment.binding.viewGuide)
            setPopupGravity(Gravity.END or Gravity.BOTTOM)
            setOffsetX(targetView.width -  SizeUtils.dp2px(40f))
            setOffsetY(targetView.height  - SizeUtils.dp2px(90f))
        }
    }
}
