/*
 * Reports the success of one focus attempt; FocusUtils.focusAt calls it once per request.
 */
package com.alvaza.recorder.api;

/**
 * Result of a camera focus request.
 */
public interface AutoFocusCallback {
    void onAutoFocus(boolean success);
}
