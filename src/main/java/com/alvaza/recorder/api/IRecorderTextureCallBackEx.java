/*
 * Extended texture hook that also receives the preview parameters and a notice after each drawn
 * frame.
 */
package com.alvaza.recorder.api;

/**
 * Texture callback told the camera's frame rate, bitrate and orientation, and each frame's end.
 */
public interface IRecorderTextureCallBackEx extends IRecorderTextureCallBack {
    void onGetCameraPreviewSize(int frameRate, int bitrate, int orientation);

    void onDrawFrameEnd();
}
