/*
 * Shows a success popup that slides in from the bottom, with a title and a tappable text view
 * whose texts callers set after construction. A tap on the text view reports position 1 through
 * clickCallBack and then closes the popup, unless isThrottled rejects it. A touch outside also
 * closes the popup. Once the content view exists, a main-thread coroutine waits 5000 ms and then
 * dismisses, so the popup closes itself about five seconds later if nothing else has.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import com.video.music.editor.maker.R
import com.video.music.editor.maker.util.isThrottled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 * This class only ever passes the value 1 to clickCallBack, and only when the text view is tapped.
 */
class GifExportPopup(context: Context, private val clickCallBack: (position: Int) -> Unit) :
    BasePopupWindow(context) {
    private var tvView: NunitoTextView? = null
    private var tvTitle: NunitoTextView? = null

    init {
        setContentView(R.layout.popup_export_gif_success)
        setBackground(0)
    }

    override fun onCreateDismissAnimation(): Animation? {
        return AnimationHelper.asAnimation()
            .withAlpha(AlphaConfig.OUT)
            .toDismiss()
    }

    override fun onCreateShowAnimation(): Animation? {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_BOTTOM)
            .withAlpha(AlphaConfig.IN)
            .toShow()
    }

    /**
     * Dismisses first and then lets the base class handle the same touch, so any outside touch
     * closes the popup.
     */
    override fun onOutSideTouch(
        event: MotionEvent?,
        touchInBackground: Boolean,
        isPressed: Boolean
    ): Boolean {
        dismiss()
        return super.onOutSideTouch(event, touchInBackground, isPressed)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        tvView = contentView.findViewById(R.id.tv_view)
        tvTitle = contentView.findViewById(R.id.tv_title)
        tvView?.setOnClickListener {
            if (it.isThrottled()) {
                return@setOnClickListener
            }
            // The callback runs before dismiss, so the caller acts while the popup is still
            // showing.
            clickCallBack(1)
            dismiss()
        }
        // The five seconds count from content-view creation, not from when the popup is shown.
        CoroutineScope(Dispatchers.Main).launch {
            delay(5000L)
            dismiss()
        }
    }

    /**
     * setSpView and setTitle do nothing if the views were not found; both rely on onViewCreated
     * having run.
     */
    fun setSpView(text: String?) {
        tvView?.text = text
    }

    fun setTitle(title: String?) {
        tvTitle?.text = title
    }
}
