/*
 * Describes a frame exchanged with ExtraDrawBridge: a texture id, flags, size, rotation in degress
 * and a 4x4 transform, plus the bridge object it belongs to. asBitmap and drawFrameWithMask pass
 * this frame to static bridge calls and return their success flag.
 */
package com.alvaza.models;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.alvaza.models.internal.ExtraDrawBridge;

public class ExtraDrawFrame {


    public static final int FRAME_TYPE_NORMAL = 0;
    public static final int FRAME_TYPE_OES = 1;
    public static final int FRAME_TYPE_BGRA = 2;


    public float[] transforms;
    public int textureId;

    public int flags;
    public int width, height;
    public int degress;


    public ExtraDrawBridge internalObj;


    public ExtraDrawFrame() {

        // Starts as the column-major 4x4 identity matrix used by android.opengl.Matrix.
        transforms = new float[16];
        Matrix.setIdentityM(transforms, 0);
    }

    public boolean asBitmap(Bitmap bitmap) {
        return ExtraDrawBridge.submitFrame(this, bitmap);
    }


    /**
     * internalObj is shared with the copy, and the copy's transforms stay the identity matrix set
     * by the constructor.
     */
    public ExtraDrawFrame copy() {
        ExtraDrawFrame efurtherEffect = new ExtraDrawFrame();
        efurtherEffect.internalObj = internalObj;
        efurtherEffect.textureId = textureId;
        efurtherEffect.flags = flags;
        efurtherEffect.width = width;
        efurtherEffect.height = height;
        efurtherEffect.degress = degress;
        return efurtherEffect;
    }

    public boolean drawFrameWithMask(ExtraDrawMaskFrame mask, ExtraDrawMaskFilterConfig config) {
        return ExtraDrawBridge.submitMaskedFrame(this, mask, config);

    }

    @Override
    public void finalize() throws Throwable {
        try {

            internalObj = null;

        } finally {
            super.finalize();
        }
    }


    /**
     * Bit 0x400 of flags marks a frame that came from a mask object.
     */
    public boolean fromMaskObject() {
        return (flags & 0x400) == 0x400;
    }
}
