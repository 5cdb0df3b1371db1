/*
 * Wraps an audio clip whose settings are bit-packed into numbered native slots: scale in 18, speed
 * factor and high-quality bit in 19, in, mid and out modes in 20, and effect index with fade type
 * in 22. An optional speed curve replaces the fixed speed factor. syncSpeedCurve encodes that
 * curve against the raw duration, stores the bytes in slot 65544 and keeps the encoder's returned
 * value in curveHandle, which getDuration then reports. Changes that affect timing mark notifier
 * key 4. CurveSettings serializes effect parameters into a ByteWriter that writeEffectParams
 * passes to slot 65538.
 */
package com.alvaza.internal.editor.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.curve.CurveEncoder;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 音频对象
 */
public class AudioObject extends M {

    /**
     * Copy of the caller's list; null or empty means the fixed speed factor applies.
     */
    private List<SpeedCurvePoint> speedCurve;
    /**
     * Value the curve encoder returns through its one-element array; getDuration reports it as the
     * curved duration, and 0 means no curve.
     */
    private long curveHandle;

    /**
     * Used only by the parcel creator, which fills the state through readFromParcel.
     */
    private AudioObject() {
        super();
    }

    /**
     * 加载音频
     *
     * @param path
     * @param rate
     */
    public AudioObject(String path, int rate) {
        // Starts with scale 100, in mode 2 and flag 8 set by setReversed(true). setPathCount
        // already runs syncSpeedCurve, but with no curve yet it only resets curveHandle.
        super();
        setPathCount(rate);
        addPath(path);
        setScale2(100);
        setInMode(2);
        setReversed(true);
    }

    @Override
    public M cloneObject() {
        return new AudioObject(this);
    }

    public AudioObject(AudioObject obj) {
        super(obj);
        // The curve list is copied but its points are shared, and curveHandle is copied without
        // re-encoding.
        speedCurve = null != obj.speedCurve ? new ArrayList<>(obj.speedCurve) : null;
        curveHandle = obj.curveHandle;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneObject();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void setPathCount(int rate) {
        super.setPathCount(rate);
        syncSpeedCurve();
    }

    @Override
    public void addPath(String path) {
        super.addPath(path);
    }

    public AudioObject setMidMode(int mode) {
        // Values outside 0 to 2 become 0; the in and out modes are read back from slot 20 and
        // rewritten unchanged.
        if (mode < 0 || mode > 2) {
            mode = 0;
        }
        setPackedFlags(getInMode(), mode, getOutMode());
        return this;
    }

    public int getMidMode() {
        // The mid mode is byte 1 of slot 20; the in mode is byte 0 and the out mode is byte 2.
        return (int) ((native_getLong(20) >> 8) & 0xff);
    }

    public boolean setInMode(int mode) {
        // Unlike the other two mode setters, an invalid value falls back to 2 and is still
        // written, and the result tells whether the input was valid.
        boolean ok = false;
        if (mode < 0 || mode > 2) {
            ok = false;
            mode = 2;
        } else {
            ok = true;
        }
        setPackedFlags(mode, getMidMode(), getOutMode());
        return ok;
    }

    public int getInMode() {
        return (int) (native_getLong(20) & 0xff);
    }

    public AudioObject setOutMode(int mode) {
        if (mode < 0 || mode > 2) {
            mode = 0;
        }
        setPackedFlags(getInMode(), getMidMode(), mode);
        return this;
    }

    public int getOutMode() {
        return (int) ((native_getLong(20) >> 16) & 0xff);
    }

    public void setScale2(int scale) {
        native_setData(18, scale);
    }

    public int getScale() {
        return native_getInteger(18);
    }

    /**
     * 效果索引（高位部分）
     *
     * @return
     */
    public int getEffectIndex() {
        return (int) (native_getLong(22) >> 8);
    }

    /**
     * 淡入淡出类型（低 8 位）
     *
     * @return
     */
    public byte getFadeType() {
        return (byte) (native_getLong(22) & 0xff);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the speed curve is added after the base data. curveHandle is not written, and
        // readFromParcel rebuilds it through syncSpeedCurve.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(speedCurve);
    }

    @Override
    public String toString() {
        return String.format("%s,factor(%d)", super.toString(), getScale());
    }

    public static final Parcelable.Creator<AudioObject> CREATOR = new Parcelable.Creator<AudioObject>() {
        @Override
        public AudioObject createFromParcel(Parcel in) {
            AudioObject obj = new AudioObject();
            obj.readFromParcel(in);
            return obj;
        }

        @Override
        public AudioObject[] newArray(int size) {
            return new AudioObject[size];
        }
    };

    /**
     * 是否倒放
     *
     * @param set
     */
    public void setReversed(boolean set) {
        if (set) {
            addFlags(8L);
        } else {
            removeFlags(8L);
        }
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Mirrors writeToParcel, then re-encodes the curve so curveHandle and slot 65544 match the
        // restored list.
        speedCurve = in.createTypedArrayList(SpeedCurvePoint.CREATOR);
        syncSpeedCurve();
    }

    @Override
    public int getDuration(boolean raw) {
        // For a non-raw duration, a set curve wins; otherwise the base duration is divided by the
        // speed factor, so 10000 ms at factor 2.0 gives 5000. A raw request, or a zero factor,
        // returns the base duration.
        if (!raw) {
            if (null != speedCurve && speedCurve.size() > 0) {
                return (int) curveHandle;
            }
            if (getSpeedFactor() != 0.0F) {
                return (int) (super.getDuration(false) / getSpeedFactor());
            }
        }
        return super.getDuration(raw);
    }

    public AudioObject setTimeRange(int val, int val1) {
        super.setRangeLimits(val, val1);
        // Marks change key 9 once the range limits are set.
        notifier.addKey(9L);
        return this;
    }

    /**
     * 设置音效参数
     *
     * @param effectIndex
     * @param curve 可空
     */
    public void setEffectParams(int effectIndex, CurveSettings curve) {
        // Keeps the current fade type in the low byte while replacing the effect index, so index 3
        // with fade type 2 stores 0x302. The curve settings are written to slot 65538 before slot
        // 22 is updated.
        long params = (long) effectIndex << 8;
        writeEffectParams(this, curve);
        params |= getFadeType();
        native_setData(22, params);
    }

    /**
     * 设置淡入淡出类型
     *
     * @param val
     * @return
     */
    public boolean setFadeType(byte val) {
        // Accepts only 0 to 4. The effect index is read back and shifted into place so it is kept.
        if (val < 0 || val > 4)
            return false;

        long params = (long) getEffectIndex() << 8;
        params |= val;
        native_setData(22, params);
        return true;
    }

    public static void writeEffectParams(M obj, CurveSettings curve) {
        // A null curve writes null to slot 65538; the writer is recycled on both paths.
        final ByteWriter arguments = ByteWriter.create();
        if (null != curve) {
            curve.writeTo(arguments);
            obj.native_setData(65538, arguments.toBytes());
        } else {
            obj.native_setData(65538, null);
        }
        arguments.recycle();
    }

    public static int[] readScaledFloats(M obj, float timeScale) {
        // Sends timeScale as a marshalled parcel through slot 4096, then reads slot 4096 back as a
        // count followed by that many floats. Each float is multiplied by 1000 and truncated, so
        // 1.2345 becomes 1234. Returns null when the reply is null or the count is not positive.
        Parcel p = Parcel.obtain();
        try {
            p.writeFloat(timeScale);
            obj.native_setData(4096, p.marshall());
            byte[] ret = obj.native_getByteArray(4096);
            if (null == ret)
                return null;
            p.unmarshall(ret, 0, ret.length);
            // The read position is reset to the start after unmarshall, before the count is read.
            p.setDataPosition(0);
            int[] result = null;
            final int size = p.readInt();
            if (size > 0) {
                result = new int[size];
                for (int i = 0; i < size; i++) {
                    result[i] = (int) (p.readFloat() * 1000.0F);
                }
            }
            return result;
        } finally {
            p.recycle();
        }
    }

    public boolean setSpeedFactor(float factor, boolean hq) {
        // Accepts 0.1 to 100. The factor is stored in hundredths in the low 16 bits of slot 19,
        // with the quality bit at bit 16, so 1.5 with hq gives 150 | 0x10000. Setting a factor
        // drops any speed curve, and key 4 is marked only when the factor or the quality bit
        // changed.
        if (factor < 0.1 || factor > 100.0F) {
            return false;
        } else {
            float cur = getSpeedFactor();
            boolean oldHQ = ((native_getLong(19) >> 16) & 0x01L) == 1L;
            final long pack = ((long) ((int) (factor * 100)) & 0xffffL) | ((hq ? 1L : 0L) << 16);
            native_setData(19, pack);
            speedCurve = null;
            curveHandle = 0;
            if (cur != factor || oldHQ != hq) {
                notifier.addKey(4L);
            }
            return true;
        }
    }

    public boolean setSpeedCurve(List<SpeedCurvePoint> curve) {
        // Every point's timeFactor must lie in 0 to 1; a single bad point clears any existing
        // curve and returns false. A null or empty list also clears the curve but returns true. A
        // valid list is copied and then re-encoded.
        List<SpeedCurvePoint> copy = null;
        if (null != curve && curve.size() > 0) {
            for (SpeedCurvePoint point : curve) {
                if (point.timeFactor < 0 || point.timeFactor > 1.0f) {
                    speedCurve = null;
                    syncSpeedCurve();
                    return false;
                }
            }
            copy = new ArrayList<>(curve);
        }
        speedCurve = copy;
        syncSpeedCurve();
        return true;
    }

    /**
     * 获取音频速度,范围:0.1-100.0
     *
     * @return
     */
    public float getSpeedFactor() {
        // The speed is stored in hundredths, so 150 reads back as 1.5.
        return (native_getLong(19) & 0xffffL) / 100F;
    }

    @Override
    public boolean setClipTime(int start, int end) {
        // syncSpeedCurve runs in finally, so the curve is re-encoded against the new clip length
        // even if the base call throws.
        try {
            return super.setClipTime(start, end);
        } finally {
            syncSpeedCurve();
        }
    }

    /**
     * @param rate
     * @return
     */
    public int[] getFrameFactors(float rate) {
        return readScaledFloats(this, rate);
    }

    private void syncSpeedCurve() {
        // Encodes the curve against the raw, unscaled duration, and the value returned through the
        // one-element array becomes curveHandle. Key 4 is marked only when that value changes.
        long oldRate = curveHandle;
        if (null != speedCurve && speedCurve.size() > 0) {
            final long[] rate = new long[] {
                    0
            };
            byte[] data = CurveEncoder.encodeSpeedCurve(speedCurve, getDuration(true), rate, false);
            native_setData(65544, data);
            curveHandle = rate[0];
        } else {
            curveHandle = 0L;
        }

        if (oldRate != curveHandle) {
            notifier.addKey(4L);
        }
    }

    private void setPackedFlags(int in, int mid, int out) {
        // Packs the in, mid and out modes into bytes 0, 1 and 2 of slot 20, so 2, 1, 0 gives
        // 0x102.
        long pack = ((long) in);
        pack = pack | (((long) mid) << 8);
        pack = pack | (((long) out) << 16);
        native_setData(20, pack);
    }

    public void setWaveformData(byte[] data) {
        // The raw bytes go to slot 65545, and then key 1 is marked.
        native_setData(65545, data);
        notifier.addKey(1L);
    }

    /**
     * Effect curve parameters that writeTo serializes in a fixed order. The three factors default
     * to 1.0, and both curves default to 31 zero entries.
     */
    public static final class CurveSettings {
        private double factorA, factorB, factorC;
        private Point2[] startPoints;
        private Point2[] endPoints;
        private Extension extension;
        private float strength;
        private int[] intCurve;
        private String label;
        private float[] floatCurve;

        public CurveSettings() {
            factorA = factorB = factorC = 1.0;
            intCurve = new int[31];
            floatCurve = new float[31];
        }

        public CurveSettings setFactorB(double factorB) {
            this.factorB = factorB;
            return this;
        }

        public CurveSettings setStrength(float strength) {
            // Values outside 0.01 to 100 are stored as 0.
            this.strength = (strength >= 0.01 && strength <= 100.0f) ? strength : 0;
            return this;
        }

        public CurveSettings setLabel(String label) {
            this.label = label;
            return this;
        }

        public CurveSettings setFloatCurve(float[] curve) {
            // A null array or one shorter than 31 entries is ignored and the previous curve kept;
            // longer arrays are copied whole.
            if (null != curve && curve.length >= 31) {
                floatCurve = Arrays.copyOf(curve, curve.length);
            }
            return this;
        }

        public CurveSettings setIntCurve(int[] curve) {
            if (null != curve && curve.length >= 31) {
                intCurve = Arrays.copyOf(curve, curve.length);
            }
            return this;
        }

        public CurveSettings setStartPoints(Point2[] startPoints) {
            // Point arrays are stored by reference, not copied.
            this.startPoints = startPoints;
            return this;
        }

        public CurveSettings setEndPoints(Point2[] endPoints) {
            this.endPoints = endPoints;
            return this;
        }

        /**
         * Writes in this order: three doubles, start point count and points, end point count and
         * points, an extension marker (1 followed by its data, or -1 when absent), strength, int
         * curve, float curve and label. A null or empty point array writes count 0.
         */
        public void writeTo(ByteWriter writer) {
            writer.writeDouble(factorA);
            writer.writeDouble(factorB);
            writer.writeDouble(factorC);
            if (null != startPoints && startPoints.length > 0) {
                writer.writeInt(startPoints.length);
                for (Point2 startPoint : startPoints) {
                    startPoint.writeTo(writer);
                }
            } else {
                writer.writeInt(0);
            }
            if (null != endPoints && endPoints.length > 0) {
                writer.writeInt(endPoints.length);
                for (Point2 v : endPoints) {
                    v.writeTo(writer);
                }
            } else {
                writer.writeInt(0);
            }
            if (null != extension) {
                writer.writeInt(1);
                extension.writeTo(writer);
            } else {
                writer.writeInt(-1);
            }
            writer.writeFloat(strength);
            writer.writeIntArray(intCurve);
            writer.writeFloatArray(floatCurve);
            writer.writeString(label);
        }

        public static class Point2 {
            private float x;
            private float y;

            public Point2(float x, float y) {
                this.x = x;
                this.y = y;
            }

            public void writeTo(ByteWriter writer) {
                // Writes x, then y, as floats.
                writer.writeFloat(x);
                writer.writeFloat(y);
            }

        }

        public static class Extension {

            public void writeTo(ByteWriter writer) {

            }
        }
    }
}
