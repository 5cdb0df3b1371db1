/*
 * Shows a guide popup on a transparent background that closes on the first touch outside it, then
 * hands that touch to the base popup's default handling.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.view.MotionEvent
import com.video.music.editor.maker.R
import razerdp.basepopup.BasePopupWindow

class VideoDetailGuidePopup(context: Context) : BasePopupWindow(context) {

    init {
        setContentView(R.layout.popup_video_detail_guide)
        setTouchable(false)
        setBackground(0)
    }

    override fun onOutSideTouch(event: MotionEvent?, touchInBackground: Boolean, isPressed: Boolean): Boolean {
        dismiss()
        return  super.onOutSideTouch(event, touchInBackground, isPressed)
    }
}
