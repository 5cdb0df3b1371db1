/*
 * Wraps a native video clip whose settings live in native keyed slots and flag bits, read and
 * written through native_getLong, native_setData and array accessors. A speed curve, when set, is
 * encoded by CurveEncoder against the clip's real duration and pushed to the native side, and the
 * encoder's reported length then stands in for getDuration(false). Changes to clip time or path
 * count re-encode the curve, and most setters signal a key on the notifier. Clip points live in
 * native arrays 0 and 1 and round-trip through the parcel after the superclass data.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.curve.CurveEncoder;
import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频对象
 */
public class VideoObject extends ImageObject {
    /**
     * Copied list of curve points; null or empty means no curve.
     */
    private List<SpeedCurvePoint> speedCurve;
    /**
     * Holds lens[0] as filled by encodeSpeedCurve, and getDuration(false) returns it while a curve
     * is set.
     */
    private long speedCurveHandle;

    /**
     * Used only by CREATOR before readFromParcel.
     */
    private VideoObject() {
    }


    public VideoObject(int pathCount, int layer, int trackIndex) {
        // setPathCount runs updateSpeedCurve here too, but with no curve yet the handle stays 0
        // and nothing is signalled.
        setPathCount(pathCount);
        setLayer(layer);
        setTrackIndex(trackIndex);
        setFrameRate(100);
        setScaleMode(0);
    }

    public VideoObject(String srcPath, int pathCount, int layer, int trackIndex, boolean isPitchKept) {
        this(pathCount, layer, trackIndex);
        addPath(srcPath);
        // A missing path forces pitch keeping off regardless of the argument.
        if (pathMissing) {
            setPitchKept(false);
        } else {
            setPitchKept(isPitchKept);
        }
    }

    public VideoObject(VideoObject vo) {
        super(vo);
        // The list is copied but the points are shared, and the encoded length is taken over
        // without re-encoding.
        speedCurve = null != vo.speedCurve ? new ArrayList<>(vo.speedCurve) : null;
        speedCurveHandle = vo.speedCurveHandle;
    }

    private void updateSpeedCurve() {
        // Re-encodes into native key 65544 and signals key 4 only when the recorded length
        // changes, so a call that changes nothing stays silent.
        long lastSC = speedCurveHandle;
        if (null != speedCurve && speedCurve.size() > 0) {
            long[] lens = {0};
            native_setData(65544,
                    CurveEncoder.encodeSpeedCurve(speedCurve, getDuration(true), lens,
                            false));
            speedCurveHandle = lens[0];
        } else {
            speedCurveHandle = 0;
        }
        if (lastSC != speedCurveHandle) {
            notifier.addKey(4L);
        }
    }

    @Override
    public Rect getCropRect() {
        Rect dest = getCropRectRaw();
        // Falls back to clip point 0's rectangle, rounded into the same Rect, when no crop is set.
        if (dest.isEmpty() && getClipPointCount() > 0) {
            intToBytes(0).rect.round(dest);
        }
        return dest;
    }

    public int getModeValue() {
        // Native key 22 packs the mode in its low 8 bits and the mode value above them: 0x0503
        // gives value 5 and mode 3.
        return (int) (native_getLong(22) >> 8);
    }

    public byte getMode() {
        return (byte) (native_getLong(22) & 0xff);
    }

    public int getClipPointCount() {
        return native_getArrayDataSize(0);
    }

    public int getFrameCount() {
        return (int) native_getLong(MODE_DEFAULT);
    }

    /**
     * 获取播放速度
     *
     * @return 速度
     */
    public float getPlaybackSpeed() {
        // Stored in thousandths: 1500 reads as 1.5.
        return native_getLong(MODE_ALT) / 1000.0F;
    }

    public int getFrameRate() {
        return native_getInteger(18);
    }

    public boolean isPitchKept() {
        return hasFlag(32768L);
    }


    @Override
    public int getDuration(boolean real) {
        // With a curve, the non-real duration is the encoded length rather than the superclass
        // value.
        if (!real && speedCurve != null && speedCurve.size() > 0) {
            return (int) (speedCurveHandle);
        }
        return super.getDuration(real);
    }


    @Override
    public ImageObject setImageData(byte[] buffer, int off, int length) {
        return setMediaSourceBytes(buffer, off, length);
    }

    public final VideoObject setMediaSourceBytes(byte[] buffer, int off, int length) {
        // Always throws, so setImageData on a video clip fails too.
        throw new IllegalAccessError("Unsupport method `setMediaSourceBytes`");
    }

    /**
     * 设置模式值，低 8 位保留当前模式
     *
     * @param modeValue modeId
     */
    public void setModeValue(int modeValue, AudioObject.CurveSettings settings) {
        // Effect parameters are written before key 22, and the current mode is kept in the low
        // byte.
        AudioObject.writeEffectParams(this, settings);
        long v = ((long) modeValue << 8) | getMode();
        native_setData(22, v);

    }

    @Override
    public void readFromParcel(final Parcel in) {
        super.readFromParcel(in);
        int clip = in.readInt();
        // Each clip point is a pair of longs appended (index -1) to arrays 0 and 1, in the order
        // writeToParcel emits them.
        for (int i = 0; i < clip; i++) {
            native_setArrayData(0, -1, in.readLong());
            native_setArrayData(1, -1, in.readLong());
        }
    }

    public void setSpeedCurveBytes(byte[] src) {
        // Raw bytes go to key 65545; the speedCurve list and its recorded length are not touched.
        native_setData(65545, src);
        notifier.addKey(9L);
    }

    public boolean setMode(final byte mode) {
        if (mode < 0 || mode > 4) { // the max mode
            return false;
        }
        long v = getModeValue();
        v = (v << 8) | mode;
        native_setData(22, v);
        return true;
    }

    /**
     * 设置速度及是否保持音调
     *
     * @param speed     速度，范围 [0.1,100]
     * @param pitchKept 是否保持音调
     * @return 是否设置成功
     */
    public boolean setSpeedAndPitch(float speed, boolean pitchKept) {
        // Written as a negated range test so NaN is rejected as well.
        if (!(speed >= 0.1 && speed <= 100)) {
            return false;
        }
        // The value from before the write is compared with the new speed to decide whether to
        // signal.
        final float p = refreshPosition();
        final long pitch = (native_getLong(19) >> 16) & 0x1;
        long dest = pitchKept ? 1 : 0;
        // Key 19 holds speed times 100 in its low 16 bits and the pitch bit at bit 16: 1.5 with
        // pitch kept stores 150 | 0x10000 = 65686. This bit is separate from the 32768 flag that
        // isPitchKept reads.
        long v = (int) (speed * 100);
        v &= 0xffff;
        v |= (dest << 16);
        native_setData(19, v);
        // A fixed speed drops any curve; the list and recorded length are cleared without
        // re-encoding.
        speedCurve = null;
        speedCurveHandle = 0;
        if (p != speed || pitch != dest) {
            notifier.addKey(4L);
        }
        return true;
    }

    /**
     * 设置速度，音频跟着一起变速
     */
    @Override
    public boolean setScale3(float rate) {
        return setSpeedAndPitch(rate, false);
    }


    @Override
    public boolean setClipTime(int in, int out) {
        try {
            // The finally block re-encodes the curve against the new range even if the superclass
            // throws.
            return super.setClipTime(in, out);
        } finally {
            updateSpeedCurve();
        }
    }

    public boolean setSpeedCurve(List<SpeedCurvePoint> curve) {
        List<SpeedCurvePoint> tmpcurve = null;
        if (null != curve && curve.size() > 0) {
            for (SpeedCurvePoint scp : curve) {
                // Any time factor outside [0,1] clears the curve and returns false, while a null
                // or empty list clears it and returns true.
                if (scp.timeFactor < 0 || scp.timeFactor > 1) {
                    speedCurve = null;
                    updateSpeedCurve();
                    return false;
                }
            }
            tmpcurve = new ArrayList<>(curve);
        }
        speedCurve = tmpcurve;
        updateSpeedCurve();
        return true;
    }

    @Override
    public M cloneObject() {
        return new VideoObject(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneObject();
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * 设置绘制起始位置,负数忽略
     *
     * @param x 绘制位置x
     * @param y 绘制位置y
     */
    public VideoObject setOffset(int x, int y) {
        if (x >= 0 && x < 0xffff) {
            // Keeps the low 32 bits of keys 9 and 10 and puts x or y in the high 32 bits. Values
            // outside 0..0xfffe are skipped, yet key 9 is still signalled.
            native_setData(9, native_getLong(9) & 0xffffffffL | (long) (x) << 32);
        }
        if (y >= 0 && y < 0xffff) {
            native_setData(10, native_getLong(10) & 0xffffffffL | (long) (y) << 32);
        }
        notifier.addKey(9L);
        return this;
    }

    @Override
    public void setPathCount(int count) {
        super.setPathCount(count);
        updateSpeedCurve();
    }

    @Override
    public void setReverse(boolean reverse) {
        super.setReverse(reverse);
        notifier.addKey(9L);
    }

    public void setFrozen(boolean isFrozen) {
        if (isFrozen) {
            addFlags(16L);
        } else {
            removeFlags(16L);
        }
    }

    public VideoObject setClipped(boolean clipped) {
        if (clipped) {
            addFlags(4194304L);
        } else {
            removeFlags(4194304L);
        }
        return this;
    }

    public ClipPoint intToBytes(int index) {
        // Array 0 holds a packed rectangle decoded by unpackRect, and array 1 holds the frame for
        // the same index.
        long clip = native_getArrayData(0, index);
        final Rect rc = unpackRect(clip);
        final long clipFrame = native_getArrayData(1, index);
        return new ClipPoint(new RectF(rc), (int) clipFrame);
    }


    /**
     * 隐藏视频
     *
     * @param hidden 设置隐藏或显示
     */
    public void setHidden(boolean hidden) {
        if (hidden) {
            addFlags(32L);
        } else {
            removeFlags(32L);
        }
    }

    /**
     * Parcel order is rect then frame, matching the reading constructor.
     */
    public static class ClipPoint implements Parcelable {
        public final RectF rect;
        public final int frame;

        public static final Creator<ClipPoint> CREATOR = new Creator<ClipPoint>() {
            @Override
            public ClipPoint createFromParcel(Parcel source) {
                return new ClipPoint(source);
            }

            @Override
            public ClipPoint[] newArray(int size) {
                return new ClipPoint[size];
            }
        };

        public ClipPoint(RectF rect, int frame) {
            this.rect = rect;
            this.frame = frame;
        }

        public ClipPoint(Parcel in) {
            rect = in.readParcelable(Rect.class.getClassLoader());
            frame = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(rect, flags);
            dest.writeInt(frame);
        }
    }

    /**
     * 设置缩放模式，取值范围 [0,2]
     *
     * @param mode 缩放模式
     * @return 是否设置成功
     */
    public boolean setScaleMode(int mode) {
        if (mode < 0 || mode > 2) {
            return false;
        }
        // Only the high 32 bits of key 20 change; the low 32 bits are kept.
        long v = 0xffffffffL & native_getLong(20) | ((long) (mode) << 32);
        native_setData(20, v);
        return true;
    }


    /**
     * 特效自适应区域
     */
    public void setAutoFit(boolean autofit) {
        if (autofit) {
            addFlags(4L);
        } else {
            removeFlags(4L);
        }
        // Signals key 2 whichever way the flag goes.
        notifier.addKey(2L);
    }


    /**
     * 设置变速时是否保持音调
     */
    public VideoObject setPitchKept(boolean pitchKept) {
        if (pitchKept) {
            addFlags(32768L);
        } else {
            removeFlags(32768L);
        }
        return this;
    }

    public void setFrameRate(int frameRate) {
        native_setData(18, frameRate);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%s,speed(%.3f),factor(%d)",
                super.toString(), refreshPosition(), getFrameRate());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Count first, then the pairs readFromParcel expects.
        int clipCount = getClipPointCount();
        dest.writeInt(clipCount);
        for (int i = 0; i < clipCount; i++) {
            dest.writeLong(native_getArrayData(0, i));
            dest.writeLong(native_getArrayData(1, i));
        }
    }

    public static final Parcelable.Creator<VideoObject> CREATOR
            = new Parcelable.Creator<VideoObject>() {

        @Override
        public VideoObject createFromParcel(Parcel in) {
            VideoObject vo = new VideoObject();
            vo.readFromParcel(in);
            return vo;
        }

        @Override
        public VideoObject[] newArray(int size) {
            return new VideoObject[size];
        }
    };
}
