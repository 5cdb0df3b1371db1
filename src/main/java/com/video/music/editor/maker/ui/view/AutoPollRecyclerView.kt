/*
 * Auto-scrolls a RecyclerView by posting one runnable that moves scrollSpeed pixels every 16 ms
 * and posts itself again. autoPollEnabled records that scrolling was asked for, and polling that a
 * post chain is running. A touch-down stops the chain but leaves autoPollEnabled on, so lifting
 * the finger or a cancel restarts it. Each touch change is also reported through
 * onTouchClickListener.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

class AutoPollRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    private var autoPollEnabled: Boolean = false
    private var polling: Boolean = false
    private var scrollSpeed: Int = 2
    /**
     * One shared runnable, so removeCallbacks always finds the instance that was posted.
     */
    val autoPollTask: AutoPollTask by lazy {
        AutoPollTask(this)
    }

    fun startAutoPoll() {
        // Removing the pending post first prevents two chains from running at once and doubling
        // the speed.
        if (polling) {
            stopAutoPoll()
        }
        autoPollEnabled = true
        polling = true
        postDelayed(autoPollTask, SCROLL_DELAY)
    }

    fun stopAutoPoll() {
        autoPollEnabled = false
        polling = false
        removeCallbacks(autoPollTask)
    }

    /**
     * 设置滚动速度并开始滚动
     * @param speed 滚动速度,数值越大滚动越快,负值将反向滚动
     */
    fun setSpeedAndStart(speed: Int) {
        // At the default speed of 2, the list moves about 2 pixels per 16 ms frame, roughly 125
        // pixels a second; a negative value scrolls backwards.
        scrollSpeed = speed
        if (polling) {
            stopAutoPoll()
        }
        autoPollEnabled = true
        polling = true
        postDelayed(autoPollTask, SCROLL_DELAY)
    }

    override fun onDetachedFromWindow() {
        onTouchClickListener = null
        super.onDetachedFromWindow()
    }

    //点击外抛
    var onTouchClickListener: ((isDown: Boolean) -> Unit)? = {}
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only polling is cleared here, so the up event can tell that scrolling should
                // resume.
                if (polling) {
                    polling = false
                    removeCallbacks(autoPollTask)
                }
                onTouchClickListener?.invoke(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {
                if (autoPollEnabled) {
                    startAutoPoll()
                }
                onTouchClickListener?.invoke(false)
            }
        }
        return super.onTouchEvent(e)
    }


    class AutoPollTask(view: AutoPollRecyclerView?) : Runnable {
        /**
         * A queued task holds the view only weakly, so a pending post does not keep it alive.
         */
        private val reference: WeakReference<AutoPollRecyclerView>

        init {
            reference = WeakReference(view)
        }

        override fun run() {
            val recyclerView = reference.get()
            // Returning without posting again ends the chain.
            if (recyclerView == null || !recyclerView.polling || !recyclerView.autoPollEnabled) {
                return
            } else {
                // The same step is given on both axes; RecyclerView applies it only along the axes
                // its layout manager can scroll.
                recyclerView.scrollBy(recyclerView.scrollSpeed, recyclerView.scrollSpeed)
                recyclerView.postDelayed(recyclerView.autoPollTask, SCROLL_DELAY)
            }
        }
    }

    companion object {
        const val SCROLL_DELAY: Long = 16
    }
}
