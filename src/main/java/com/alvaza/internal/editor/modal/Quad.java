/*
 * Holds an arbitrary quadrilateral as four PointF corners in the order top-left, top-right,
 * bottom-left, bottom-right, and passes it between components as a Parcelable. Each corner can
 * also become a long key through encodePoint, which packs x and y as sign-magnitude fixed-point
 * values. The copy constructor builds new corner objects, while the main constructor and the
 * getters share the caller's PointF objects, so changes made to those points show up in the quad
 * and in its keys.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * 多点变形，用于设置任意四边形
 */
public class Quad implements Parcelable {

    /**
     * 从 {@link Parcel}重新创建 Quad 实例
     */
    public static final Creator<Quad> CREATOR = new Creator<Quad>() {
        @Override
        public Quad createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the corners back in the order they
            // were written.
            return new Quad(source);
        }

        @Override
        public Quad[] newArray(int size) {
            return new Quad[size];
        }
    };
    //tl, tr, bl, br
    private PointF topLeft;
    private PointF topRight;
    private PointF bottomLeft;
    private PointF bottomRight;

    /**
     * 构造新的 Quad 实例
     *
     * @param topLeft     左上角点
     * @param topRight    右上角点
     * @param bottomLeft  左下角点
     * @param bottomRight 右下角点
     */
    public Quad(PointF topLeft, PointF topRight, PointF bottomLeft, PointF bottomRight) {
        // Keeps the given points themselves, not copies, and accepts null corners.
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    /**
     * 从  {@link Parcel}中 恢复一个 Quad 实例
     *
     * @param in 需要读取Quad的 {@link Parcel}
     */
    public Quad(Parcel in) {
        // A corner written as null is read back as null.
        this.topLeft = in.readParcelable(PointF.class.getClassLoader());
        this.topRight = in.readParcelable(PointF.class.getClassLoader());
        this.bottomLeft = in.readParcelable(PointF.class.getClassLoader());
        this.bottomRight = in.readParcelable(PointF.class.getClassLoader());
    }

    /**
     * Deep-copies all four corners, so the source quad must have no null corner.
     */
    public Quad(final Quad quad2) {
        this(
                new PointF(quad2.getTopLeft().x, quad2.getTopLeft().y),
                new PointF(quad2.getTopRight().x, quad2.getTopRight().y),
                new PointF(quad2.getBottomLeft().x, quad2.getBottomLeft().y),
                new PointF(quad2.getBottomRight().x, quad2.getBottomRight().y));
    }

    /*
     * Encodes a PointF into a long identifier
     */
    private long encodePoint(PointF pt) {
        // Stays 0 if encoding throws, for example on a null point, so that point gets key 0.
        long result = 0;
        try {

            // Each coordinate is scaled by 100000 and truncated. For example, x 0.5 gives 50000.
            int val = (int) (pt.x * 100000f);
            // The magnitude is kept in 30 bits and bit 30 marks a negative value. For example,
            // -0.25 gives 25000 | 0x40000000. Bit 31 stays clear, so widening to long never
            // sign-extends.
            if (val < 0) {
                val = Math.abs(val);
                val = val & (0x3fffffff);
                val = val | (0x40000000);
            } else {
                // The mask keeps 30 bits, so values above 1073741823, meaning coordinates beyond
                // about 10737.4, lose their high bits and wrap to a smaller key.
                val = val & (0x3fffffff);
            }
            // val is non-negative here, so widening to long leaves the upper 32 bits free for y.
            result = val;

            // y gets the same scaling and sign handling as x. Truncation means 0.123456 and
            // 0.123459 both give 12345, so points closer than 1/100000 can share a key.
            val = (int) (pt.y * 100000f);
            if (val < 0) {
                val = Math.abs(val);
                val = val & (0x3fffffff);
                val = val | (0x40000000);
            } else {
                val = val & (0x3fffffff);
            }
            // y occupies the upper 32 bits and x the lower 32.
            result |= ((long) val << 32);

        } catch (Exception e) {

        }
        // Example: (0.5, 1.0) gives 100000 * 2^32 + 50000 = 429496729650000.
        return result;
    }

    /**
     * 获得左下角坐标点
     *
     * @return 左下角{@link PointF}坐标点
     */
    public PointF getBottomLeft() {
        return bottomLeft;
    }

    /**
     * 获得右下角坐标点
     *
     * @return 右下角{@link PointF}坐标点
     */
    public PointF getBottomRight() {
        return bottomRight;
    }


    /**
     * 获取 {@link PointF}左下角坐标点
     *
     * @return 在Long的键值
     */
    public long getBottomLeftKey() {
        // Recomputed on every call from the current corner, so it follows later changes to the
        // shared PointF.
        return encodePoint(bottomLeft);
    }


    /**
     * 获取 {@link PointF}右下角坐标点
     *
     * @return 在Long的键值
     */
    public long getBottomRightKey() {
        // Same packing as the other corner keys; equal coordinates always give equal keys.
        return encodePoint(bottomRight);
    }

    /**
     * 描述内容 实现Parcel接口 返回0
     *
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获得{@link PointF}左上角坐标点
     *
     * @return 左上角{@link PointF}
     */
    public PointF getTopLeft() {
        return topLeft;
    }

    /**
     * 获取 {@link PointF}左上角坐标点
     *
     * @return 在Long的键值
     */
    public long getTopLeftKey() {
        // Encodes the current top-left point the same way as the other corners.
        return encodePoint(topLeft);
    }

    /**
     * 获取{@link PointF} 右上角坐标点
     *
     * @return 右上角{@link PointF}
     */
    public PointF getTopRight() {
        return topRight;
    }

    /**
     * 获取 {@link PointF}右上角坐标值
     *
     * @return 在Long的键值
     */
    public long getTopRightKey() {
        // Encodes the current top-right point; a null corner gives 0.
        return encodePoint(topRight);
    }

    /**
     * 以字符串形式返回 对象---"Quad2: tl:(%f,%f),tr:(%f,%f),bl:(%f,%f),br:(%f,%f)"
     *
     * @return 对象的以字符串描述形式返回
     */
    @Override
    public String toString() {
        // Formats with the default locale, so the decimal separator can differ between devices.
        return "Quad2: " + String.format(Locale.getDefault(), "tl:(%f,%f),tr:(%f,%f),bl:(%f,%f),br:(%f,%f)",
                topLeft.x, topLeft.y, topRight.x, topRight.y, bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y);
    }


    /**
     * 将对象保存在{@link Parcel}中，用于在不同进程中传递序列化对象
     *
     * @param dest  保存序列化对象的{@link Parcel}
     * @param flags 序列化标记位
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in Quad(Parcel) must match: tl, tr, bl, br.
        dest.writeParcelable(topLeft, flags);
        dest.writeParcelable(topRight, flags);
        dest.writeParcelable(bottomLeft, flags);
        dest.writeParcelable(bottomRight, flags);
    }
}
