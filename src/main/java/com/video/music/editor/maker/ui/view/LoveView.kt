/*
 * Turns taps on an image into two callbacks through one GestureDetector fed from onTouchEvent: a
 * double tap calls the love listener, a confirmed single tap calls the video touch listener. An
 * unset listener leaves its tap consumed with no effect.
 */
package com.video.music.editor.maker.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * The like (heart) layer over a template detail item's video: a double tap likes the template, a
 * single tap goes on to the video.
 */
class LoveView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var onLoveListener: (() -> Unit)? = null
    private var onVideoTouchListener: (() -> Unit)? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down claims the touch stream; otherwise the detector never sees the
        // rest of a tap.
        override fun onDown(e: MotionEvent): Boolean = true

        // Comes only after the double-tap timeout, so a double tap never also fires this.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onVideoTouchListener?.invoke()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onLoveListener?.invoke()
            return true
        }
    })

    fun setOnLoveListener(listener: () -> Unit) {
        onLoveListener = listener
    }

    fun setOnVideoTouchListener(listener: () -> Unit) {
        onVideoTouchListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
