/*
 * Callback receiving either the captured bitmap or a failure code and message.
 */
package com.alvaza.recorder.api;

import android.graphics.Bitmap;

/**
 * Result of taking a picture from the camera preview.
 */
public interface ShotPictureCallBack {
    void onShotPicture(Bitmap bitmap);

    void onShotFailed(int code, String message);
}
