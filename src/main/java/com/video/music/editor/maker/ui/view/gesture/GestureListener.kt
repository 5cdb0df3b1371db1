/*
 * Callback contract through which the gesture handlers report drag, pivot, scale, rotation and
 * move-to events to whatever reacts to them.
 */
package com.video.music.editor.maker.ui.view.gesture

interface GestureListener {

    fun onDrag(dx: Float, dy: Float)

    fun onPivot(value: Float, pivotX: Float, pivotY: Float)

    fun onScale(scale: Float, focusX: Float, focusY: Float, dx: Float, dy: Float)

    fun onRotate(angle: Float, focusX: Float, focusY: Float)

    fun onMoveTo(x: Float, y: Float, x1: Float, y1: Float)
}
