/*
 * Java-side handle for a media object whose data lives in native storage, read and written through
 * numbered slots and numbered arrays by the native_* methods. The getters and setters pack several
 * values into one 64-bit slot: layer and track index in slot 2, range limits, volume, speed and
 * brightness in slots 9 and 10, and rectangles in slots 14 and 15. Edits are reported to the
 * DirtyTracker so callers can tell what changed. Both constructors and the class initializer
 * require EnhanceVideoEditor to be initialized first. Parceling writes slots 0 to 21, the timed
 * paths, array 4 and an optional tag in a fixed order that readFromParcel must read back in the
 * same order.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.history.DirtyTracker;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.EditorUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * 媒体对象的基类，数据保存在 native 层
 */
public abstract class M implements Parcelable {


    public static int MODE_DEFAULT = 0x1000;
    public static int MODE_ALT = 0x1001;
    /**
     * 用于存储矩阵信息临时的
     */
    public static Matrix matrix = new Matrix();

    /**
     * alvaza lib 加载的时候调用的函数
     */
    private static native void native_init();

    /**
     * 保留一位小数（向下取整）
     *
     * @param value
     * @return
     */
    public static float roundOneDecimal(float value) {
        // NaN is returned as is because BigDecimal cannot hold it; an infinite value makes the
        // BigDecimal constructor throw NumberFormatException.
        if (Float.isNaN(value))
            return value;
        // The float is widened to its exact binary value and floored toward negative infinity, so
        // 2.37f gives 2.3 and -2.31f gives -2.4, while 0.7f, stored as 0.699999988..., gives 0.6.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_FLOOR)
                .floatValue();
    }

    /**
     * 按比例计算铺满 width x height 区域并居中的矩形
     */
    public static void getCoverRect(float aspect, int width, int height, Rect out) {
        float w = width;
        float h = height;
        // With aspect 2.0 in 100x100 the ratio 1 is below 2, so dstWidth = round(100 * 2) = 200
        // and dstHeight = 100; centering then gives left -50, right 150, top 0, bottom 100,
        // spilling past the area on one axis.
        float ratio = w / h;
        int dstWidth;
        if (ratio > aspect) {
            dstWidth = width;
        } else {
            dstWidth = Math.round(h * aspect);
        }
        int dstHeight;
        if (ratio < aspect) {
            dstHeight = height;
        } else {
            dstHeight = Math.round(w / aspect);
        }
        // Integer division truncates toward zero, and right and bottom are offset from left and
        // top by the computed size; a negative left or top means the rectangle overflows the area.
        out.right = (out.left = (width - dstWidth) / 2) + dstWidth;
        out.bottom = (out.top = (height - dstHeight) / 2) + dstHeight;
    }

    /**
     * Same as the five-argument form with enlarge false.
     */
    public static void getFitRect(int width, int height, float aspect, Rect out) {
        getFitRect(width, height, aspect, out, false);
    }

    /**
     * 按比例计算放入 width x height 区域并居中的矩形，宽高对齐到 2
     *
     * @param enlarge 为true时宽高各加 2
     */
    public static void getFitRect(int width, int height, float aspect, Rect out, boolean enlarge) {
        float w = width;
        float h = height;
        float ratio = w / h;
        int dstWidth;
        // The side that already fits keeps the area size and the other is floored and passed to
        // EditorUtils.align; for example, aspect 2.0 in 100x100 keeps width 100 and derives the
        // height from floor(100 / 2) = 50.
        if (aspect > ratio) {
            dstWidth = width;
        } else {
            dstWidth = EditorUtils.align((int) Math.floor(h * aspect), 2);
        }
        int dstHeight;
        if (aspect < ratio) {
            dstHeight = height;
        } else {
            dstHeight = EditorUtils.align((int) Math.floor(w / aspect), 2);
        }
        // Growing both sides by 2 moves each edge one pixel outward: width 100 with dstWidth 102
        // gives left (100 - 102) / 2 = -1 and right 101.
        if (enlarge) {
            dstWidth += 2;
            dstHeight += 2;
        }
        out.right = (out.left = (width - dstWidth) / 2) + dstWidth;
        out.bottom = (out.top = (height - dstHeight) / 2) + dstHeight;
    }

    /**
     * 记录数据变化
     */
    public DirtyTracker notifier = new DirtyTracker();

    /**
     * Empties the tracker; MGroup overrides this to clear its children too.
     */
    public void markClean() {
        notifier.clear();
    }

    static {
        // Runs once, when the class is initialized; throwing here surfaces as
        // ExceptionInInitializerError, and later uses of the class then fail with
        // NoClassDefFoundError, so the editor must be initialized before M is first touched.
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        native_init();
    }

    /**
     * native 创建
     */
    public M() {
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        // getType is abstract and is called during construction, before subclass field
        // initializers run, so overrides must return a constant.
        native_setup_t(getType());
        // M does not override hashCode, so the id is the identity hash code; identity hash codes
        // are not guaranteed unique, yet MGroup keys its children by this id.
        setId(hashCode());
        // Defaults are volume 100, brightness 100 and speed 0, with no change recorded because the
        // last argument is false.
        setLevels(100, 100, 0, false);
    }

    public M(M src) {
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        // After copying the native data from src, the object gets its own id, so a clone does not
        // share the source's id, and slot 0 is set to this object's type.
        native_setup(src);
        setId(hashCode());
        native_setData(0, getType());
    }


    private native void native_setup(M src);

    public abstract M cloneObject();

    public abstract int getType();

    public long getArrayValue(int index) {
        // Index 0 of array 4 carries the flag bits used by addFlags, hasFlag and removeFlags.
        return native_getArrayData(4, index);
    }

    /**
     * 获取Duration 的值（裁剪结束减裁剪开始）
     *
     * @return
     */
    public int getDuration() {
        return getDuration(false);
    }

    /**
     * 获取Duration 的值（裁剪结束减裁剪开始）
     *
     * @param includeStay 当前未使用
     * @return
     */
    public int getDuration(boolean includeStay) {
        int start = getClipStart();
        int end = getClipEnd();
        // The end comes from getClipEnd, so a stored end of 0 counts as the full path count; a
        // reversed pair such as start 500 and end 300 gives 0.
        return Math.max(end - start, 0);
    }

    public int getId() {
        // Slot 1 is written by setId.
        return native_getInteger(1);
    }

    /**
     * 获取此对象的mimeType
     *
     * @return
     */
    public String getMimeType() {
        return mimeType;
    }

    public M setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    /**
     * 设置此对象的pathCount
     */
    public void setPathCount(int pathCount) {
        native_setData(3, pathCount);
    }

    public M setEnabled(boolean enabled) {
        // Slot 131072 receives whatever the tracker serializes for this flag, and the tracker is
        // emptied in the same call, so enabling or disabling consumes the pending changes.
        native_setData(131072, notifier.serializeAndClear(enabled));
        return this;
    }

    /**
     * 获取此对象的PathAt路径
     */
    public String getPathAt(int index) {
        // Paths are kept as bytes in slot 100 + index and decoded with the platform default
        // charset, the same one addTimedPath encodes with; null means no path is stored.
        byte[] bytes = native_getByteArray(index + 100);
        if (bytes != null) {
            return new String(bytes);
        }
        return null;
    }

    /**
     * 获取此对象的播放路径
     *
     * @return 只取索引为 “0” 的路径
     */
    public String getPath() {
        return getPathAt(0);
    }

    /**
     * 获取pathCount
     */
    public int getPathCount() {
        return native_getInteger(3);
    }


    public int getClipStart() {
        return native_getInteger(5);
    }


    /**
     * 设置裁剪时间
     *
     * @param start
     * @param end
     * @return start 大于等于 end（两者都为0除外）时返回 false
     */
    public boolean setClipTime(int start, int end) {
        // Accepted only when start is below end, or both are 0, which leaves the clip untrimmed
        // because getClipEnd maps a stored 0 to the path count; both values are then capped, so
        // with a path count of 4000 the pair (1000, 9000) is stored as (1000, 4000).
        if (start < end || (start == end && start == 0)) {
            start = Math.min(start, getPathCount());
            end = Math.min(end, getPathCount());
            int start1 = getClipStart();
            // The raw slot 6 value is read here rather than getClipEnd, so a stored 0 compares as
            // 0 and a reset to (0, 0) is still detected.
            int end1 = native_getInteger(6);
            if (start1 != start || end1 != end) {
                native_setData(5, start);
                native_setData(6, end);
                // Key 4 is recorded only when a bound changed; the method still returns true when
                // nothing changed.
                notifier.addKey(4L);
            }
            return true;
        }
        return false;
    }


    public int getClipEnd() {
        int end = native_getInteger(6);
        // A stored end of 0 means no end was set, so the whole path count is used.
        if (end == 0)
            return getPathCount();
        return end;
    }


    /**
     * 排序权重
     */
    public int getSortWeight() {
        return sortWeight;
    }

    public void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    public boolean isUnsorted() {
        // Integer.MIN_VALUE is both the initial value and the marker for no weight set.
        return sortWeight == Integer.MIN_VALUE;
    }

    /**
     * 重置 sortWeight 属性
     */
    public void resetSortWeight() {
        sortWeight = Integer.MIN_VALUE;
    }

    public int getTimelineStart() {
        return native_getInteger(7);
    }

    public int getTimelineEnd() {
        return native_getInteger(8);
    }


    public long getTimeAt(int pathIndex) {
        // Array 3 holds microseconds, because addTimedPath multiplies milliseconds by 1000; the
        // division truncates, so 1500999 gives 1500, and negative entries give 0.
        long time = native_getArrayData(3, pathIndex);
        if (time >= 0) {
            return time / 1000;
        }
        return 0;
    }


    /**
     * 设置指定索引的时间戳与路径，索引无效时追加到最后
     *
     * @param pathIndex
     * @param timeMs
     * @param path
     * @return
     */
    public boolean addTimedPath(int pathIndex, long timeMs, String path) {
        // Whether to append is decided before the write, because the write itself grows the array;
        // the code then treats the written entry as the last one.
        boolean append = !(pathIndex >= 0 && pathIndex < native_getArrayDataSize(3));
        native_setArrayData(3, pathIndex, timeMs * 1000);

        if (append)
            pathIndex = native_getArrayDataSize(3) - 1;
        // Path slots start at 100, so index 65435 maps to slot 65535, the highest one used; larger
        // indexes return false even though their time was already written.
        if (pathIndex < 65436) {
            path = EditorUtils.resolvePath(EnhanceVideoEditor.getContext(), path);
            // An empty resolved path is stored as null, which clears the slot; the result is true
            // when the native write returns zero or more.
            path = TextUtils.isEmpty(path) ? null : path;
            return native_setData(100 + pathIndex, path != null ? path
                    .getBytes() : null) >= 0;
        }

        return false;
    }

    /**
     * 修改数组数据，索引为 -1 时追加
     */
    public void setArrayValue(int pathIndex, long val) {

        native_setArrayData(4, pathIndex, val);

    }

    /**
     * 重置对象的状态
     *
     * @param depth
     */
    public boolean reset(int depth) {
        // True only when the native reset returns a positive count.
        return native_reset(depth) > 0;
    }

    private native int native_reset(int depth);

    public final native void native_setArrayData(int arrayType, int index,
                                                 long value);

    public final native long native_getArrayData(int arrayType, int index);

    public final native int native_getArrayDataSize(int arrayType);

    public final native long native_getLong(int type);

    public final native void native_setData(int type, long value);

    public final native void native_setData(int type, int value);

    public final native int native_setData(int type, byte[] b);

    public final native byte[] native_getByteArray(int type);

    public final native int native_getInteger(int type);

    public final native int native_removeArrayData(int type);

    /**
     * Reads in the exact order writeToParcel writes: mimeType, sortWeight, 22 longs for slots 0 to
     * 21, a path count with (time, path) pairs, an array-4 count with its values, then a tag
     * marker byte.
     */
    public void readFromParcel(Parcel source) {
        mimeType = source.readString();
        sortWeight = source.readInt();
        for (int i = 0; i <= 21; i++) {
            native_setData(i, source.readLong());
        }
        int count = source.readInt();
        if (count > 0) {
            // Times arrive in milliseconds and are multiplied back to microseconds by
            // addTimedPath, and each path is passed through resolvePath again.
            for (int i = 0; i < count; ++i)
                addTimedPath(i, source.readLong(), source.readString());
        }
        count = source.readInt();
        if (count > 0) {
            // Each value is written at index -1, the index setArrayValue's comment gives for
            // appending, so the entries follow any already present.
            for (int i = 0; i < count; i++)
                setArrayValue(-1, source.readLong());
        }
        // A marker of 0 leaves the current tag unchanged.
        int type = source.readByte();
        if (type == 1) {
            tag = source.readSerializable();
        } else if (type == 2) {
            ClassLoader loader = getClass().getClassLoader();
            tag = source.readParcelable(loader);
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void addPath(String srcPath) {
        // Always writes index 0 with time 0, replacing the first timed path.
        addTimedPath(0, 0, srcPath);
    }

    public int getTrackIndex() {
        // Slot 2 holds the layer in its high 32 bits and the track index in its low 32 bits;
        // getLayer, setLayer and setTrackIndex use the same layout.
        long val = native_getLong(2);
        return (int) (val & 0xFFFFFFFFL);
    }

    public void addFlags(long flags) {
        // The new bits are ORed into the current ones, with a negative stored value treated as 0;
        // flags 5 plus 8 give 13.
        setArrayValue(0, flags | Math.max(0, getArrayValue(0)));
    }

    public void setTrackIndex(int layer) {
        if (layer >= 0) {
            java.lang.Long val = native_getLong(2);
            // The high half is kept and the low half replaced; negative indexes are ignored.
            native_setData(2, (val >> 32 << 32) | layer);
        }
    }

    /**
     * 设置时间线位置
     */
    public boolean setTimeline(int start, int end) {
        // Key 4 is recorded only when a bound changed; the result is always true.
        if (getTimelineStart() != start || getTimelineEnd() != end) {
            native_setData(7, start);
            native_setData(8, end);
            notifier.addKey(4L);
        }
        return true;
    }

    public int getLayer() {
        java.lang.Long val = native_getLong(2);
        // The shift is arithmetic, so a set top bit yields a negative layer.
        return (int) (val >> 32);
    }


    public void setId(int id) {
        native_setData(1, id); // ID
    }

    /**
     * 设置因子，超出 0~100 的值保持原值
     *
     * @param volume
     * @param brightness
     * @param speed
     * @param excludeChildren 为true时同时标记变化
     */
    public void setLevels(int volume, int brightness, int speed,
                          boolean excludeChildren) {
        // Slot 9 keeps bits 0 to 15 and the high 32 bits and rewrites bits 16 to 23 (volume) and
        // 24 to 31 (speed); slot 10 gets brightness in bits 16 to 31. Out-of-range volume or speed
        // reuse the stored value, so setLevels(-1, -1, 50, false) changes only speed.
        long val = native_getLong(9);
        if (speed < 0 || speed > 100)
            speed = (int) (val >> 24);
        if (volume < 0 || volume > 100)
            volume = (int) (val >> 16 & 0xFF);
        val = (val & 0xFFFFL) | (val >> 32 << 32) | (speed << 24) | (volume << 16);
        native_setData(9, val);

        if (brightness >= 0 && brightness <= 100) {
            val = native_getLong(10);
            val = (brightness << 16) | (val >> 32 << 32) | (val & 0xFFFFL);
            native_setData(10, val);
        }
        // Key 1 is recorded only when the last argument is true.
        if (excludeChildren)
            notifier.addKey(1L);
    }

    public void setLayer(int layer) {
        if (layer >= 0) {
            native_getLong(2);
            // The high 32 bits take the layer and the low 32 bits the current track index.
            native_setData(2, (((long) layer) << 32) | getTrackIndex());
        }
    }

    /**
     * 设置低 16 位的范围值，超出 0~0xFFFF 的值忽略
     *
     * @param start
     * @param end
     */
    public M setRangeLimits(int start, int end) {


        // Values from 0 to 0xFFFE replace the low 16 bits of slot 9 (start) or slot 10 (end);
        // anything else, including 0xFFFF, leaves them as they are.
        if (start >= 0 && start < 0xFFFF) {
            java.lang.Long val = native_getLong(9);
            native_setData(9, (val >> 16 << 16) | start);
        }
        if (end >= 0 && end < 0xFFFF) {
            java.lang.Long val = native_getLong(10);
            native_setData(10, (val >> 16 << 16) | end);
        }
        return this;
    }

    /**
     * 判断媒体对象是否有这个标志
     *
     * @param mask 标志，在 DATA_FLAGS 中
     * @return
     */
    public boolean hasFlag(long mask) {
        // True only when every bit of mask is set: stored flags 12 give true for mask 4 and false
        // for mask 5, and mask 0 is always true.
        return (Math.max(0, getArrayValue(0)) & mask) == mask;
    }

    public void setRects(Rect src, Rect dst) {
        long vodd = 0;
        long vods = 0;
        // Null or empty rectangles are stored as 0, and both slots 14 and 15 are written on every
        // call.
        if (src != null && !src.isEmpty())
            vodd = packRect(src);
        if (dst != null && !dst.isEmpty())
            vods = packRect(dst);
        native_setData(14, vodd);
        native_setData(15, vods);
    }

    public void setRects(RectF src, RectF des) {
        long vodd = 0;
        long vods = 0;
        // Only null is checked here, so an empty RectF is still packed.
        if (src != null)
            vodd = packRect(src);
        if (des != null)
            vods = packRect(des);
        native_setData(14, vodd);
        native_setData(15, vods);
    }

    public void removeFlags(long mask) {
        // Clears only the given bits, with a negative stored value treated as 0.
        mask = Math.max(0, getArrayValue(0)) & (~mask);
        setArrayValue(0, mask);
    }

    /**
     * 从 long 中解出矩形，每个坐标占 16 位
     */
    public Rect unpackRect(long val) {
        // Each 16-bit field above 0x7FFF is read as negative by subtracting 0xFFFF, mirroring
        // packRect, which adds 0xFFFF to negatives: -3 packs to 65532 and unpacks as 65532 - 65535
        // = -3.
        Rect rect = new Rect();
        int tmoc = 0xFFFF;
        rect.left = (int) (val & tmoc);
        if (rect.left > (tmoc >> 1))
            rect.left = rect.left - tmoc;
        rect.top = (int) ((val >> 16) & tmoc);
        if (rect.top > (tmoc >> 1))
            rect.top = rect.top - tmoc;
        rect.right = (int) ((val >> 32) & tmoc);
        if (rect.right > (tmoc >> 1))
            rect.right = rect.right - tmoc;
        rect.bottom = (int) ((val >> 48) & tmoc);
        if (rect.bottom > (tmoc >> 1))
            rect.bottom = rect.bottom - tmoc;
        return rect;
    }

    public long packRect(Rect src) {
        if (src == null)
            return 0L;
        long val = 0;
        int tmoc = 0xFFFF;
        // Left, top, right and bottom fill 16 bits each from the low end; only coordinates from
        // -32767 to 32767 come back unchanged through unpackRect.
        val |= (src.left < 0) ? (src.left + tmoc) : src.left;
        val |= ((long) ((src.top < 0) ? (src.top + tmoc) : src.top)) << 16;
        val |= ((long) ((src.right < 0) ? (src.right + tmoc) : src.right)) << 32;
        val |= ((long) ((src.bottom < 0) ? (src.bottom + tmoc) : src.bottom)) << 48;
        return val;
    }

    public long packRect(RectF src) {
        // Each edge is rounded with Math.round, so 10.5 becomes 11 and -10.5 becomes -10.
        int left = Math.round(src.left);
        int top = Math.round(src.top);
        int right = Math.round(src.right);
        int bottom = Math.round(src.bottom);
        return packRect(new Rect(left, top, right, bottom));
    }


    public void onPrepare() {

    }

    @Override
    public void finalize() throws Throwable {
        // super.finalize runs even if release throws.
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    public void release() {
        // native_finalize is called only for a non-zero handle; nothing in this class assigns the
        // handle.
        if (m_lNativeHandle != 0)
            native_finalize();
    }

    private native void native_setup_t(int type);

    private native void native_finalize();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mimeType);
        dest.writeInt(sortWeight);
        // Every slot is written as a long; readFromParcel writes them back in the same order, and
        // times go out in milliseconds through getTimeAt.
        for (int i = 0; i <= 21; ++i)
            dest.writeLong(native_getLong(i));
        int count = native_getArrayDataSize(3);
        dest.writeInt(count);
        if (count > 0)
            for (int i = 0; i < count; ++i) {
                dest.writeLong(getTimeAt(i));
                dest.writeString(getPathAt(i));
            }
        count = native_getArrayDataSize(4);
        dest.writeInt(count);
        for (int i = 0; i < count; ++i) {
            dest.writeLong(getArrayValue(i));
        }
        // Serializable is checked first, so a tag that is both is written as Serializable; any
        // other tag writes marker 0 and is not carried over.
        if (tag instanceof Serializable) {
            dest.writeByte((byte) 1);
            dest.writeSerializable((Serializable) tag);
        } else if (tag instanceof Parcelable) {
            dest.writeByte((byte) 2);
            dest.writeParcelable((Parcelable) tag, flags);
        } else
            dest.writeByte((byte) 0);
    }

    @Override
    public String toString() {
        return String
                .format(Locale.getDefault(),
                        "Media path:%s,sort weight:%d,clip time(%d,%d),timeline(%d,%d),duration(%d,#%d),%s",
                        getPath(), getSortWeight(), getClipStart(),
                        getClipEnd(), getTimelineStart(), getTimelineEnd(),
                        getDuration(), getPathCount(), super.toString());
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Zero means there is no native object to finalize.
     */
    public long m_lNativeHandle = 0;
    private String mimeType = "*/*";
    private int sortWeight = Integer.MIN_VALUE;
    /**
     * Only a Serializable or Parcelable tag survives parceling.
     */
    private Object tag;
}
