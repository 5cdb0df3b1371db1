/*
 * Holds three face points, left, right and nose, all set in the constructor; toString labels the
 * nose point "nosie".
 */
package com.video.music.editor.maker.recorder.beauty;

import android.graphics.PointF;

public class FaceBean {
    public PointF left, right, nose;

    public FaceBean(PointF left, PointF right, PointF nosie) {
        this.left = left;
        this.right = right;
        this.nose = nosie;
    }

    public PointF getNose() {
        return nose;
    }

    public PointF getLeft() {
        return left;
    }

    public PointF getRight() {
        return right;
    }

    @Override
    public String toString() {
        return "FaceBean{" +
                "left=" + left +
                ", right=" + right +
                ", nosie=" + nose +
                '}';
    }
}
