/*
 * Single-method callback that receives a FaceInfo, which BeautyFrameProcessor passes as null when
 * it has no result.
 */
package com.video.music.editor.maker.recorder.beauty;

public interface ResultCallback {
    void onResult(FaceInfo faceResult);
}
