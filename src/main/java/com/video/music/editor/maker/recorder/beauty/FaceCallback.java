/*
 * Single-method callback that is handed a FaceBean.
 */
package com.video.music.editor.maker.recorder.beauty;

public interface FaceCallback {
    public void onFace(FaceBean face);
}
