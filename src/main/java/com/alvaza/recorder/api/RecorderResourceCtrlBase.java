/*
 * Common base for recorder resource controls, toggling whether the resource is shown.
 */
package com.alvaza.recorder.api;

/**
 * A resource added to the camera recorder that can be shown or hidden.
 */
public interface RecorderResourceCtrlBase {
    boolean isVisibility();

    void setVisibility(boolean visibility);
}
