/*
 * Uses the GSY standard player with a bare controller layout and turns off its double-tap and
 * swipe gestures.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.video.music.editor.maker.R

class VideoEmptyControlVideo : StandardGSYVideoPlayer {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    override fun getLayoutId(): Int {
        return R.layout.layout_empty_video_controller
    }

    // 禁用双击
    override fun touchDoubleUp(e: MotionEvent) {

    }

    // 禁用滑动
    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        // The base swipe logic runs first; clearing these flags after it keeps a drag from seeking
        // or changing volume or brightness.
        mChangePosition = false
        mChangeVolume = false
        mBrightness = false
    }

}
