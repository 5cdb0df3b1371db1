/*
 * Shows the first-use guide for the template list. After a 500 ms delay it switches to the main
 * thread, reports the show event, inflates the guide layout, places its hint below the target and
 * builds a GuideTouchView over binding.viewGuide. The guide and a hand popup are stored in
 * fragment.guideView and fragment.popupWindow, and both the click and dismiss handlers read these
 * back to tear everything down. It must be called from a coroutine, and the delay runs on the
 * caller's dispatcher.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ConvertUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.GuideTouchView
import com.video.music.editor.maker.ui.view.HandGuidePopup
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.bribeza.video.repository.util.report.GuideReport
import com.bribeza.yolohttp.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showGuideAfterDelay(
    activity: FragmentActivity,
    wh: IntArray,
    targetView: View,
    fragment: VideoTemplateListFragment
) {
    kotlinx.coroutines.delay(500)
    withContext(Dispatchers.Main) {
        GuideReport.reportGuide(GuideReport.GuideType.CODE_0, GuideReport.GuideAction.CODE_10)
        val guide = View.inflate(
            activity,
            R.layout.view_mian_list_guid,
            null
        )

        val btnSkip = guide.requireViewById<ConstraintLayout>(R.id.btn_skip)
        val leftRec = guide.requireViewById<NunitoTextView>(R.id.iv_guide_hint)

        val layoutParams = leftRec.layoutParams as ConstraintLayout.LayoutParams
        // The top margin is wh[1] plus the target's height plus 23dp; for example, wh[1]=400,
        // height 300 and 23dp=46 px at density 2 give 746 px, which puts the hint just under the
        // target.
        layoutParams.setMargins(
            0,
            wh[1] + targetView.height + ConvertUtils.dp2px(23f),
            0,
            0
        )
        leftRec.layoutParams = layoutParams
        fragment.guideView =
            GuideTouchView.Builder(activity)
                .setTargetView(fragment.binding.viewGuide)
                .setCustomGuideView(guide)
                .setTextGuideView(TextView(activity))
                .setShape(GuideTouchView.MyShape.RECTANGULAR)
                .setTouchView(leftRec)
                .setRadiusOne(10)
                .setDirection(GuideTouchView.Direction.TOP)
                .setContain(true)
                .setOnclickListener {
                    // Tapping the touch view reports the click, hides the overlay and the popup,
                    // then forwards the click to targetView; any exception here is caught and
                    // dropped.
                    runCatching {
                        GuideReport.reportGuide(GuideReport.GuideType.CODE_0, GuideReport.GuideAction.CODE_11)
                        fragment.binding.viewGuide.visibility = View.GONE
                        fragment.guideView?.hide()
                        fragment.popupWindow?.dismiss()
                        targetView.performClick()
                    }
                }
                .setBgColor(ContextCompat.getColor(activity, R.color.color_black_40))
                .build()
        //显示跳过按钮
        val country =
            DeviceInfo.getMcc(activity)
        // A skip button is shown only when the DeviceInfo.getMcc value is one of these three
        // strings; otherwise the guide closes on a tap outside it instead.
        if (listOf("404", "405", "406").indexOf(country) != -1) {
            fragment.guideView?.setSkipButton(btnSkip)
            btnSkip.visibility = View.VISIBLE
        } else {
            fragment.guideView?.setCanClickOutSide(true)
            btnSkip.visibility = View.GONE
        }

        fragment.guideView?.show()
        fragment.binding.viewGuide.visibility = View.VISIBLE
        fragment.guideView?.setOnDisMissListener {
            runCatching {
                GuideReport.reportGuide(GuideReport.GuideType.CODE_0, GuideReport.GuideAction.CODE_12)
                fragment.binding.viewGuide.visibility = View.GONE
                fragment.popupWindow?.dismiss()
                fragment.guideView?.hide()
            }
        }

        // The popup is created after the guide is shown and is anchored to viewGuide; the dismiss
        // handler above reaches it through fragment.popupWindow.
        fragment.popupWindow = HandGuidePopup(
            guide.context,
            R.layout.popup_list_hand_guide, false
        )
        fragment.popupWindow?.showPopupWindow(fragment.binding.viewGuide)
        fragment.popupWindow?.setPopupGravity(Gravity.BOTTOM or Gravity.END)

        // These offsets place the hand near the target's lower end; for example, a target 600 px
        // wide and 400 px tall at density 2 gives x=520 and y=220.
        val x = targetView.width - ConvertUtils.dp2px(40f)
        val y = targetView.height - ConvertUtils.dp2px(90f)
        fragment.popupWindow?.setOffsetX(
            x
        )
        fragment.popupWindow?.setOffsetY(
            y
        )
    }
}
