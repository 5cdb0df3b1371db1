/*
 * Callbacks a gesture detector calls as a gesture goes on. The scale, rotate, drag and move values
 * are changes since the previous event, not totals.
 */
package com.video.music.editor.maker.ui.view.gesture

/** Callbacks of ScaleDragDetector; positions are in view coordinates, angles in degrees. */
interface OnGestureListener {
    fun onScale(scale: Float, scaleX: Float, scaleY: Float)

    fun onScaleAndMove(scale: Float, scaleX: Float, scaleY: Float, moveX: Float, moveY: Float)

    fun onRotate(angle: Float, rotateX: Float, rotateY: Float)

    fun onDrag(dx: Float, dy: Float)

    fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float)
}
