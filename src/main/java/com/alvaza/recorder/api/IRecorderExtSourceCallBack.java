/*
 * Callback variant for an external source, adding a prepared event that hands over the texture to
 * draw into.
 */
package com.alvaza.recorder.api;

import android.graphics.SurfaceTexture;

/**
 * Recorder events for an external source, prepared with the surface texture to feed.
 */
public interface IRecorderExtSourceCallBack extends IRecorderCallBack {
    void onPrepared(int result, String resultInfo, SurfaceTexture surfaceTexture);
}
