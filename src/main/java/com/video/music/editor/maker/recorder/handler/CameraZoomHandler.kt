/*
 * Pinch zoom for an android.hardware.Camera. setMainCamera supplies the camera, initializeZoom
 * reads its zoom range, and onTouch maps the spread between two fingers to a zoom index written
 * into the camera parameters. The starting span and zoom are recorded when the second finger lands
 * and cleared when a finger lifts, so each pinch scales from where it began.
 */
package com.video.music.editor.maker.recorder.handler

import android.hardware.Camera
import android.view.MotionEvent
import com.alvaza.recorder.api.ICameraZoomHandler
import kotlin.math.hypot

/**
 * Pinch zoom of the recorder camera: the spread of two fingers, relative to where the pinch began,
 * moves the zoom across the camera's range, always kept within 0..maxZoom.
 */
class CameraZoomHandler : ICameraZoomHandler {

    private var camera: Camera? = null
    /**
     * Stays 0 until initializeZoom finds zoom support, which pins every computed zoom to 0.
     */
    private var maxZoom = 0
    private var zoomValue = 0
    private var startSpan = 0f
    private var startZoom = 0

    override fun setMainCamera(camera: Camera?) {
        this.camera = camera
    }

    /**
     * Reads the range of the opened camera; a zoom kept from an earlier camera is clamped into it.
     */
    override fun initializeZoom() {
        // Reading the parameters throws on a released camera; runCatching turns that into null,
        // which leaves no zoom range.
        val parameters = runCatching { camera?.parameters }.getOrNull()
        maxZoom = if (parameters != null && parameters.isZoomSupported) parameters.maxZoom else 0
        zoomValue = zoomValue.coerceIn(0, maxZoom)
    }

    override fun getZoomValue(): Int = zoomValue

    override fun onTouch(event: MotionEvent): Boolean {
        // Single-finger events return false so they pass on to other touch handling.
        if (event.pointerCount < 2) return false
        val span = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
        when (event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                startSpan = span
                startZoom = zoomValue
            }

            MotionEvent.ACTION_MOVE -> {
                // A move with no recorded start, for example a pinch already under way when
                // tracking was reset, anchors here instead of dividing by a zero span.
                if (startSpan <= 0f) {
                    startSpan = span
                    startZoom = zoomValue
                    return true
                }
                // Doubling the spread moves the zoom by the whole range, halving it by half of it.
                val zoom = (startZoom + (span / startSpan - 1f) * maxZoom).toInt().coerceIn(0, maxZoom)
                // Only a changed index is written, because every write sends a full parameter set
                // to the camera.
                if (zoom != zoomValue) {
                    zoomValue = zoom
                    applyZoom()
                }
            }

            // Clearing startSpan makes the next two-finger move re-anchor at the current zoom, so
            // lifting one of three fingers does not jump the zoom.
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startSpan = 0f
        }
        return true
    }

    private fun applyZoom() {
        val camera = camera ?: return
        // Failures while setting parameters are dropped, and zoomValue keeps the new index either
        // way.
        runCatching {
            val parameters = camera.parameters
            if (parameters.isZoomSupported) {
                parameters.zoom = zoomValue
                camera.parameters = parameters
            }
        }
    }
}
