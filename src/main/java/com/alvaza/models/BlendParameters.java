/*
 * Represents a blend mode as an integer type code plus a boolean flag, with one nested subclass
 * per mode that fixes both values in its constructor. marshall writes the code and the flag, then
 * lets the subclass append its own data through writeToParcel. unmarshall reads the same leading
 * int and boolean and picks the subclass from the code. It then lets that subclass read its
 * trailing data through readFromParcel, so both methods must keep the byte order in step. Mask is
 * the only subclass that adds data, a single int for its clip type.
 */
package com.alvaza.models;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.utils.ByteWriter;

@Keep
public class BlendParameters {

    /**
     * Type code set by each subclass: 2 to 4 and 10 to 19. unmarshall maps it back to a subclass,
     * so a new mode needs a new case there as well.
     */
    public final int mBlendType;
    /**
     * Written by marshall, but unmarshall reads and drops it; a restored object gets whatever its
     * constructor sets.
     */
    public final boolean mUseMain;

    public BlendParameters(int type, boolean main) {
        mBlendType = type;
        mUseMain = main;
    }

    /**
     * The parameter type is BlendParameters, so this overloads rather than overrides
     * Object.equals. It compares only the code and the flag, so the Mask clip type is not part of
     * it.
     */
    public boolean equals(BlendParameters params) {
        if (params == null) {
            return false;
        }
        return mBlendType == params.mBlendType && mUseMain == params.mUseMain;
    }

    /**
     * 参数转字节数组
     *
     * @return 参数转换后的数组
     */
    public byte[] marshall() {
        // Declared outside the try so the finally block can recycle it, and recycling runs only
        // after toBytes has produced the result.
        ByteWriter sw = null;
        try {
            sw = ByteWriter.create();
            sw.writeInt(mBlendType);
            sw.writeBoolean(mUseMain);
            // Subclass data goes after the common int and boolean, giving the layout int, boolean,
            // then payload, which unmarshall reads in the same order.
            writeToParcel(sw);
            return sw.toBytes();
        } finally {
            if (sw != null) {
                sw.recycle();
            }
        }
    }

    /**
     * 字节数组转参数
     *
     * @return 特效参数
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static BlendParameters unmarshall(byte[] data, int offset, int length) {
        BlendParameters iParams = null;
        ByteWriter sw = null;
        try {
            sw = ByteWriter.create();
            sw.restoreAndRewind(data, offset, length);
            int mBlendType = sw.readInt();
            // Read only to move past the flag; the chosen subclass constructor supplies its own
            // value.
            sw.readBoolean();
            // A code with no case leaves iParams null, so null is returned. For example, code 3
            // builds Screen(true), which again carries code 3.
            switch (mBlendType) {
                case 10:
                    iParams = new Darken();
                    break;
                case 11:
                    iParams = new Overlay();
                    break;
                case 12:
                    iParams = new Multiply();
                    break;
                case 13:
                    iParams = new Lighten();
                    break;
                case 14:
                    iParams = new HardLight();
                    break;
                case 15:
                    iParams = new SoftLight();
                    break;
                case 16:
                    iParams = new LinearBurn();
                    break;
                case 17:
                    iParams = new ColorBlend();
                    break;
                case 18:
                    iParams = new ColorBurn();
                    break;
                case 19:
                    iParams = new ColorDodge();
                    break;
                // Only the Mask and Screen cases go on to readFromParcel, and only Mask overrides
                // it to consume its trailing int.
                case 4:
                    iParams = new Mask().readFromParcel(sw);
                    break;
                case 2:
                    iParams = new Screen().readFromParcel(sw);
                    break;
                case 3:
                    iParams = new Screen(true).readFromParcel(sw);
                    break;
            }
            return iParams;
        } finally {
            if (sw != null) {
                sw.recycle();
            }
        }
    }

    /**
     * By default there is no extra data. Returning this lets unmarshall chain the call onto a new
     * instance.
     */
    public BlendParameters readFromParcel(ByteWriter out) {
        return this;
    }

    public void writeToParcel(ByteWriter out) {
    }

    public static class Screen extends BlendParameters {
        public Screen() {
            this(false);
        }

        public Screen(boolean useMain) {
            // useMain only picks code 3 or 2, and the flag passed up is true either way.
            super(useMain ? 3 : 2, true);
        }
    }

    public static class Darken extends BlendParameters {
        public Darken() {
            super(10, true);
        }
    }

    public static class Overlay extends BlendParameters {
        public Overlay() {
            super(11, true);
        }
    }

    public static class Multiply extends BlendParameters {
        public Multiply() {
            super(12, true);
        }
    }

    public static class Lighten extends BlendParameters {
        public Lighten() {
            super(13, true);
        }
    }

    public static class HardLight extends BlendParameters {
        public HardLight() {
            super(14, true);
        }
    }

    public static class SoftLight extends BlendParameters {
        public SoftLight() {
            super(15, true);
        }
    }

    public static class LinearBurn extends BlendParameters {
        public LinearBurn() {
            super(16, true);
        }
    }

    public static class ColorBlend extends BlendParameters {
        public ColorBlend() {
            super(17, true);
        }
    }

    public static class ColorBurn extends BlendParameters {
        public ColorBurn() {
            super(18, true);
        }
    }

    public static class ColorDodge extends BlendParameters {
        public ColorDodge() {
            super(19, true);
        }
    }

    public static class Mask extends BlendParameters {
        private BlendEffectObject.EffectMaskClipType maskClipType;

        public Mask() {
            this(BlendEffectObject.EffectMaskClipType.MASK_CLIP_LR);
        }

        public Mask(BlendEffectObject.EffectMaskClipType maskClipType) {
            // Unlike the other modes, Mask passes false as the flag.
            super(4, false);
            this.maskClipType = maskClipType;
        }

        public BlendEffectObject.EffectMaskClipType getMaskClipType() {
            return maskClipType;
        }

        public Mask setMaskClipType(BlendEffectObject.EffectMaskClipType maskClipType) {
            this.maskClipType = maskClipType;
            return this;
        }

        @Override
        public BlendParameters readFromParcel(ByteWriter out) {
            // A stored 2 means top-bottom clipping, and any other value, including 1, falls back
            // to left-right.
            if (out.readInt() == 2) {
                maskClipType = BlendEffectObject.EffectMaskClipType.MASK_CLIP_TB;
            } else {
                maskClipType = BlendEffectObject.EffectMaskClipType.MASK_CLIP_LR;
            }
            return this;
        }

        @Override
        public void writeToParcel(ByteWriter out) {
            super.writeToParcel(out);
            // TB is written as 2 and anything else, including null, as 1, so a null clip type
            // comes back as LR.
            out.writeInt(maskClipType == BlendEffectObject.EffectMaskClipType.MASK_CLIP_TB ? 2 : 1);
        }
    }
}
