/*
 * Wraps mask data for a masked draw, either a Bitmap or a direct ByteBuffer, and records its type,
 * width, height and channel count. Each constructor fills only the fields for its own source and
 * leaves the other source null.
 */
package com.alvaza.models;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class ExtraDrawMaskFrame {

    public static final int MASK_DATA_TYPE_FLOAT_DIRECT_BUFFER = 0;
    public static final int MASK_DATA_TYPE_BITMAP = 1;


    private int maskDataType;
    private Bitmap bitmap;
    private ByteBuffer buffer;
    private int width, height, channel;




    /**
     * The bitmap must be non-null, since its size and config are read at once.
     */
    public ExtraDrawMaskFrame(Bitmap bitmap) {
        maskDataType = MASK_DATA_TYPE_BITMAP;

        this.bitmap = bitmap;
        buffer = null;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // ALPHA_8 bitmaps count as one channel, and every other config counts as four.
        channel = bitmap.getConfig() == Bitmap.Config.ALPHA_8 ? 1 : 4;

    }


    public ExtraDrawMaskFrame(ByteBuffer buffer, int w, int h) {
        maskDataType = MASK_DATA_TYPE_FLOAT_DIRECT_BUFFER;
        // A non-direct buffer is not kept, so getBuffer returns null even though the type says
        // buffer.
        if (buffer.isDirect()) {
            this.buffer = buffer;
        }
        width = w;
        height = h;
        // Buffer masks are always treated as single-channel, with the size taken from the
        // arguments.
        channel = 1;
    }



    public Bitmap getBitmap() {
        return bitmap;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public int getChannel() {
        return channel;
    }

    public int getHeight() {
        return height;
    }

    public int getMaskDataType() {
        return maskDataType;
    }

    public int getWidth() {
        return width;
    }
}
