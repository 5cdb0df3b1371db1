/*
 * Callback receiving raw camera preview frames with their dimensions.
 */
package com.alvaza.recorder.api;

/**
 * Camera preview frames (NV21 data and size; null and 0 when none is available).
 */
public interface IRecorderPreivewCallBack {
    void onPreviewFrame(byte[] data, int width, int height);
}
