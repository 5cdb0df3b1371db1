/*
 * Waits 300 ms, then on the main thread shows a touch guide over the activity's guide view and a
 * hand-pointer popup beside it. The inflated layout supplies the skip button, the touchable hint
 * and the arrow. The GuideTouchView highlights binding.viewGuide, sends taps to
 * GuideActionListener together with targetView, and sends dismissal to GuideHideAction. The new
 * guide and popup are stored in the activity's guideView and videoPopup fields, and the guide is
 * then recorded as shown.
 */
package com.video.music.editor.maker.ui.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.GuideTouchView
import com.video.music.editor.maker.ui.view.HandGuidePopup
import com.video.music.editor.maker.ui.view.NunitoTextView
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.util.report.GuideReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun VideoTemplateDetailListActivity.showGuideAfterDelay(targetView: View) {
    // The delay comes first; withContext then runs all view work on the main thread, whatever
    // dispatcher the caller is using.
    delay(300)
    withContext(Dispatchers.Main) {
        GuideReport.reportGuide(GuideReport.GuideType.CODE_1, GuideReport.GuideAction.CODE_10)
        val guideView = View.inflate(this@showGuideAfterDelay, R.layout.view_videocard_detail_guid, null)
        // The guide layout and the highlighted view get the same bottom padding of notchHeight, so
        // both are offset by the same amount.
        guideView?.setPadding(0, 0, 0, notchHeight)
        binding.viewGuide.setPadding(0, 0, 0, notchHeight)
        val btnSkip = guideView.findViewById<ConstraintLayout>(R.id.btn_skip)!!
        val ivGuideHint = guideView.findViewById<NunitoTextView>(R.id.iv_guide_hint)!!
        val ivArrow = guideView.findViewById<AppCompatImageView>(R.id.iv_arrow)!!
        val layoutParams: ConstraintLayout.LayoutParams = ivArrow.layoutParams as ConstraintLayout.LayoutParams
        // Puts the arrow's start margin at half the display width, for example 540 px on a display
        // 1080 px wide.
        layoutParams.marginStart = (resources.displayMetrics.widthPixels / 2)
        this@showGuideAfterDelay.guideView = GuideTouchView(this@showGuideAfterDelay, null)
        this@showGuideAfterDelay.guideView?.apply {
            setTargetView(binding.viewGuide)
            setCustomGuideView(guideView)
            setTextGuideView(TextView(this@showGuideAfterDelay))
            setShape(GuideTouchView.MyShape.RECTANGULAR)
            setRadiusOne(24)
            setTouchView(ivGuideHint)
            setDirection(GuideTouchView.Direction.TOP)
            setContain(true)
            setSkipButton(btnSkip)
            // The listener receives the activity and targetView, while the dismiss callback
            // receives only the activity.
            setOnclickListener(GuideActionListener(this@showGuideAfterDelay, targetView))
            setOnDisMissListener(GuideHideAction(this@showGuideAfterDelay)::invoke)
            setBgColor(ContextCompat.getColor(this@showGuideAfterDelay, R.color.color_black_40))
            show()
        }
        videoPopup = HandGuidePopup(guideView.context, R.layout.popup_video_detail_hand_guide, false)
        videoPopup?.showPopupWindow(binding.viewGuide)

        // The offsets are set after showPopupWindow. For a target 1080 px wide and 1500 px tall,
        // offsetX is 1080 minus dp2px(100) and offsetY is the screen height minus 1500.
        videoPopup?.offsetX = (targetView.width - SizeUtils.dp2px(100f))
        videoPopup?.offsetY = (ScreenUtils.getScreenHeight() - targetView.height)
        // This flag is set only after both the guide and the popup have been shown.
        HallNearbyCoercing.setVideoDetailGuideShown()
    }
}
