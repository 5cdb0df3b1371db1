/*
 * Shows a guide popup built from a layout the caller supplies; the popup does not take touches.
 * The constructor flag decides whether outside touches close it. After construction, callers can
 * shift hand_lottie with setMargins and resize view with setSize.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.video.music.editor.maker.R
import razerdp.basepopup.BasePopupWindow

/**
 * The layout must contain hand_lottie inside a FrameLayout, and a view with id view. Otherwise the
 * non-null assertions or the cast in setMargins and setSize throw.
 */
class HandGuidePopup(context: Context, layoutId: Int, isAutoDismiss: Boolean = true) :
    BasePopupWindow(context) {
    private val autoDismiss: Boolean
    init {
        autoDismiss = isAutoDismiss
        setContentView(layoutId)
        setTouchable(false)
        setBackground(0)
    }

    override fun onOutSideTouch(
        event: MotionEvent?,
        touchInBackground: Boolean,
        isPressed: Boolean
    ): Boolean {
        // When autoDismiss is false the popup stays open, but the base class still receives the
        // touch.
        if(autoDismiss) {
            dismiss()
        }
        return super.onOutSideTouch(event, touchInBackground, isPressed)
    }

    fun setMargins(marginLeft: Int, marginTop: Int) {
        val lottieView = contentView.findViewById<View>(R.id.hand_lottie)!!
        val params = lottieView.layoutParams as FrameLayout.LayoutParams
        params.setMargins(marginLeft, marginTop, 0, 0)
    }

    fun setSize(width: Int, height: Int) {
        val lottieView = contentView.findViewById<View>(R.id.view)!!
        // If the view has no layout params yet, the call changes nothing.
        val layoutParams: ViewGroup.LayoutParams? = lottieView.layoutParams
        if (layoutParams != null) {
            layoutParams.width = width
            layoutParams.height = height
            lottieView.layoutParams = layoutParams
        }
    }
}
