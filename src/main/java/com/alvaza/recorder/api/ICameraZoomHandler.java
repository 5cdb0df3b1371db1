/*
 * Defines the pinch-zoom contract. Initialization and the zoom value depend on the camera bound
 * through setMainCamera.
 */
package com.alvaza.recorder.api;

import android.hardware.Camera;
import android.view.MotionEvent;

/**
 * Pinch zoom of the recorder camera: bound to the opened camera, initialised once its parameters
 * are applied, fed with multi-touch events, and asked for the zoom value to apply.
 */
public interface ICameraZoomHandler {
    void setMainCamera(Camera camera);

    void initializeZoom();

    int getZoomValue();

    boolean onTouch(MotionEvent event);
}
