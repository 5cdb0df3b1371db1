/*
 * Shows a centered, non-touchable popup with a text message that closes itself after two seconds.
 * Each showText call restarts that timer, and destroying the popup cancels any pending close.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.video.music.editor.maker.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow

class ToastPopup(context: Context) :
    BasePopupWindow(context) {

    private var text: CharSequence = ""
    /**
     * Holds the pending auto-close coroutine, so only the latest showText timer can dismiss the
     * popup.
     */
    private var job: Job? = null
    init {
        setContentView(R.layout.layout_toast_no_net)
        setPopupGravity(Gravity.CENTER)
        setTouchable(false)
        setBackground(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }

    fun showText(text: CharSequence){
        try {
            this.text = text
            contentView.findViewById<TextView>(R.id.tv_no_net)!!.text = text
           showPopupWindow()
            // The earlier timer is cancelled first. A second call made 1.5 s after the first then
            // still gets its full 2 s, rather than closing after 0.5 s.
            job?.cancel()
            // 2 秒后自动关闭
            job = GlobalScope.launch(Dispatchers.Main) {
                delay(2000)
                dismiss()
            }
        }catch (throwable: Throwable){
            throwable.printStackTrace()
        }

    }

}
