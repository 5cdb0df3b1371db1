/*
 * Describes one piece of media blended into a video, such as a screen effect, a mask or a
 * chroma-keyed clip. It records the media and mask paths, timeline and trim ranges, size relative
 * to the canvas, repeat mode, output filter and frame rate, and the key color. Objects can be
 * copied or sent through an Android Parcel; writeToParcel writes a version tag and number first,
 * so the Parcel constructor can also read data without that header. The mask clip type, forced
 * software decoding flag and tag are not parceled, so an object read back has a null clip type,
 * the flag false and no tag.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.annotation.Keep;
import com.alvaza.base.lib.utils.LogUtil;

/**
 * 创建混合类，特效、蒙版、色度键等
 */
@Keep
public class BlendEffectObject implements Parcelable {
    private static final String TAG = "BlendEffectObject";
    private static final String VER_TAG = "191218BlendObj";
    /**
     * Version written after VER_TAG. The reader takes the trims only from version 2 and the chroma
     * color from version 1, so new fields have to follow the chroma color in both the writer and a
     * new reader branch.
     */
    private static final int VER = 2;

    private String mMediaPath;
    private String mMaskMediaPath;
    /**
     * 素材类型
     */
    private EffectObjectType mEffectObjectType;
    /**
     * Camera TimeLine timeline start
     */
    private float mTimelineFrom = 0;
    /**
     * Camera TimeLine timeline end
     */
    private float mTimelineTo = 0;
    /**
     * mp4 trim start
     */
    private float mTrimStart;
    /**
     * trim end
     */
    private float mTrimEnd = 0;
    /**
     * 图片容器宽度，画布宽度/图片宽度
     */
    private float width;
    /**
     * 图片容器高度，画布高度/图片高度
     */
    private float height;
    /**
     * true:  repeat this
     * false: this frame余留显示
     */
    private boolean isRepeat;
    /**
     * 转化时的滤镜
     */
    private String mFilterType = "video";
    /**
     * target fps
     */
    private int mFPS;

    /**
     * 色度键颜色
     */
    private int mChromaColor = 0xFF00FF00;
    /**
     * Set by the constructors and kept by copy, but not written to or read from a Parcel.
     */
    private EffectMaskClipType mMaskClipType;
    /**
     * Per-object request for software decoding; isForceSWDecoder also consults a global setting.
     */
    private boolean mForceSWDecoder = false;
    /**
     * 设置使用页面的标签
     */
    public transient Object tag;

    public BlendEffectObject(Parcel src) {
        // Records the start position so that, if the first string is not the version tag, reading
        // can restart there as data without a header. In that case the trims keep 0 and the chroma
        // color keeps its initializer value.
        int posMarking = src.dataPosition();
        String readVerTag = src.readString();
        if (VER_TAG.equals(readVerTag)) {
            int ver = src.readInt();
            // Reads in the writer's order, trims first and then chroma color; version 1 data
            // carries only the chroma color.
            if (ver >= 2) {
                mTrimStart = src.readFloat();
                mTrimEnd = src.readFloat();
            }
            if (ver >= 1) {
                mChromaColor = src.readInt();
            }
        } else {
            src.setDataPosition(posMarking);
        }
        mMediaPath = src.readString();
        mMaskMediaPath = src.readString();
        int type = src.readInt();
        // -1 stands for a null type; any other value is an enum ordinal, so reordering
        // EffectObjectType changes how stored parcels decode.
        mEffectObjectType = type == -1 ? null : EffectObjectType.values()[type];
        mTimelineFrom = src.readFloat();
        mTimelineTo = src.readFloat();
        isRepeat = src.readByte() != 0;
        mFilterType = src.readString();
        mFPS = src.readInt();
        width = src.readFloat();
        height = src.readFloat();
    }

    public BlendEffectObject(String path, EffectObjectType type) {
        this(path, type, EffectMaskClipType.MASK_CLIP_LR);
    }

    public BlendEffectObject(String path, EffectObjectType type, EffectMaskClipType clipType) {
        setMediaPath(path);
        this.mEffectObjectType = type;
        this.mMaskClipType = clipType;
    }

    public BlendEffectObject copy() {
        // Starts from the two-argument constructor, whose MASK_CLIP_LR is then overwritten with
        // this object's clip type. mForceSWDecoder stays false and tag stays null in the copy.
        BlendEffectObject copy = new BlendEffectObject(mMediaPath, mEffectObjectType);
        copy.mMaskMediaPath = mMaskMediaPath;
        copy.mTimelineFrom = mTimelineFrom;
        copy.mTimelineTo = mTimelineTo;
        copy.mTrimStart = mTrimStart;
        copy.mTrimEnd = mTrimEnd;
        copy.isRepeat = isRepeat;
        copy.mFilterType = mFilterType;
        copy.mFPS = mFPS;
        copy.width = width;
        copy.height = height;
        copy.mChromaColor = mChromaColor;
        copy.mMaskClipType = mMaskClipType;
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getChromaColor() {
        return mChromaColor;
    }

    public float getDuration() {
        // Example: timeline 2 to 5 gives 3. With the default 0 to 0, or a reversed range, the
        // result is 0 or less and the value from BaseVirtual.getMediaInfo for the media path is
        // used instead. If the path is empty, that zero, negative or NaN difference is returned.
        float v = mTimelineTo - mTimelineFrom;
        if ((Float.isNaN(v) || v <= 0)) {
            if (!TextUtils.isEmpty(mMediaPath))
                return BaseVirtual.getMediaInfo(mMediaPath, null);
        }
        return v;
    }

    public EffectObjectType getEffectObjectType() {
        return mEffectObjectType;
    }

    public int getFPS() {
        return mFPS;
    }

    public String getFilterType() {
        return mFilterType;
    }

    /**
     * 素材高度，画布高度/素材高度
     */
    public float getHeight() {
        return height;
    }

    public EffectMaskClipType getMaskClipType() {
        return mMaskClipType;
    }

    public String getMaskMediaPath() {
        return mMaskMediaPath;
    }

    public String getMediaPath() {
        return mMediaPath;
    }

    public float getTimelineFrom() {
        return mTimelineFrom;
    }

    public float getTimelineTo() {
        return mTimelineTo;
    }

    public float getTrimEnd() {
        return mTrimEnd;
    }

    public float getTrimStart() {
        return mTrimStart;
    }

    /**
     * 素材宽度，画布宽度/素材宽度
     */
    public float getWidth() {
        return width;
    }

    public boolean isForceSWDecoder() {
        // A true global setting wins over this object's own flag.
        if (CoreHelper.isForceSWDecoder()) {
            return true;
        }
        return mForceSWDecoder;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public boolean isSameMediaPath() {
        // An empty mask path counts as the same, so only a distinct, non-empty mask path returns
        // false.
        if (TextUtils.isEmpty(mMaskMediaPath))
            return true;
        return TextUtils.equals(mMaskMediaPath, mMediaPath);
    }

    /**
     * 设置Chromakey过滤颜色,只在EffectObjectType=CHROMA起作用
     *
     * @param color 透视 color value
     * @return instance of BlendEffectObject
     */
    public BlendEffectObject setChromaColor(int color) {
        // Stored for every type, though the method comment limits its effect to CHROMA.
        mChromaColor = color;
        return this;
    }

    /**
     * 输出时帧率
     */
    public void setFPS(int FPS) {
        mFPS = FPS;
    }

    /**
     * 输出时使用的滤镜
     */
    public void setFilterType(String filterType) {
        mFilterType = filterType;
    }

    /**
     * 设置是否强制软解码
     */
    public BlendEffectObject setForceSWDecoder(boolean forceSWDecoder) {
        this.mForceSWDecoder = forceSWDecoder;
        return this;
    }

    /**
     * 设置素材高度，画布高度/素材高度
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public BlendEffectObject setMaskMediaPath(String mMaskMediaPath) {
        this.mMaskMediaPath = mMaskMediaPath;
        return this;
    }

    public BlendEffectObject setMediaPath(String mMediaPath) {
        this.mMediaPath = mMediaPath;
        return this;
    }

    /**
     * true:  repeat this
     * false: this frame余留显示
     */
    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public void setTimeRange(float trimStart, float trimEnd) {
        // A reversed range is only logged; both values are still stored as given.
        if (trimStart > trimEnd) {
            LogUtil.w(TAG, "setTimeRange: trim error " +
                    trimStart + " <> " + trimEnd);
        }
        mTrimStart = trimStart;
        mTrimEnd = trimEnd;
    }

    public void setTimelineRange(float timelineFrom, float timelineTo) {
        // No ordering check, unlike setTimeRange; getDuration falls back to the media info when to
        // is not after from.
        mTimelineFrom = timelineFrom;
        mTimelineTo = timelineTo;
    }

    /**
     * 设置素材宽度，画布宽度/素材宽度
     */
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "BlendEffectObject{" +
                "hash='" + hashCode() + "',mMediaPath='" + mMediaPath + '\'' +
                ", mMaskMediaPath='" + mMaskMediaPath + '\'' +
                ", mEffectObjectType=" + mEffectObjectType +
                ", mTimelineFrom=" + mTimelineFrom +
                ", mTimelineTo=" + mTimelineTo +
                ", mTrimStart=" + mTrimStart +
                ", mTrimEnd=" + mTrimEnd +
                ", isRepeat=" + isRepeat +
                ", mFilterType='" + mFilterType + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: header, trims, chroma color, then the
        // fields that data without a header also carries.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);

        dest.writeFloat(mTrimStart);
        dest.writeFloat(mTrimEnd);
        dest.writeInt(mChromaColor);

        dest.writeString(mMediaPath);
        dest.writeString(mMaskMediaPath);
        // Writes -1 for a null type so the reader can tell it apart from ordinal 0.
        dest.writeInt(mEffectObjectType == null ? -1 : mEffectObjectType.ordinal());

        dest.writeFloat(mTimelineFrom);
        dest.writeFloat(mTimelineTo);
        dest.writeByte(isRepeat ? (byte) 1 : (byte) 0);
        dest.writeString(mFilterType);

        dest.writeInt(mFPS);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    public static final Creator<BlendEffectObject> CREATOR =
            new Creator<BlendEffectObject>() {
                @Override
                public BlendEffectObject createFromParcel(Parcel src) {
                    return new BlendEffectObject(src);
                }

                @Override
                public BlendEffectObject[] newArray(int size) {
                    return new BlendEffectObject[size];
                }
            };


    /**
     * Parcels store the ordinal, so existing constants need to keep their order and new ones go at
     * the end.
     */
    public enum EffectObjectType {

        /**
         * The special effect of the screen, namely the screen type material
         */
        SCREEN,
        /**
         * mask material
         */
        MASK,
        /**
         * transparent material, named chromakey color keying
         */
        CHROMA
    }

    /**
     * 素材蒙版取图片的位置
     */
    public enum EffectMaskClipType {
        /**
         * 蒙版素材左右切分
         */
        MASK_CLIP_LR,
        /**
         * 蒙版素材上下切分
         */
        MASK_CLIP_TB,

    }

}
