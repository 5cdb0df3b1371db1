/*
 * Per-frame drawing hook on the camera texture, given its transform matrix and flags.
 */
package com.alvaza.recorder.api;

/**
 * Draws on each camera texture frame; returns the texture id to show (the given one, or a new one).
 */
public interface IRecorderTextureCallBack {
    int onDrawFrame(int textureId, float[] transformMatrix, int flags);
}
