/*
 * Defines a layer whose pixels come from a subclass drawing on a canvas rather than from image
 * bytes. The constructor stores the object's id as a 1x1 image payload and marks the layer static.
 * drawFrame turns a frame time into a fraction for draw.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 自定义图层
 */
public abstract class CustomDrawM extends ImageObject {

    private CustomDrawM() {
    }

    public CustomDrawM(int paths) {
        // Four little-endian bytes hold the int from getId().
        ByteBuffer byteBuffer = ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) byteBuffer).rewind();
        byteBuffer.putInt(getId());
        // Goes to super because this class's setImageData override throws.
        super.setImageData(byteBuffer.array(), 1, 1);
        setPathCount(paths);
        setLayer2(0);
        setAnimationType(VisualM.AnimationType2.STATIC);
        setFlag2(true);
    }

    public abstract void draw(Canvas canvas, float percent);

    public final void drawFrame(Canvas canvas, int time) {
        // A time of 50,000,000 gives a percent of 0.5.
        float percent = time / 1.0E8F;
        draw(canvas, percent);
    }

    @Override
    public ImageObject setImageData(byte[] byteData, int width, int height) {
        // always throws: raw image data cannot be set on a custom drawn layer
        setMediaSourceBytes(byteData, width, height);
        return null;
    }

    public final CustomDrawM setMediaSourceBytes(byte[] data, int width, int height) {
        throw new IllegalAccessError("Unsupport method `setMediaSourceBytes`");
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // release runs first, and super.finalize still runs if release throws.
            release();
        } finally {
            super.finalize();
        }
    }

    @Override
    public void applyRange(int layerIndex, int trackIndex,
                           EnhanceVideoEditor enhanceVideoEditor) {
        super.applyRange(layerIndex, trackIndex, enhanceVideoEditor);
        setLayer(layerIndex);
        setTrackIndex(trackIndex);
        // Layer 2 on track 3 gives Rect(0, 0, 2, 3).
        setCrop(new Rect(0, 0, layerIndex, trackIndex));
    }

    @Override
    public int getType() {
        return 8;
    }
}
