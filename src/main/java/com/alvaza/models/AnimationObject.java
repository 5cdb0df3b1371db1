/*
 * Holds one keyframe of a property animation: the time it applies at, scale, anchor, rotation,
 * alpha, an easing type, a display area given either as a rectangle or as four corner points, a
 * clip rectangle, visual filters, a mask keyframe, a blur keyframe and an opaque tag.
 * setRectPosition and setShowPointFs switch mIsShowByRectF to pick which display form applies.
 * Keyframes are copied on set and on get, so callers never hold the stored instance, and copy
 * deep-copies geometry and filters. Parceling uses a versioned layout headed by a marker string,
 * with a fallback reader for parcels that lack the marker.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 属性动画
 */
public class AnimationObject implements Parcelable {

    /**
     * The creator delegates to the Parcel constructor, which picks the versioned or the legacy
     * layout.
     */
    public static final Creator<AnimationObject> CREATOR = new Creator<AnimationObject>() {
        @Override
        public AnimationObject createFromParcel(Parcel source) {
            return new AnimationObject(source);
        }

        @Override
        public AnimationObject[] newArray(int size) {
            return new AnimationObject[size];
        }
    };
    /**
     * Opaque marker that copy shares by reference; writeToParcel keeps it only when it is
     * Parcelable or Serializable.
     */
    private Object TAG;//标记

    private float atTime;//在什么时间执行

    private float scale = 1f;//缩放比例
    private PointF anchorPoint;//锚点

    private int rotate;//旋转角度
    private RectF mShowRectF = null;//显示区域
    private Rect clipRect = null;//裁剪区域
    /**
     * setAlpha clamps this to 0..1; the Parcel constructor stores the value it reads as is.
     */
    private float alpha = 1f;//透明度 0~1;
    /**
     * True when mShowRectF gives the display area, false when the four corner points do.
     */
    private boolean mIsShowByRectF = true;//统一算法计算与自定义算法计算
    private AnimationInterpolation mAnimationInterpolation;//动画补间器

    /**
     * 逐项纠偏绘制坐标 如果设置此属性 则mShowRectF不起作用了
     * 左上角 右上角 左下角 右下角
     */
    private PointF mShowLT,//左上角
            mShowRT,//右上角
            mShowLB,//左下角
            mShowRB;//右下角
    /**
     * Created lazily by addVisualFilterConfig; stays null until the first non-null config is
     * added.
     */
    private List<VisualFilterConfig> visualFilterList;//效果列表
    /**
     * 遮罩关键帧
     */
    private MaskObject.KeyFrame keyFrame;

    /**
     * 模糊关键帧
     */
    private BlurKeyframe blurKeyframe;

    public AnimationObject() {

    }

    public AnimationObject(float atTime) {
        this.atTime = atTime;
    }

    /**
     * Saves the start position so the legacy path can rewind after reading a string that is not
     * the marker. Fields added later are written first, newest version at the top, so each ver
     * check skips only reads that a writer of that version did not make. The fields common to all
     * versions come after them.
     */
    public AnimationObject(Parcel in) {
        int curPos = in.dataPosition();
        String str = in.readString();
        if ("180724AnimObj".equals(str)) {
            int ver = in.readInt();
            if (ver >= 5) {
                blurKeyframe = in.readParcelable(VisualFilterConfig.BlurConfig.class.getClassLoader());
            }
            if (ver >= 4) {
                scale = in.readFloat();
            }
            if (ver >= 3) {
                keyFrame = in.readParcelable(MaskObject.KeyFrame.class.getClassLoader());
            }
            if (ver >= 2) {
                // -200 marks a Parcelable tag and -201 a Serializable one; writeToParcel writes
                // -202 for any other tag, which reads back as null.
                int id = in.readInt();
                if (id == -200) {
                    TAG = in.readParcelable(AnimationObject.class.getClassLoader());
                } else if (id == -201) {
                    TAG = in.readSerializable();
                } else {
                    TAG = null;
                }
            }
            this.atTime = in.readFloat();
            this.anchorPoint = in.readParcelable(PointF.class.getClassLoader());
            this.rotate = in.readInt();
            //缩放尺寸 +其他

            this.mShowRectF = in.readParcelable(RectF.class.getClassLoader());

            this.alpha = in.readFloat();
            /**
             * 新属性
             */

            int tmpMAnimationInterpolation = in.readInt();
            // An ordinal is kept only when it is not -1 and is below the number of constants (5);
            // any other value, including the -1 written for no interpolation, becomes null.
            this.mAnimationInterpolation = tmpMAnimationInterpolation != -1 && tmpMAnimationInterpolation < AnimationInterpolation.values().length
                    ? AnimationInterpolation.values()[tmpMAnimationInterpolation] : null;//动画补间器

            this.mShowLT = in.readParcelable(PointF.class.getClassLoader());//左上角
            this.mShowRT = in.readParcelable(PointF.class.getClassLoader());//右上角
            this.mShowLB = in.readParcelable(PointF.class.getClassLoader());//左下角
            this.mShowRB = in.readParcelable(PointF.class.getClassLoader());//右下角
            this.mIsShowByRectF = in.readByte() != 0;//统一算法计算与自定义算法计算
            this.visualFilterList = in.createTypedArrayList(VisualFilterConfig.CREATOR);//效果列表
            this.clipRect = in.readParcelable(Rect.class.getClassLoader());//裁剪

        } else {
            // Rewinds to before the string read, so the legacy layout is read from its first
            // field.
            in.setDataPosition(curPos);
            readLegacyParcel(in);
        }

    }

    @Deprecated
    private void readLegacyParcel(Parcel in) {
        this.atTime = in.readFloat();
        this.anchorPoint = in.readParcelable(PointF.class.getClassLoader());
        this.rotate = in.readInt();
        //缩放尺寸 +其他
        this.mShowRectF = in.readParcelable(RectF.class.getClassLoader());
        this.alpha = in.readFloat();
        /**
         * 新属性
         */

        int tmpMAnimationInterpolation = in.readInt();
        // -1 maps to null; any other value is used directly as an ordinal index.
        this.mAnimationInterpolation = tmpMAnimationInterpolation == -1 ? null : AnimationInterpolation.values()[tmpMAnimationInterpolation];//动画补间器

        this.mShowLT = in.readParcelable(PointF.class.getClassLoader());//左上角
        this.mShowRT = in.readParcelable(PointF.class.getClassLoader());//右上角
        this.mShowLB = in.readParcelable(PointF.class.getClassLoader());//左下角
        this.mShowRB = in.readParcelable(PointF.class.getClassLoader());//右下角
        this.mIsShowByRectF = in.readByte() != 0;//统一算法计算与自定义算法计算
    }

    /**
     * Ignores null and creates the list on the first add.
     */
    public void addVisualFilterConfig(VisualFilterConfig visualFilterConfig) {
        if (visualFilterConfig != null) {
            if (visualFilterList == null) {
                visualFilterList = new ArrayList<>();
            }
            visualFilterList.add(visualFilterConfig);
        }
    }

    public boolean clipIsValid() {
        // Rect.isEmpty is true when the width or height is not positive, so a zero-size clip
        // counts as invalid.
        return clipRect != null && !clipRect.isEmpty();
    }

    /**
     * Points, rectangles, filters and keyframes get new instances, while TAG and the interpolation
     * enum are shared by reference. Filters are copied one by one through addVisualFilterConfig,
     * so a null or empty list stays null in the copy.
     */
    public AnimationObject copy() {
        AnimationObject animationObject = new AnimationObject();
        animationObject.atTime = this.atTime;
        animationObject.scale = this.scale;
        if (anchorPoint != null) {
            animationObject.anchorPoint = new PointF(anchorPoint.x, anchorPoint.y);
        }

        animationObject.rotate = this.rotate;
        if (this.mShowRectF != null) {
            animationObject.mShowRectF = new RectF(this.mShowRectF);
        }
        animationObject.mIsShowByRectF = this.mIsShowByRectF;
        animationObject.alpha = this.alpha;
        /**
         * 新属性
         */
        animationObject.mAnimationInterpolation = this.mAnimationInterpolation;//动画补间器
        if (this.mShowLT != null) {
            animationObject.mShowLT = new PointF(this.mShowLT.x, mShowLT.y);//左上角
        }
        if (this.mShowRT != null) {
            animationObject.mShowRT = new PointF(this.mShowRT.x, mShowRT.y);//右上角
        }
        if (this.mShowLB != null) {
            animationObject.mShowLB = new PointF(this.mShowLB.x, mShowLB.y);//左下角
        }
        if (this.mShowRB != null) {
            animationObject.mShowRB = new PointF(this.mShowRB.x, mShowRB.y);//右下角
        }
        if (this.visualFilterList != null && visualFilterList.size() > 0) {
            int size = visualFilterList.size();
            for (int i = 0; i < size; i++) {
                animationObject.addVisualFilterConfig(visualFilterList.get(i).copy());
            }
        }
        if (clipRect != null) {
            animationObject.clipRect = new Rect(clipRect);//裁剪
        }
        //特殊属性
        if (TAG != null) {
            animationObject.TAG = TAG;
        }

        if (keyFrame != null) {
            animationObject.setKeyFrame(this.keyFrame.copy());

        }
        if (blurKeyframe != null) {
            animationObject.setBlurKeyframe(this.blurKeyframe.copy());
        }
        return animationObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getAlpha() {
        return alpha;
    }

    public PointF getAnchorPoint() {
        return anchorPoint;
    }

    public AnimationInterpolation getAnimationInterpolation() {
        return mAnimationInterpolation;
    }

    public float getAtTime() {
        return atTime;
    }

    public BlurKeyframe getBlurKeyframe() {
        // Stamps the stored keyframe with this object's atTime before copying, so the returned
        // copy carries the current time; the stored keyframe is changed too.
        if (blurKeyframe != null) {
            blurKeyframe.setAtTime(atTime);
            return blurKeyframe.copy();
        }
        return null;
    }

    public Rect getClipRect() {
        return clipRect;
    }

    public MaskObject.KeyFrame getKeyFrame() {
        // Same pattern as getBlurKeyframe: the stored mask keyframe takes atTime, then a copy is
        // returned.
        if (keyFrame != null) {
            keyFrame.setAtTime(atTime);
            return keyFrame.copy();
        }
        return null;
    }

    public PointF getLb() {
        return mShowLB;
    }

    public PointF getLt() {
        return mShowLT;
    }

    public PointF getRb() {
        return mShowRB;
    }

    public RectF getRectPosition() {
        return mShowRectF;
    }

    public int getRotate() {
        return rotate;
    }

    public PointF getRt() {
        return mShowRT;
    }

    public float getScale() {
        return scale;
    }

    public Object getTAG() {
        return TAG;
    }

    public List<VisualFilterConfig> getVisualFilterConfigList() {
        return visualFilterList;
    }

    /**
     * 是否按矩形区域显示
     *
     * @return true 按矩形区域/false 按四角坐标
     */
    public boolean isShowByRectF() {
        return mIsShowByRectF;
    }

    public void setAlpha(float alpha) {
        // Clamped into 0..1; for example 1.3 becomes 1 and -0.2 becomes 0.
        this.alpha = Math.min(1f, Math.max(0f, alpha));
    }

    /**
     * 百分比点 以左上角为原点
     *
     * @param anchorPoint 百分比点 以左上角为原点
     * @return 对象本身
     */
    public AnimationObject setAnchorPoint(PointF anchorPoint) {
        this.anchorPoint = anchorPoint;
        return this;
    }

    /**
     * 动画补间器
     *
     * @param animationInterpolation 动画补间器
     * @return 对象本身
     */
    public AnimationObject setAnimationInterpolation(AnimationInterpolation animationInterpolation) {
        this.mAnimationInterpolation = animationInterpolation;
        return this;
    }

    /**
     * 动画执行时间 绝对
     *
     * @param atTime 动画执行时间 绝对
     * @return 对象本身
     */
    public AnimationObject setAtTime(float atTime) {
        this.atTime = atTime;
        return this;
    }

    public void setBlurKeyframe(BlurKeyframe keyframe) {
        if (keyframe == null) {
            blurKeyframe = null;
        } else {
            // Stores a copy, so later changes to the caller's keyframe do not reach this object.
            blurKeyframe = keyframe.copy();
        }
    }


    public AnimationObject setClipRect(Rect clipRect) {
        // Stores a copy of the given rectangle, not the caller's instance.
        this.clipRect = new Rect(clipRect);
        return this;
    }

    public void setKeyFrame(MaskObject.KeyFrame keyFrame) {
        if (keyFrame == null) {
            this.keyFrame = null;
        } else {
            this.keyFrame = keyFrame.copy();
        }
    }

    public AnimationObject setRectPosition(RectF rectPosition) {
        // Copies the rectangle and switches the display mode to the rectangle; the corner points
        // are left as they are.
        this.mShowRectF = new RectF(rectPosition);
        this.mIsShowByRectF = true;
        return this;
    }

    /**
     * 设置旋转角度
     *
     * @param rotate 旋转角度
     * @return 对象本身
     */
    public AnimationObject setRotate(int rotate) {
        this.rotate = rotate;
        return this;
    }

    /**
     * 缩放倍数
     *
     * @param scale 缩放倍数
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 左上 右上 左下 右下
     *
     * @param lt 左上
     * @param rt 右上
     * @param lb 左下
     * @param rb 右下
     * @return 对象本身
     */
    public AnimationObject setShowPointFs(PointF lt, PointF rt, PointF lb, PointF rb) {
        // Stores the caller's point instances themselves, unlike setRectPosition, and switches the
        // display mode to the corner points.
        this.mShowLT = lt;
        this.mShowRT = rt;
        this.mShowLB = lb;
        this.mShowRB = rb;
        this.mIsShowByRectF = false;
        return this;
    }

    public void setTAG(Object TAG) {
        this.TAG = TAG;
    }

    @Override
    public String toString() {
        return "AnimationObject{" +
                "atTime=" + atTime +
                ", rotate=" + rotate +
                ", mShowRectF=" + mShowRectF +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Marker string that the Parcel constructor checks to tell this layout from the legacy
        // one.
        dest.writeString("180724AnimObj");
        // Version 5 writes every versioned field; the reader's ver checks skip blocks from lower
        // versions.
        int VER = 5;
        dest.writeInt(VER);
        // Versioned fields go in descending version order, matching the reader: blur (5), scale
        // (4), mask keyframe (3), tag (2).
        dest.writeParcelable(blurKeyframe, flags);
        dest.writeFloat(this.scale);

        dest.writeParcelable(this.keyFrame, flags);

        // Tag code: -200 for Parcelable, -201 for Serializable, -202 for none or any other type. A
        // tag that is both Parcelable and Serializable is written as Parcelable.
        if (TAG instanceof Parcelable) {
            dest.writeInt(-200);
            dest.writeParcelable((Parcelable) TAG, flags);
        } else if (TAG instanceof Serializable) {
            dest.writeInt(-201);
            dest.writeSerializable((Serializable) TAG);
        } else {
            dest.writeInt(-202);
        }
        dest.writeFloat(this.atTime);
        dest.writeParcelable(this.anchorPoint, flags);

        dest.writeInt(this.rotate);
        //缩放尺寸 +其他
        dest.writeParcelable(this.mShowRectF, flags);
        dest.writeFloat(this.alpha);
        /**
         * 新属性
         */
        dest.writeInt(this.mAnimationInterpolation == null ? -1 : this.mAnimationInterpolation.ordinal());//动画补间器
        dest.writeParcelable(this.mShowLT, flags);//左上角
        dest.writeParcelable(this.mShowRT, flags);//右上角
        dest.writeParcelable(this.mShowLB, flags);//左下角
        dest.writeParcelable(this.mShowRB, flags);//右下角
        dest.writeByte((byte) (this.mIsShowByRectF ? 1 : 0));//统一算法计算与自定义算法计算
        // The filters and clip rectangle come last; the legacy reader never reaches them.
        dest.writeTypedList(this.visualFilterList);
        dest.writeParcelable(clipRect, flags);
    }

    public enum AnimationInterpolation {
        LINER,//线性
        ACCELERATE_DECELERATE,//开始和结束很慢，中间加速
        ACCELERATE,//加速
        DECELERATE,//减速
        CYCLE;//周期变化

        /**
         * Indexes values() by ordinal, so ind must be in 0..4; this mirrors the ordinal written to
         * the parcel.
         */
        public static AnimationInterpolation valueOf(int ind) {
            return AnimationInterpolation.values()[ind];
        }
    }
}
