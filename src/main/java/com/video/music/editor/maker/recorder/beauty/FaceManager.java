/*
 * Process-wide instance, created lazily by getInstance. init ignores the context and returns the
 * same object so calls can be chained; release does nothing.
 */
package com.video.music.editor.maker.recorder.beauty;

import android.content.Context;

public class FaceManager {
    public static final String LIBRARY_NAME = "MNNKitFaceManager";
    public static volatile FaceManager instance;

    public static FaceManager getInstance() {
        if (null == instance) {
            instance = new FaceManager();
        }
        return instance;
    }

    public FaceManager init(Context context) {
        return this;
    }

    public void release() {
    }
}
