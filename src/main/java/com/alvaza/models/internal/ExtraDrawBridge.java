/*
 * Sends extra-draw requests to the native back end that created the bridge, either an editor or a
 * surface renderer. The static submit methods pack frame, mask and filter settings into byte
 * arrays with ByteWriter. They put these, with any bitmap or buffer, into one shared static
 * argument array and dispatch through the bridge held in the frame's internalObj. A request
 * succeeds only when the back end returns a Long of zero or more, and the shared array is emptied
 * after each dispatch.
 */
package com.alvaza.models.internal;

import android.graphics.Bitmap;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;

import java.util.Arrays;

public class ExtraDrawBridge {

    //0draw 1drawMask
    private Object target;

    public ExtraDrawBridge(EnhanceVideoEditor editor) {
        target = editor;
    }

    public ExtraDrawBridge(SurfaceRenderer renderer) {
        target = renderer;
    }

    /**
     * Routes a feature key and its argument array to the wrapped target's feature entry point. A
     * target of neither type, such as null passed to a constructor, yields null, which the submit
     * methods read as failure.
     */
    private Object dispatch(int key, Object argus) {

        if (target instanceof EnhanceVideoEditor) {
            return ((EnhanceVideoEditor) target).applyNativeFeature(key, argus);
        }
        if (target instanceof SurfaceRenderer) {
            return ((SurfaceRenderer) target).getFeature(key, argus);
        }
        return null;
    }

    /**
     * One array is shared by both submit methods. Slots are filled before dispatch and nulled in
     * finally, so no bitmap or buffer stays referenced after a call.
     */
    private static Object[] args = new Object[5];

    public static boolean submitFrame(ExtraDrawFrame in, Bitmap out) {
        boolean ret = false;
        args[0] = serializeFrame(in);
        args[1] = out;
        try {
            // The args slots are already filled at this point; the finally block still clears them
            // when this early return is taken.
            if (null == in.internalObj) return false;
            Object data = in.internalObj.dispatch(0, args);
            ret = data instanceof Long && (Long) data >= 0;
        } finally {
            Arrays.fill(args, null);
        }
        return ret;
    }

    public static boolean submitMaskedFrame(ExtraDrawFrame in, ExtraDrawMaskFrame mask, ExtraDrawMaskFilterConfig config) {
        boolean ret = false;
        args[0] = serializeFrame(in);
        args[1] = serializeMaskFrame(mask);
        // The mask's data type is read before the try block, and the same value is serialized into
        // slot 1, so the receiver can tell what slot 2 holds.
        if (mask.getMaskDataType() == 0) {//类型0传原始数据，其余传bitmap
            args[2] = mask.getBuffer();
        } else {
            args[2] = mask.getBitmap();
        }
        args[3] = serializeMaskConfig(config);

        try {
            if (null == in.internalObj) return false;
            Object data = in.internalObj.dispatch(1, args);
            ret = data instanceof Long && (Long) data >= 0;
        } finally {
            Arrays.fill(args, null);
        }
        return ret;
    }


    /**
     * Writes five ints in the order textureId, width, height, degress, flags; the receiving side
     * reads them by position, so this order is the layout. A null frame returns null after the
     * writer is recycled.
     */
    private static byte[] serializeFrame(ExtraDrawFrame frame) {
        ByteWriter bw = ByteWriter.create();
        if (null == frame) {
            bw.recycle();
            return null;
        }
        try {

            bw.writeInt(frame.textureId);
            bw.writeInt(frame.width);
            bw.writeInt(frame.height);
            bw.writeInt(frame.degress);
            bw.writeInt(frame.flags);
            return bw.toBytes();
        } finally {
            bw.recycle();
        }
    }

    /**
     * Layout is four floats (sigmaSpace, sigmaColor, coverageMin, coverageMax), the int blendMode,
     * the float lightWrapping, then the int flags. A null config returns null.
     */
    private static byte[] serializeMaskConfig(ExtraDrawMaskFilterConfig config) {
        ByteWriter bw = ByteWriter.create();
        if (null == config) {
            bw.recycle();
            return null;
        }
        try {
            bw.writeFloat(config.sigmaSpace);
            bw.writeFloat(config.sigmaColor);
            bw.writeFloat(config.coverageMin);
            bw.writeFloat(config.coverageMax);
            bw.writeInt(config.blendMode);
            bw.writeFloat(config.lightWrapping);
            bw.writeInt(config.flags);
            return bw.toBytes();
        } finally {
            bw.recycle();
        }
    }

    /**
     * Four ints: data type, width, height, channel.
     */
    private static byte[] serializeMaskFrame(ExtraDrawMaskFrame frame) {
        ByteWriter bw = ByteWriter.create();
        if (null == frame) {
            bw.recycle();
            return null;
        }
        try {
            bw.writeInt(frame.getMaskDataType());
            bw.writeInt(frame.getWidth());
            bw.writeInt(frame.getHeight());
            bw.writeInt(frame.getChannel());
            return bw.toBytes();
        } finally {
            bw.recycle();
        }
    }

}
