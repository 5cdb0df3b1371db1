/*
 * Holds the parameters of one video filter and turns them into a VisualM.FilterParams through
 * build(). Every subclass except AntiShake calls super.build() and adds its own keys; AntiShake
 * builds its params from scratch. State lives in fields inherited from BaseVisualFilterConfig,
 * plus a timeline range, a duration and keyframes declared here. Parcelling writes a tagged,
 * versioned block and then the fields also found in untagged parcels, and each subclass appends
 * its own fields after the base and reads them back in the same order. Panorama, AntiShake,
 * Pixelate and BlurConfig copy themselves by a parcel round trip; the other subclasses that
 * override copy do it field by field.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.ByteWriter;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.models.internal.TimeCurves;
import com.alvaza.utils.MiscUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * 视频的filter基本参数，可以设置筛选器的基本参数
 */
@Keep
public class VisualFilterConfig extends BaseVisualFilterConfig implements Parcelable {
    @Deprecated
    public static final int FILTER_ID_ACV_START = 5;
    /**
     * FILTER_ID_COLD and FILTER_ID_WARM share the value 0 with FILTER_ID_NORMAL, so code comparing
     * ids cannot tell these three apart.
     */
    @Deprecated
    public static final int FILTER_ID_COLD = 0;
    /**
     * 滤镜——彩色
     */
    public static final int FILTER_ID_NORMAL = 0;
    /**
     * 滤镜——灰色
     */
    public static final int FILTER_ID_GRAY = 1;
    /**
     * 滤镜——怀旧
     */
    public static final int FILTER_ID_SEPIA = 2;
    private static final String TAG = "VisualFilterConfig";
    /**
     * Marks a parcel written by writeToParcel. readFromParcel compares the leading string with it
     * to choose between the versioned layout and the untagged layout.
     */
    private static final String VER_TAG = "200108VisualFilter";
    /**
     * Version written after VER_TAG. Blocks are laid out newest first, and readFromParcel reads a
     * block only when the stored version is at least the version that introduced it.
     */
    private static final int VER = 6;
    /**
     * Private id passed by the Panorama constructor.
     */
    private static final int FILTER_ID_PANORAMA = 7;

    @Deprecated
    public static final int FILTER_ID_WARM = 0;
    /**
     * Only with this id does build pass mFilterFilePath under lookupfilterpath.
     */
    public static final int FILTER_ID_LOOKUP = 65537;
    public static final int FILTER_ID_GAUSSIAN_BLUR = 65548;
    /**
     * 美肌滤镜
     */
    public static final int FILTER_ID_BEAUTIFY = 65549;
    public static final int FILTER_ID_PIXELATE = 65554;
    public static final int FILTER_ID_VIGNETTE = 65553;
    public static final int FILTER_ID_DARK = 65547;
    public static final int FILTER_ID_ECHO = 65557;

    /**
     * Rebuilds a plain VisualFilterConfig. Subclasses declare their own CREATOR. Using this one
     * for a subclass parcel would read only the base fields and leave the appended subclass fields
     * unread.
     */
    public static final Parcelable.Creator<VisualFilterConfig> CREATOR = new Parcelable.Creator<VisualFilterConfig>() {
        @Override
        public VisualFilterConfig createFromParcel(Parcel in) {
            return new VisualFilterConfig(in);
        }

        @Override
        public VisualFilterConfig[] newArray(int size) {
            return new VisualFilterConfig[size];
        }
    };

    /**
     * Taken from the runtime class at construction, so a subclass instance records its own class
     * name. The base copy() creates a plain VisualFilterConfig, so that copy records the base name
     * even for a subclass that does not override copy.
     */
    public String type = getClass().getName();
    /**
     * Held by reference exactly as given to setKeyFrames. Null means none, and resetParams sets it
     * back to null.
     */
    private List<VisualFilterConfigKeyFrame> mKeyFrames;
    /**
     * NaN until setTimelineRange is called. build sends a range only when start is at least 0 and
     * end is greater than start. Every comparison with NaN is false, so the default sends no
     * range.
     */
    private float mStartTime = Float.NaN;
    private float mEndTime = Float.NaN;
    /**
     * Seconds, as setDuration states. While it is NaN, build does not call setExtraFlags.
     */
    private float mDuration = Float.NaN;

    /**
     * Leaves every field at its default. copy() uses it, as do subclass constructors that
     * immediately fill the object from a parcel.
     */
    private VisualFilterConfig() {
    }

    public VisualFilterConfig(int filterId) {
        super(filterId);
    }

    /**
     * 创建视频滤镜config
     *
     * @param defaultValue 滤镜默认值
     */
    public VisualFilterConfig(int filterId, float defaultValue) {
        super(filterId, defaultValue);
    }

    /**
     * 滤镜的基本参数(亮度,对比度、曝光度，饱和度)
     */
    public VisualFilterConfig(int filterId, float defaultValue, float brightness, float contrast,
                              float exposure, float saturation) {
        super(filterId, defaultValue, brightness, contrast, exposure, saturation);
    }

    public VisualFilterConfig(int filterId, int defaultValue) {
        super(filterId, defaultValue);
    }

    @Deprecated
    public VisualFilterConfig(int filterId, String filterFilePath) {
        super(filterId, filterFilePath);
    }


    public VisualFilterConfig(int filterId, float[] rgb) {
        super(filterId, rgb);
    }

    public VisualFilterConfig(String filter) {
        super(filter);
    }

    /**
     * Fills the instance from a parcel laid out by writeToParcel, detecting the layout from its
     * leading tag.
     */
    public VisualFilterConfig(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Rounds each point in place through formatItem. A null element throws NullPointerException.
     */
    private static void formatArr(PointF[] output) {
        for (PointF pointF : output) {
            formatItem(pointF);
        }
    }

    private static void formatItem(PointF p) {
        // Rounds to three decimals with HALF_UP on the exact double value of the float and writes
        // the result back into the same PointF. For example x=0.4567f becomes 0.457, and y=2.0f
        // stays 2.0.
        BigDecimal bigDecimal = new BigDecimal(p.x).setScale(3, RoundingMode.HALF_UP);
        BigDecimal bigDecimal1 = new BigDecimal(p.y).setScale(3, RoundingMode.HALF_UP);
        p.set(bigDecimal.floatValue(), bigDecimal1.floatValue());
    }

    /**
     * Maps each stored parameter to a named float. Brightness, contrast, temperature, tint,
     * shadows, highlights and graininess first pass through their TimeCurves mapping; the others
     * are sent as stored. Subclasses call this first and add their own keys to the result.
     */
    public VisualM.FilterParams build() {
        VisualM.FilterParams fp = new VisualM.FilterParams();
        fp.type = getId();
        fp.setFloat("default", mDefaultValue);
        fp.setFloat("brightness", TimeCurves.reduceThirty(mBrightness));
        fp.setFloat("contrast", TimeCurves.easeSegmented(mContrast));
        fp.setFloat("exposure", mExposure);
        fp.setFloat("saturation", mSaturation);
        fp.setFloat("vibrance", mVibrance);
        fp.setFloat("temperature", TimeCurves.reduceThirtyAlt(mTemperature));
        fp.setFloat("tint", TimeCurves.reduceSeventy(mTintValue));
        fp.setFloat("shadows", TimeCurves.halveAlt(mShadowsValue));
        fp.setFloat("highlights", TimeCurves.triple(mHighlightsValue));
        fp.setFloat("graininess", TimeCurves.halve(mGraininess));
        fp.setFloat("lightsensation", mLightSensation);
        fp.setFloat("fadeColor", mFade);
        fp.setFloat("feather", mFeatherX);
        fp.setFloat("sharpen", mSharpenValue);
        // The lookup path is sent only for FILTER_ID_LOOKUP with a non-empty path. In that case
        // the default value is also set through the unnamed setFloat overload.
        if (!TextUtils.isEmpty(mFilterFilePath) && getId() == FILTER_ID_LOOKUP) {
            fp.setString("lookupfilterpath", mFilterFilePath);
            fp.setFloat(mDefaultValue);
        }
        // Example: setTimelineRange(1.5f, 4f) sends MiscUtils.s2ms(1.5f) to MiscUtils.s2ms(4f). A
        // range of (2f, 1f), or any negative start, sends no range at all.
        if (mEndTime > mStartTime && mStartTime >= 0f) {
            fp.setRange(MiscUtils.s2ms(mStartTime), MiscUtils.s2ms(mEndTime));
        }
        // The duration goes through setExtraFlags, converted by MiscUtils.s2ms like the range.
        if (!Float.isNaN(mDuration)) {
            fp.setExtraFlags(MiscUtils.s2ms(mDuration));
        }
        return fp;
    }

    /**
     * 复制
     *
     * @return 复制出来的的滤镜
     */
    public VisualFilterConfig copy() {
        // Copies field by field into a fresh plain VisualFilterConfig. Subclasses that keep extra
        // state override this method.
        VisualFilterConfig config = new VisualFilterConfig();
        config.mId = mId;
        config.mDefaultValue = mDefaultValue;
        config.mBrightness = mBrightness;
        config.mExposure = mExposure;
        config.mContrast = mContrast;
        config.mSaturation = mSaturation;
        config.mVibrance = mVibrance;
        config.mTemperature = mTemperature;
        config.mSharpenValue = mSharpenValue;
        config.mFilterFilePath = mFilterFilePath;
        config.mFeatherX = mFeatherX;
        config.mDefaultIntegerValue = mDefaultIntegerValue;

        config.mStartTime = mStartTime;
        config.mEndTime = mEndTime;
        config.mTintValue = mTintValue;
        config.mHighlightsValue = mHighlightsValue;
        config.mShadowsValue = mShadowsValue;
        config.mGraininess = mGraininess;
        config.mLightSensation = mLightSensation;
        config.mFade = mFade;
        // Only the list is new. Both configs share the same keyframe objects, so editing a
        // keyframe in place affects both.
        if (mKeyFrames != null)
            config.mKeyFrames = new ArrayList<>(mKeyFrames);
        return config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getEndTime() {
        return mEndTime;
    }

    /**
     * Returns the live list, or null when no keyframes were set.
     */
    public List<VisualFilterConfigKeyFrame> getKeyFrames() {
        return mKeyFrames;
    }

    public float getStartTime() {
        return mStartTime;
    }

    /**
     * Remembers the start position so it can be rewound when the first string is not VER_TAG,
     * because an untagged parcel begins directly with the id.
     */
    public void readFromParcel(Parcel in) {
        int p = in.dataPosition();
        String tag = in.readString();
        if (VER_TAG.equals(tag)) {
            int ver = in.readInt();
            // Blocks are read newest first, in the order writeToParcel writes them. For example, a
            // stream tagged version 4 holds tint, shadows and highlights, then the range, the
            // default integer and sharpen, and then the common fields.
            if (ver >= 6) {
                mKeyFrames = in.createTypedArrayList(VisualFilterConfigKeyFrame.CREATOR);
            }
            if (ver >= 5) {
                mGraininess = in.readFloat();
                mLightSensation = in.readFloat();
                mFade = in.readFloat();
            }
            if (ver >= 4) {
                mTintValue = in.readFloat();
                mShadowsValue = in.readFloat();
                mHighlightsValue = in.readFloat();
            }
            if (ver >= 3) {
                mStartTime = in.readFloat();
                mEndTime = in.readFloat();
            }
            if (ver >= 2) {
                mDefaultIntegerValue = in.readInt();
            }
            if (ver >= 1) {
                mSharpenValue = in.readFloat();
            }
        } else {
            // For an untagged parcel, rewinding undoes the readString so the common fields below
            // are read from the start. The fields of the versioned blocks keep their current
            // values.
            in.setDataPosition(p);
        }
        // Common block, read in every layout after any versioned block. Its order must match the
        // tail of writeToParcel.
        mId = in.readInt();
        mBrightness = in.readFloat();
        mExposure = in.readFloat();
        mContrast = in.readFloat();
        mSaturation = in.readFloat();
        mTemperature = in.readFloat();
        mDefaultValue = in.readFloat();
        mFilterFilePath = in.readString();
        mFeatherX = in.readFloat();
    }

    /**
     * 重置参数，并清除关键帧
     */
    @Override
    public void resetParams() {
        // Base parameters are reset first. Then the keyframe list, which is declared in this
        // class, is cleared to null.
        super.resetParams();
        mKeyFrames = null;
    }

    /**
     * 设置亮度
     */
    @Override
    public VisualFilterConfig setBrightness(float brightness) {
        // Overrides like this one only narrow the return type to VisualFilterConfig so calls can
        // be chained. The value handling lives in BaseVisualFilterConfig.
        super.setBrightness(brightness);
        return this;
    }

    /**
     * 设置对比度
     */
    @Override
    public VisualFilterConfig setContrast(float contrast) {
        super.setContrast(contrast);
        return this;
    }

    /**
     * 设置滤镜默认值
     *
     * @param value 滤镜默认值
     */
    @Override
    public VisualFilterConfig setDefaultValue(float value) {
        super.setDefaultValue(value);
        return this;
    }

    @Override
    public VisualFilterConfig setDefaultValue(int defaultValue) {
        super.setDefaultValue(defaultValue);
        return this;
    }

    /**
     * @param duration second
     */
    public VisualFilterConfig setDuration(float duration) {
        // Stored as given, without checks. Setting NaN removes the duration from the next build.
        mDuration = duration;
        return this;
    }

    /**
     * 设置曝光度
     */
    @Override
    public VisualFilterConfig setExposure(float exposure) {
        super.setExposure(exposure);
        return this;
    }

    /**
     * 褪色
     *
     * @param fade 褪色程度
     */
    @Override
    public VisualFilterConfig setFade(float fade) {
        super.setFade(fade);
        return this;
    }

    /**
     * 设置边缘虚化参数
     */
    @Override
    public VisualFilterConfig setFeatherX(float value) {
        super.setFeatherX(value);
        return this;
    }

    /**
     * Lookupfilter
     *
     * @param filterFilePath Lookup filter的数据路径
     */
    @Override
    public VisualFilterConfig setFilterFilePath(String filterFilePath) {
        super.setFilterFilePath(filterFilePath);
        return this;
    }

    /**
     * 颗粒度
     */
    @Override
    public VisualFilterConfig setGraininess(float graininess) {
        super.setGraininess(graininess);
        return this;
    }

    /**
     * 高光参数
     */
    @Override
    public VisualFilterConfig setHighlights(float highlights) {
        super.setHighlights(highlights);
        return this;
    }

    @Override
    public VisualFilterConfig setId(int id) {
        super.setId(id);
        return this;
    }

    public void setKeyFrames(List<VisualFilterConfigKeyFrame> keyFrames) {
        // Keeps the caller's list itself, so later changes to that list show up through
        // getKeyFrames, writeToParcel and copy.
        mKeyFrames = keyFrames;
    }

    /**
     * 光感效果
     */
    @Override
    public VisualFilterConfig setLightSensation(float sensation) {
        super.setLightSensation(sensation);
        return this;
    }

    /**
     * 饱和度
     */
    @Override
    public VisualFilterConfig setSaturation(float saturation) {
        super.setSaturation(saturation);
        return this;
    }

    /**
     * 暗部参数
     */
    @Override
    public VisualFilterConfig setShadows(float shadows) {
        super.setShadows(shadows);
        return this;
    }

    /**
     * 锐化
     */
    @Override
    public VisualFilterConfig setSharpen(float sharpen) {
        super.setSharpen(sharpen);
        return this;
    }

    /**
     * 色温
     */
    @Override
    public VisualFilterConfig setTemperature(float temperature) {
        super.setTemperature(temperature);
        return this;
    }

    /**
     * @param startTime start position seconds
     * @param endTime   end position seconds
     */
    public VisualFilterConfig setTimelineRange(float startTime, float endTime) {
        // Stores both values without checks; build decides whether the range is used.
        mStartTime = startTime;
        mEndTime = endTime;
        return this;
    }

    /**
     * 色调调整
     */
    @Override
    public VisualFilterConfig setTint(float tint) {
        super.setTint(tint);
        return this;
    }

    /**
     * 白平衡
     */
    @Override
    @Deprecated
    public VisualFilterConfig setWhiteBalance(float whiteBalance) {
        super.setWhiteBalance(whiteBalance);
        return this;
    }

    @Override
    public String toString() {
        return "VisualFilterConfig{" +
                ", super='" + super.toString() + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: the tag, the version, the versioned blocks newest first, then the common fields
        // also found in untagged parcels. readFromParcel relies on this exact order, and
        // subclasses append their fields after it.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        // writeTypedList accepts a null list, and createTypedArrayList reads it back as null.
        dest.writeTypedList(mKeyFrames);
        dest.writeFloat(mGraininess);
        dest.writeFloat(mLightSensation);
        dest.writeFloat(mFade);
        dest.writeFloat(mTintValue);
        dest.writeFloat(mShadowsValue);
        dest.writeFloat(mHighlightsValue);
        dest.writeFloat(mStartTime);
        dest.writeFloat(mEndTime);
        dest.writeInt(mDefaultIntegerValue);
        dest.writeFloat(mSharpenValue);
        dest.writeInt(mId);
        dest.writeFloat(mBrightness);
        dest.writeFloat(mExposure);
        dest.writeFloat(mContrast);
        dest.writeFloat(mSaturation);
        dest.writeFloat(mTemperature);
        dest.writeFloat(mDefaultValue);
        dest.writeString(mFilterFilePath);
        dest.writeFloat(mFeatherX);
    }

    /**
     * Filter with the private panorama id that adds a view rotation, a viewport aspect ratio and a
     * scale to the base params. These three are appended to the parcel after the base fields.
     */
    public static class Panorama extends VisualFilterConfig {

        public static final Parcelable.Creator<Panorama> CREATOR = new Parcelable.Creator<Panorama>() {
            @Override
            public Panorama createFromParcel(Parcel in) {
                return new Panorama(in);
            }

            @Override
            public Panorama[] newArray(int size) {
                return new Panorama[size];
            }
        };

        /**
         * Holds rotations in the form produced by EditorUtils.toViewRotation, not in degrees.
         * getRotateX and getRotateY convert them back.
         */
        private final PointF viewRotate = new PointF();
        private float aspectRatio;
        private float scale;

        /**
         * Starts at scale 1 and aspect ratio 1.
         */
        public Panorama() {
            super(FILTER_ID_PANORAMA);
            setScale(1.0F, 1.0F);
        }

        /**
         * this() sets the id and the defaults first. readFromParcel then overwrites them,
         * including the id.
         */
        public Panorama(Parcel in) {
            this();
            readFromParcel(in);
        }

        @Override
        public VisualM.FilterParams build() {
            VisualM.FilterParams fp = super.build();
            fp.setPointF("viewRotate", viewRotate);
            fp.setFloat("aspectRatio", aspectRatio);
            fp.setFloat("scale", scale);
            return fp;
        }

        @Override
        public Panorama copy() {
            // Deep copy by parcel round trip: write, rewind to 0 so the constructor reads from the
            // start, build the new instance, then recycle the parcel.
            Parcel parcel = Parcel.obtain();
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Panorama config = new Panorama(parcel);
            parcel.recycle();
            return config;
        }

        /**
         * @return (-180f,180f)
         */
        public float getRotateX() {
            return EditorUtils.fromViewRotation(viewRotate.x);
        }

        /**
         * @return (-180f,180f)
         */
        public float getRotateY() {
            return EditorUtils.fromViewRotation(viewRotate.y);
        }

        public float getScale() {
            return scale;
        }

        public float getViewportAspectRatio() {
            return aspectRatio;
        }

        @Override
        public void readFromParcel(Parcel in) {
            super.readFromParcel(in);
            // Read in the same order writeToParcel appends them: scale, aspect ratio, rotate x,
            // rotate y.
            scale = in.readFloat();
            aspectRatio = in.readFloat();
            viewRotate.x = in.readFloat();
            viewRotate.y = in.readFloat();
        }

        /**
         * @param x [-180f,180f]
         * @param y [-180f,180f]
         */
        public Panorama setRotate(float x, float y) {
            // Clamps before converting. For example, setRotate(200f, -30f) stores the view
            // rotations of 180 and -30.
            x = Math.min(180F, Math.max(-180F, x));
            y = Math.min(180F, Math.max(-180F, y));
            viewRotate.set(EditorUtils.toViewRotation(x), EditorUtils.toViewRotation(y));
            return this;
        }

        /**
         * @param scale       [0.8f,10]
         * @param aspectRatio viewPort width / viewPort height
         */
        public Panorama setScale(float scale, float aspectRatio) {
            // Example: setScale(12f, 0f) stores scale 10 and aspect ratio 0.001. The floor on the
            // aspect ratio keeps it positive.
            this.scale = Math.max(0.8F, Math.min(10F, scale));
            this.aspectRatio = Math.max(0.001F, aspectRatio);
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(scale);
            dest.writeFloat(aspectRatio);
            dest.writeFloat(viewRotate.x);
            dest.writeFloat(viewRotate.y);
        }
    }

    /**
     * Produces only an FFmpeg vid.stab filter string under ffmpegFilter. The detect pass names
     * trfPath as its result file, and the transform pass names it as its input.
     */
    public static class AntiShake extends VisualFilterConfig {

        public static final Parcelable.Creator<AntiShake> CREATOR = new Parcelable.Creator<AntiShake>() {
            @Override
            public AntiShake createFromParcel(Parcel in) {
                return new AntiShake(in);
            }

            @Override
            public AntiShake[] newArray(int size) {
                return new AntiShake[size];
            }
        };

        /**
         * Defaults placed in the filter string: shakiness 8 and accuracy 15 for detect, smoothing
         * 20 for transform.
         */
        private int shakiness = 8;
        private int accuracy = 15;
        private int smoothing = 20;
        private String trfPath;
        private boolean detect;
        private int grade;

        public AntiShake(Parcel in) {
            // Field initializers supply the defaults, then the parcel overwrites them; the id
            // comes from the base parcel fields.
            super();
            readFromParcel(in);
        }

        public AntiShake(boolean detect, String trfPath) {
            super();
            this.detect = detect;
            this.trfPath = trfPath;
        }

        @Override
        public VisualM.FilterParams build() {
            // Starts from empty params instead of super.build(), so no colour parameters, range or
            // duration are sent for this filter.
            VisualM.FilterParams fp = new VisualM.FilterParams();
            StringBuilder ffmpegFilter = new StringBuilder();
            if (detect) {
                // Example with the defaults and trfPath t.trf:
                // vidstabdetect=shakiness=8:accuracy=15:result='t.trf'.
                ffmpegFilter.append("vidstabdetect=").append("shakiness=").append(shakiness)
                        .append(':').append("accuracy=").append(accuracy).append(':')
                        .append("result='").append(trfPath).append('\'');
            } else {
                // Example with the defaults and the same path:
                // vidstabtransform=smoothing=20:input='t.trf'.
                ffmpegFilter.append("vidstabtransform=").append("smoothing=")
                        .append(smoothing).append(':').append("input='").append(trfPath)
                        .append('\'');
            }
            fp.setString("ffmpegFilter", ffmpegFilter.toString());
            return fp;
        }

        @Override
        public AntiShake copy() {
            // Same parcel round trip as Panorama.copy, so every parcelled field is carried over.
            Parcel parcel = Parcel.obtain();
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            AntiShake config = new AntiShake(parcel);
            parcel.recycle();
            return config;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public int getGrade() {
            return grade;
        }

        public int getShakiness() {
            return shakiness;
        }

        public int getSmoothing() {
            return smoothing;
        }

        public String getTrfPath() {
            return trfPath;
        }

        @Override
        public void readFromParcel(Parcel in) {
            super.readFromParcel(in);
            // Appended after the base fields, in the order writeToParcel writes them.
            shakiness = in.readInt();
            accuracy = in.readInt();
            smoothing = in.readInt();
            trfPath = in.readString();
            grade = in.readInt();
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setShakiness(int shakiness) {
            this.shakiness = shakiness;
        }

        public void setSmoothing(int smoothing) {
            this.smoothing = smoothing;
        }

        public void setTrfPath(String trfPath) {
            this.trfPath = trfPath;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(shakiness);
            dest.writeInt(accuracy);
            dest.writeInt(smoothing);
            dest.writeString(trfPath);
            dest.writeInt(grade);
        }
    }

    /**
     * Pixelate filter with one extra integer, strip, kept as 1 or 0 and sent under the key strip.
     */
    public static class Pixelate extends VisualFilterConfig {

        public static final Parcelable.Creator<Pixelate> CREATOR = new Parcelable.Creator<Pixelate>() {
            @Override
            public Pixelate createFromParcel(Parcel in) {
                return new Pixelate(in);
            }

            @Override
            public Pixelate[] newArray(int size) {
                return new Pixelate[size];
            }
        };

        private int strip;

        public Pixelate() {
            super(FILTER_ID_PIXELATE);
        }

        /**
         * The id is restored from the parcel rather than set to FILTER_ID_PIXELATE here.
         */
        public Pixelate(Parcel in) {
            super();
            readFromParcel(in);
        }

        public Pixelate(boolean strip) {
            super(FILTER_ID_PIXELATE);
            setStrip(strip);
        }

        @Override
        public VisualM.FilterParams build() {
            VisualM.FilterParams fp = super.build();
            // Sent as an int: 1 when strip is on, 0 otherwise.
            fp.setInt("strip", strip);
            return fp;
        }

        @Override
        public Pixelate copy() {
            Parcel parcel = Parcel.obtain();
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Pixelate config = new Pixelate(parcel);
            parcel.recycle();
            return config;
        }

        public boolean isStrip() {
            return strip == 1;
        }

        @Override
        public void readFromParcel(Parcel in) {
            super.readFromParcel(in);
            strip = in.readInt();
        }

        public void setStrip(boolean strip) {
            if (strip) {
                this.strip = 1;
            } else {
                this.strip = 0;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(strip);
        }
    }

    /**
     * Blur filter whose id and params depend on BlurType. GAUSSIAN uses FILTER_ID_GAUSSIAN_BLUR
     * and only the base params. EDGES and RADIAL use id 65563 and add center, strength and inner
     * radius.
     */
    public static class BlurConfig extends VisualFilterConfig {

        public static final Parcelable.Creator<BlurConfig> CREATOR = new Parcelable.Creator<BlurConfig>() {
            @Override
            public BlurConfig createFromParcel(Parcel in) {
                return new BlurConfig(in);
            }

            @Override
            public BlurConfig[] newArray(int size) {
                return new BlurConfig[size];
            }
        };

        /**
         * Normalised center, each axis kept within [0,1] by setCenterPointF. It starts at the
         * middle.
         */
        private final PointF centerPoint = new PointF(0.5F, 0.5F);
        private float intensity = 0.1F;//0~1
        private float innerRadius = 0.0F;//0~1
        private BlurType blurType = BlurType.RADIAL;
        /**
         * Kept as given and parcelled, but not read by build.
         */
        private List<BlurKeyframe> frameList;

        public BlurConfig(Parcel in) {
            super();
            readFromParcel(in);
        }

        public BlurConfig(BlurType type) {
            super();
            // The id is fixed here from the type. The type itself changes afterwards only when a
            // parcel is read.
            setId(type == BlurType.GAUSSIAN ? FILTER_ID_GAUSSIAN_BLUR : 65563);
            this.blurType = type;

        }

        @Override
        public VisualM.FilterParams build() {
            // For GAUSSIAN the strength travels as the base default value, which is where
            // setIntensity and getIntensity route it.
            if (blurType == BlurType.GAUSSIAN) {
                return super.build();
            }
            VisualM.FilterParams fp = super.build();
            // RADIAL always sends an inner radius of 0 as an int, whatever is stored. EDGES sends
            // the stored float.
            if (blurType == BlurType.RADIAL) {
                fp.setInt("innerRadius", 0);
            } else
                fp.setFloat("innerRadius", innerRadius);
            fp.setPointF("center", centerPoint);
            fp.setFloat("strength", intensity);
            return fp;
        }

        @Override
        public BlurConfig copy() {
            Parcel parcel = Parcel.obtain();
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            BlurConfig config = new BlurConfig(parcel);
            parcel.recycle();
            return config;
        }

        public BlurType getBlurType() {
            return blurType;
        }

        /**
         * Returns the stored PointF itself, so writing to it bypasses the clamping in
         * setCenterPointF.
         */
        public PointF getCenterPointF() {
            return centerPoint;
        }

        public List<BlurKeyframe> getFrameList() {
            return frameList;
        }

        public float getInnerRadius() {
            return innerRadius;
        }

        /**
         * Mirrors setIntensity: the Gaussian strength is read from the default value, the other
         * types from intensity.
         */
        public float getIntensity() {
            if (blurType == BlurType.GAUSSIAN)
                return getDefaultValue();
            return intensity;
        }

        @Override
        public void readFromParcel(Parcel in) {
            super.readFromParcel(in);
            // Passing the point through setCenterPointF clamps the stored center again.
            PointF point = in.readParcelable(PointF.class.getClassLoader());
            setCenterPointF(point.x, point.y);
            intensity = in.readFloat();
            innerRadius = in.readFloat();
            // The enum is parcelled by ordinal, so the order EDGES, GAUSSIAN, RADIAL is part of
            // the parcel format. Reordering or inserting constants changes how existing parcels
            // decode.
            blurType = BlurType.values()[in.readInt()];
            frameList = in.createTypedArrayList(BlurKeyframe.CREATOR);
        }

        /**
         * @param cx x : [0,1]
         * @param cy y : [0,1]
         */
        public BlurConfig setCenterPointF(float cx, float cy) {
            // Example: (1.4f, -0.2f) becomes (1, 0).
            cx = Math.max(0, Math.min(1, cx));
            cy = Math.max(0, Math.min(1, cy));
            centerPoint.set(cx, cy);
            return this;
        }

        public BlurConfig setCenterPointF(PointF point) {
            return setCenterPointF(point.x, point.y);
        }


        public BlurConfig setFrameList(List<BlurKeyframe> frameList) {
            this.frameList = frameList;
            return this;
        }

        /**
         * @param innerRadius [0,1]
         */
        public BlurConfig setInnerRadius(float innerRadius) {
            // Clamped to [0,1]. Only the EDGES type sends it.
            this.innerRadius = Math.max(0, Math.min(1, innerRadius));
            return this;
        }

        /**
         * For GAUSSIAN the value goes to setDefaultValue without clamping here. Otherwise it is
         * clamped to [0,1]; for example 1.5f becomes 1.
         */
        public BlurConfig setIntensity(float intensity) {
            if (blurType == BlurType.GAUSSIAN)
                setDefaultValue(intensity);
            else
                this.intensity = Math.max(0, Math.min(1, intensity));
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(centerPoint, flags);
            dest.writeFloat(intensity);
            dest.writeFloat(innerRadius);
            dest.writeInt(blurType.ordinal());
            dest.writeTypedList(frameList);
        }

        public enum BlurType {
            EDGES, GAUSSIAN, RADIAL
        }
    }

    /**
     * Adds nothing to the base class except the fixed id 65561.
     */
    public static class AutoKeying extends VisualFilterConfig {
        public AutoKeying() {
            super(65561);
        }
    }

    /**
     * Collects brush strokes and railing polylines for a frame of width by height. Each stroke is
     * a Track holding a Pencil and its points. build serialises them into the resourceData bytes
     * together with the mask image path. A stroke begins with startTrack and continues with any
     * number of trackTo calls.
     */
    public static class Liquify extends VisualFilterConfig {
        private List<List<PointF>> railings;
        private String maskImagePath;
        private Track currentTrack;
        private List<Track> tracks;
        private int width;
        private int height;


        public Liquify(int width, int height) {
            super(65568);
            tracks = new ArrayList<>();
            railings = new ArrayList<>();
            this.width = width;
            this.height = height;
        }

        /**
         * Stores a new list that holds the same PointF objects. A null or empty list instead
         * clears every railing, so this call also serves as a reset.
         */
        public Liquify appendRailing(List<PointF> points) {
            if (points != null && points.size() > 0) {
                List<PointF> tmp = new ArrayList<>(points);
                railings.add(tmp);
            } else {
                railings.clear();
            }
            return this;
        }

        @Override
        public VisualM.FilterParams build() {
            VisualM.FilterParams fp = super.build();
            // The mask path is sent even when it is null.
            fp.setString("path_resource", maskImagePath);

            ByteWriter bw = ByteWriter.create();
            try {
                // The leading int starts as this object's hashCode() plus the track and railing
                // counts. It is then ORed with the hash of each non-empty track's first point and
                // pencil, and with each railing list's hash. A result of -1 or Integer.MAX_VALUE
                // is replaced by a random UUID's hash, which differs on every call.
                int hashCode = hashCode() + tracks.size() + railings.size();
                if (tracks.size() > 0) {
                    for (Track track : tracks) {
                        if (track.points.size() > 0) {
                            hashCode = hashCode | track.points.get(0).hashCode() | track.pencil.hashCode();
                        }
                    }
                }
                if (railings.size() > 0) {
                    for (List<PointF> list : railings) {
                        hashCode |= list.hashCode();
                    }
                }
                if (hashCode == -1 || hashCode == Integer.MAX_VALUE) {
                    hashCode = UUID.randomUUID().hashCode();
                }
                // Byte layout: that int, width, height, the track count, each track as written by
                // Track.writeTrack, the railing count, then for each railing its point count and
                // each point through writeObject.
                bw.writeInt(hashCode);
                bw.writeInt(width).writeInt(height);
                bw.writeInt(tracks.size());

                for (Track track : tracks) {
                    Track.writeTrack(track, bw);
                }

                bw.writeInt(railings.size());
                for (List<PointF> points : railings) {
                    bw.writeInt(points.size());
                    for (PointF pf : points) {
                        bw.writeObject(pf);
                    }
                }
                fp.setBytes("resourceData", bw.toBytes());
            } finally {
                // Recycled in finally, after toBytes has been taken, so the writer is recycled
                // even if a write throws.
                bw.recycle();
            }
            return fp;
        }

        @Override
        public Liquify copy() {
            // Width and height come through the constructor; the mask path is shared as a string.
            Liquify copy = new Liquify(width, height);
            copy.maskImagePath = maskImagePath;
            // Each non-empty track is replayed through startTrack and trackTo with a copied
            // pencil. startTrack copies the pencil again, and both methods create new PointF
            // objects, so no point is shared with the original.
            for (Track track : tracks) {
                List<PointF> points = Track.getPoints(track);
                if (points.size() > 0) {
                    copy.startTrack(Track.getPencil(track).copy(), points.get(0));
                    for (int i = 1; i < points.size(); i++) {
                        copy.trackTo(points.get(i));
                    }
                }
            }
            // Railing points are copied one by one. appendRailing alone would share the PointF
            // objects, so this loop is what keeps the two configs from sharing any railing point.
            for (List<PointF> list : railings) {
                List<PointF> tmp = new ArrayList<>();
                for (PointF point : list) {
                    PointF pointF = new PointF();
                    pointF.set(point);
                    tmp.add(pointF);
                }
                copy.appendRailing(tmp);
            }
            return copy;
        }

        public int getHeight() {
            return height;
        }

        public String getMaskImagePath() {
            return maskImagePath;
        }

        public BaseVirtual.Size getMaskRecommendSize() {
            // Caps the longer side at 1000 and keeps the ratio. For example, 4000x3000 gives ratio
            // 0.25 and a size of 1000x750, while 800x600 stays 800x600 because the ratio is 1.
            int max = 1000;
            int videoMax = Math.max(width, height);
            float ratio = Math.min(max, videoMax) / ((float) videoMax);
            int tw = (int) Math.ceil(width * ratio);
            int th = (int) Math.ceil(height * ratio);
            return new BaseVirtual.Size(tw, th);
        }

        public int getWidth() {
            return width;
        }

        /**
         * Clears tracks, railings and the current track, so the next stroke begins with
         * startTrack.
         */
        public Liquify reset() {
            tracks.clear();
            railings.clear();
            currentTrack = null;
            return this;
        }

        public Liquify resetRailing() {
            railings.clear();
            return this;
        }

        public Liquify setMaskImagePath(String maskImagePath) {
            this.maskImagePath = maskImagePath;
            return this;
        }

        /**
         * Changes only the stored size; tracks and railings are kept as they are.
         */
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Liquify startTrack(Pencil pencil, float x, float y) {
            // A null pencil becomes a radius-10 pencil with the other defaults. A given pencil is
            // copied.
            Pencil trackPencil = pencil == null ? new Pencil(10) : new Pencil(pencil);
            // a track with fewer than two points is reused instead of starting a new one
            if (currentTrack == null || currentTrack.points.size() >= 2) {
                currentTrack = new Track();
                tracks.add(currentTrack);
            }
            // The pencil is set on the current track even when that track is reused, replacing the
            // one it had.
            Track.setPencil(currentTrack, trackPencil);
            currentTrack.points.add(new PointF(x, y));
            return this;
        }

        public Liquify startTrack(Pencil pencil, PointF point) {
            return startTrack(pencil, point.x, point.y);
        }

        public Liquify trackTo(float x, float y) {
            if (currentTrack == null) {
                // trackTo needs a current track, which exists only after startTrack and is cleared
                // by reset.
                throw new IllegalStateException("Please call startTrack first.");
            }
            currentTrack.points.add(new PointF(x, y));
            return this;
        }

        public Liquify trackTo(PointF point) {
            return trackTo(point.x, point.y);
        }

        /**
         * Brush settings with final fields, written as four floats per track: radius, hardness,
         * intensity, stepRatio.
         */
        public static class Pencil {
            /**
             * 笔刷半径
             */
            public final float radius;
            /**
             * 笔刷硬度
             */
            public final float hardness;
            /**
             * 笔刷强度
             */
            public final float intensity;

            /**
             * 步进比 0.01 ~ 1
             */
            public final float stepRatio;

            public Pencil(float radius) {
                this(radius, 0.1F, 0.1F, 0.2F);
            }

            public Pencil(float radius, float hardness, float intensity, float stepRatio) {
                this.radius = radius;
                this.hardness = hardness;
                this.intensity = intensity;
                // Clamped to [0.01, 1]; for example 5 becomes 1 and 0 becomes 0.01. Radius,
                // hardness and intensity are stored unchecked.
                this.stepRatio = Math.min(1F, Math.max(0.01F, stepRatio));
            }

            /**
             * Copies the values without clamping again, because every Pencil is built through a
             * constructor that already clamped stepRatio.
             */
            public Pencil(Pencil pencil) {
                this.radius = pencil.radius;
                this.hardness = pencil.hardness;
                this.intensity = pencil.intensity;
                this.stepRatio = pencil.stepRatio;
            }

            public Pencil copy() {
                return new Pencil(radius, hardness, intensity, stepRatio);
            }
        }

        /**
         * One stroke: a pencil and its ordered points. Only Liquify creates tracks, and outside
         * code reaches them through the static helpers.
         */
        public static class Track {
            private List<PointF> points = new ArrayList<>();
            private Pencil pencil;

            private Track() {
            }

            public static Pencil setPencil(Track track, Pencil pencil) {
                track.pencil = pencil;
                return pencil;
            }

            /**
             * Returns the live raw list, so callers must treat its elements as PointF.
             */
            public static List getPoints(Track track) {
                return track.points;
            }

            private void writeTo(ByteWriter bw) {
                // A track without a pencil gets a radius-10 pencil here, and that pencil stays on
                // the track.
                if (pencil == null) {
                    pencil = new Pencil(10);
                }
                writePencil(pencil, bw);
                // After the four pencil floats come the point count, then x and y for each point.
                bw.writeInt(points.size());
                for (PointF pointF : points) {
                    bw.writeFloat(pointF.x);
                    bw.writeFloat(pointF.y);
                }
            }

            private void writePencil(Pencil pencil, ByteWriter bw) {
                bw.writeFloat(pencil.radius);
                bw.writeFloat(pencil.hardness);
                bw.writeFloat(pencil.intensity);
                bw.writeFloat(pencil.stepRatio);
            }

            public static void writeTrack(Track track, ByteWriter bw) {
                track.writeTo(bw);
            }

            public static Pencil getPencil(Track track) {
                return track.pencil;
            }
        }

    }

    /**
     * Face reshaping filter with id 65567 that sends landmark points, fourteen shape amounts and
     * an aspect ratio. setFacePoints converts the points to the filter's frame using the aspect
     * ratio and rounds them. copyValue takes points that are already converted and only rounds
     * them.
     */
    public static class FaceAdjustmentExtra extends VisualFilterConfig {

        public static final Parcelable.Creator<FaceAdjustmentExtra> CREATOR = new Parcelable.Creator<FaceAdjustmentExtra>() {
            @Override
            public FaceAdjustmentExtra createFromParcel(Parcel in) {
                return new FaceAdjustmentExtra(in);
            }

            @Override
            public FaceAdjustmentExtra[] newArray(int size) {
                return new FaceAdjustmentExtra[size];
            }
        };


        private PointF[] cheekLeftPos;
        private PointF[] cheekRightPos;
        private PointF chinLowerPos;
        private PointF[] nosePos;
        private PointF[] eyeLeftPos;
        private PointF[] eyeRightPos;
        private PointF[] lipOuterPos;
        private PointF lipUpperLowPos;
        private PointF lipLowerUppPos;

        private float forehead;//额头
        private float faceWidth;//脸瘦脸
        private float chinWidth;//下巴宽度
        private float chinHeight;//下巴长短
        private float eyeWidth;//眼睛宽度
        private float eyeHeight;//眼睛高度
        private float eyeSlant;//眼睛眼角斜度
        private float eyeDistance;
        private float noseWidth;//鼻子宽度
        private float noseHeight;//鼻子高度
        private float mouthWidth;//嘴宽度
        private float lipUpper;//上嘴唇
        private float lipLower;//下嘴唇
        private float smile;//笑嘴唇
        /**
         * Width-to-height ratio given with the points. It sizes the conversion frame and is sent
         * as aspectRatioFAE.
         */
        private float aspectRatio;

        public FaceAdjustmentExtra() {
            super(65567);
        }

        public FaceAdjustmentExtra(Parcel in) {
            super();
            readFromParcel(in);
        }

        private VisualFilterConfig.FaceAdjustmentExtra applyPoints(float aspectRatio, PointF[] cl, PointF[] cr, PointF cc, PointF[] nose, PointF[] el, PointF[] er, PointF[] lipOuter, PointF lipLU, PointF lipMP, boolean adjust) {
            // Assigned first because adjustPoint reads this field for every point converted below.
            this.aspectRatio = aspectRatio;
            this.cheekLeftPos = formatPoints(cl, adjust);
            this.cheekRightPos = formatPoints(cr, adjust);
            // Single points are copied before conversion; array elements are not, as formatPoints
            // shows.
            this.chinLowerPos = adjustPoint(cc, adjust, true);
            this.nosePos = formatPoints(nose, adjust);
            this.eyeLeftPos = formatPoints(el, adjust);
            this.eyeRightPos = formatPoints(er, adjust);
            this.lipOuterPos = formatPoints(lipOuter, adjust);
            this.lipUpperLowPos = adjustPoint(lipLU, adjust, true);
            this.lipLowerUppPos = adjustPoint(lipMP, adjust, true);
            return this;
        }

        /**
         * With copy false, the given PointF is changed in place.
         */
        private PointF adjustPoint(PointF point, boolean adjust, boolean copy) {
            if (point == null) {
                return null;
            }
            if (copy) {
                point = new PointF(point.x, point.y);
            }
            if (adjust) {
                // scale against a 720 base frame sized by the aspect ratio
                float frameWidth = 720F;
                float frameHeight;
                // Example with aspectRatio 2: the frame is 1440 by 720, and (0.5, 0.25) becomes x
                // = 720/720 = 1.0 and y = 1 - 180/720 = 0.75. With aspectRatio 0.5 the frame is
                // 720 by 1440, and the same point becomes (0.25, 0.75). Both axes are divided by
                // the frame height, and y is flipped.
                if (aspectRatio >= 1) {
                    frameWidth = aspectRatio * 720F;
                    frameHeight = 720F;
                } else {
                    frameHeight = 720F / aspectRatio;
                }

                float dx = point.x * frameWidth;
                float dy = point.y * frameHeight;
                point.x = dx / frameHeight;
                point.y = 1 - dy / frameHeight;
                formatItem(point);
            } else {
                // Without adjust, the point is only rounded.
                formatItem(point);
            }
            return point;
        }

        private PointF[] formatPoints(PointF[] clp, boolean adjust) {
            if (clp != null && clp.length > 0) {
                // Arrays.copyOf copies the array but not its elements. The caller's PointF objects
                // are therefore converted and rounded in place and shared with this config. Null
                // or empty input gives null.
                PointF[] input = Arrays.copyOf(clp, clp.length);
                if (adjust) {
                    for (PointF pf : input) {
                        adjustPoint(pf, true, false);
                    }
                }
                formatArr(input);
                return input;
            }
            return null;
        }

        @Override
        public VisualM.FilterParams build() {
            // Adds the aspect ratio, the converted landmark points and the shape amounts to the
            // base params.
            VisualM.FilterParams fp = super.build();
            fp.setFloat("aspectRatioFAE", aspectRatio);
            fp.setPointFArray("p_cheekLeft", cheekLeftPos); //左脸颊
            fp.setPointFArray("p_cheekRight", cheekRightPos); //右脸颊
            fp.setPointF("p_chinLower", chinLowerPos);//下巴
            fp.setPointFArray("p_nose", nosePos);//鼻子
            fp.setPointFArray("p_eyeLeft", eyeLeftPos); //左眼
            fp.setPointFArray("p_eyeRight", eyeRightPos); //右眼
            fp.setPointFArray("p_lipOuter", lipOuterPos);
            fp.setPointF("p_lipUpperLow", lipUpperLowPos);
            fp.setPointF("p_lipLowerUpp", lipLowerUppPos);

            fp.setFloat("forehead", forehead);//额头
            fp.setFloat("faceWidth", faceWidth);//脸瘦脸
            fp.setFloat("chinWidth", chinWidth);//下巴宽度
            fp.setFloat("chinHeight", chinHeight);//下巴长短
            fp.setFloat("eyeWidth", eyeWidth);//眼睛宽度
            fp.setFloat("eyeHeight", eyeHeight);//眼睛高度
            fp.setFloat("eyeSlant", eyeSlant);//眼睛眼角斜度
            fp.setFloat("eyeDistance", eyeDistance);//眼睛之间的距离
            fp.setFloat("noseWidth", noseWidth);//鼻子宽度
            fp.setFloat("noseHeight", noseHeight);//鼻子高度
            fp.setFloat("mouthWidth", mouthWidth);//嘴宽度
            fp.setFloat("lipUpper", lipUpper);//上嘴唇
            fp.setFloat("lipLower", lipLower);//下嘴唇
            fp.setFloat("smile", smile);//笑嘴唇
            return fp;
        }

        @Override
        public FaceAdjustmentExtra copy() {
            // A new instance gets id 65567 from the constructor; this instance's id is not carried
            // over.
            FaceAdjustmentExtra copy = new FaceAdjustmentExtra();
            copy.copyValue(this);
            return copy;
        }


        public FaceAdjustmentExtra copyValue(FaceAdjustmentExtra faceAdjustmentExtra) {
            // adjust is false because the source points are already converted. The new arrays hold
            // the source's PointF objects, which are rounded again in place, while the single
            // points are copied.
            applyPoints(faceAdjustmentExtra.aspectRatio,
                    faceAdjustmentExtra.cheekLeftPos,
                    faceAdjustmentExtra.cheekRightPos,
                    faceAdjustmentExtra.chinLowerPos,
                    faceAdjustmentExtra.nosePos,
                    faceAdjustmentExtra.eyeLeftPos,
                    faceAdjustmentExtra.eyeRightPos,
                    faceAdjustmentExtra.lipOuterPos,
                    faceAdjustmentExtra.lipUpperLowPos,
                    faceAdjustmentExtra.lipLowerUppPos, false);

            // The aspect ratio was already carried over through applyPoints above.
            forehead = faceAdjustmentExtra.forehead;
            faceWidth = faceAdjustmentExtra.faceWidth;
            chinWidth = faceAdjustmentExtra.chinWidth;
            chinHeight = faceAdjustmentExtra.chinHeight;
            eyeWidth = faceAdjustmentExtra.eyeWidth;
            eyeHeight = faceAdjustmentExtra.eyeHeight;
            eyeSlant = faceAdjustmentExtra.eyeSlant;
            eyeDistance = faceAdjustmentExtra.eyeDistance;
            noseWidth = faceAdjustmentExtra.noseWidth;
            noseHeight = faceAdjustmentExtra.noseHeight;
            mouthWidth = faceAdjustmentExtra.mouthWidth;
            lipUpper = faceAdjustmentExtra.lipUpper;
            lipLower = faceAdjustmentExtra.lipLower;
            smile = faceAdjustmentExtra.smile;
            return this;
        }

        public PointF[] getCheekLeftPos() {
            return cheekLeftPos;
        }

        public PointF[] getCheekRightPos() {
            return cheekRightPos;
        }

        public float getChinHeight() {
            return chinHeight;
        }

        public PointF getChinLowerPos() {
            return chinLowerPos;
        }

        public float getChinWidth() {
            return chinWidth;
        }

        public float getEyeDistance() {
            return eyeDistance;
        }

        public float getEyeHeight() {
            return eyeHeight;
        }

        public PointF[] getEyeLeftPos() {
            return eyeLeftPos;
        }

        public PointF[] getEyeRightPos() {
            return eyeRightPos;
        }

        public float getEyeSlant() {
            return eyeSlant;
        }

        public float getEyeWidth() {
            return eyeWidth;
        }

        public float getFaceWidth() {
            return faceWidth;
        }

        public float getLipLower() {
            return lipLower;
        }

        public PointF getLipLowerUppPos() {
            return lipLowerUppPos;
        }

        public PointF[] getLipOuterPos() {
            return lipOuterPos;
        }

        public float getLipUpper() {
            return lipUpper;
        }

        public PointF getLipUpperLowPos() {
            return lipUpperLowPos;
        }

        public float getMouthWidth() {
            return mouthWidth;
        }

        public float getNoseHeight() {
            return noseHeight;
        }

        public PointF[] getNosePos() {
            return nosePos;
        }

        public float getNoseWidth() {
            return noseWidth;
        }

        public float getSmile() {
            return smile;
        }


        @Override
        public void readFromParcel(Parcel in) {
            super.readFromParcel(in);
            // Read in the order writeToParcel appends them: the arrays and single points, the
            // fourteen amounts, then the aspect ratio last.
            cheekLeftPos = in.createTypedArray(PointF.CREATOR);
            cheekRightPos = in.createTypedArray(PointF.CREATOR);
            chinLowerPos = in.readParcelable(PointF.class.getClassLoader());
            nosePos = in.createTypedArray(PointF.CREATOR);
            eyeLeftPos = in.createTypedArray(PointF.CREATOR);
            eyeRightPos = in.createTypedArray(PointF.CREATOR);
            lipOuterPos = in.createTypedArray(PointF.CREATOR);
            lipUpperLowPos = in.readParcelable(PointF.class.getClassLoader());
            lipLowerUppPos = in.readParcelable(PointF.class.getClassLoader());


            forehead = in.readFloat();
            faceWidth = in.readFloat();
            chinWidth = in.readFloat();
            chinHeight = in.readFloat();
            eyeWidth = in.readFloat();
            eyeHeight = in.readFloat();
            eyeSlant = in.readFloat();
            eyeDistance = in.readFloat();
            noseWidth = in.readFloat();
            noseHeight = in.readFloat();
            mouthWidth = in.readFloat();
            lipUpper = in.readFloat();
            lipLower = in.readFloat();
            smile = in.readFloat();

            aspectRatio = in.readFloat();
        }

        public VisualFilterConfig.FaceAdjustmentExtra setChinHeight(float value) {

            chinHeight = value;
            return this;
        }


        public VisualFilterConfig.FaceAdjustmentExtra setChinWidth(float value) {

            chinWidth = value;
            return this;
        }

        public VisualFilterConfig.FaceAdjustmentExtra setEyeDistance(float value) {

            eyeDistance = value;
            return this;
        }

        public VisualFilterConfig.FaceAdjustmentExtra setEyeHeight(float value) {

            eyeHeight = value;
            return this;
        }

        public VisualFilterConfig.FaceAdjustmentExtra setEyeSlant(float value) {

            eyeSlant = value;
            return this;
        }

        public VisualFilterConfig.FaceAdjustmentExtra setEyeWidth(float value) {

            eyeWidth = value;
            return this;
        }

        /**
         * Converts with adjust true, so the PointF objects inside the given arrays are changed in
         * place. The single points are copied first.
         */
        public VisualFilterConfig.FaceAdjustmentExtra setFacePoints(float aspectRatio, PointF[] cl, PointF[] cr, PointF cc, PointF[] nose, PointF[] el, PointF[] er, PointF[] lipOuter, PointF lipLU, PointF lipMP) {
            return applyPoints(aspectRatio, cl, cr, cc, nose, el, er, lipOuter, lipLU, lipMP, true);
        }

        public VisualFilterConfig.FaceAdjustmentExtra setFaceWidth(float value) {

            faceWidth = value;
            return this;
        }

        public VisualFilterConfig.FaceAdjustmentExtra setLipLower(float value) {

            lipLower = value;
            return this;
        }

        public VisualFilterConfig.FaceAdjustmentExtra setLipUpper(float value) {

            lipUpper = value;
            return this;
        }

        public VisualFilterConfig.FaceAdjustmentExtra setMouthWidth(float value) {

            mouthWidth = value;
            return this;
        }

        public VisualFilterConfig.FaceAdjustmentExtra setNoseHeight(float value) {

            noseHeight = value;
            return this;
        }

        public VisualFilterConfig.FaceAdjustmentExtra setNoseWidth(float value) {

            noseWidth = value;
            return this;
        }

        public VisualFilterConfig.FaceAdjustmentExtra setSmile(float value) {
            smile = value;
            return this;
        }

        @Override
        public String toString() {
            return "FaceAdjustmentExtra" + "{ hash=" +
                    hashCode() +
                    ", mAspectRatio=" + aspectRatio + ", mCheekLeftPos=" +
                    Arrays.toString(cheekLeftPos) + ", mCheekRightPos=" +
                    Arrays.toString(cheekRightPos) + ", mChinLowerPos=" +
                    chinLowerPos + ", mNosePos=" + Arrays.toString(nosePos) +
                    ", mEyeLeftPos=" + Arrays.toString(eyeLeftPos) + ", mEyeRightPos=" +
                    Arrays.toString(eyeRightPos) + ", mLipOuterPos=" + Arrays.toString(lipOuterPos) +
                    ", mLipUpperLowPos=" + lipUpperLowPos + ", mLipLowerUppPos=" +
                    lipLowerUppPos + ", mForehead=" + forehead + ", mFaceWidth=" +

                    faceWidth + ", mChinWidth=" + chinWidth + ", mChinHeight=" + chinHeight +
                    ", mEyeWidth=" + eyeWidth + ", mEyeHeight=" + eyeHeight + ", mEyeSlant=" + eyeSlant +
                    ", mEyeDistance=" + eyeDistance + ", mNoseWidth=" + noseWidth + ", mNoseHeight=" + noseHeight +
                    ", mMouthWidth=" + mouthWidth + ", mLipUpper=" + lipUpper + ", mLipLower=" + lipLower +
                    ", mSmile=" + smile + '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // writeTypedArray and writeParcelable accept null, and the reads in readFromParcel
            // return null for it.
            dest.writeTypedArray(cheekLeftPos, flags);
            dest.writeTypedArray(cheekRightPos, flags);
            dest.writeParcelable(chinLowerPos, flags);
            dest.writeTypedArray(nosePos, flags);
            dest.writeTypedArray(eyeLeftPos, flags);
            dest.writeTypedArray(eyeRightPos, flags);
            dest.writeTypedArray(lipOuterPos, flags);
            dest.writeParcelable(lipUpperLowPos, flags);
            dest.writeParcelable(lipLowerUppPos, flags);


            dest.writeFloat(forehead);
            dest.writeFloat(faceWidth);
            dest.writeFloat(chinWidth);
            dest.writeFloat(chinHeight);
            dest.writeFloat(eyeWidth);
            dest.writeFloat(eyeHeight);
            dest.writeFloat(eyeSlant);
            dest.writeFloat(eyeDistance);
            dest.writeFloat(noseWidth);
            dest.writeFloat(noseHeight);
            dest.writeFloat(mouthWidth);
            dest.writeFloat(lipUpper);
            dest.writeFloat(lipLower);
            dest.writeFloat(smile);

            dest.writeFloat(aspectRatio);
        }
    }


    /**
     * Face filter with id 65566 that carries a face lift amount, a big-eyes amount and at least
     * eleven landmark points. The points are sent as location0, location1 and so on.
     */
    public static class FaceAdjustment extends VisualFilterConfig {


        public static final Parcelable.Creator<FaceAdjustment> CREATOR = new Parcelable.Creator<FaceAdjustment>() {
            @Override
            public FaceAdjustment createFromParcel(Parcel in) {
                return new FaceAdjustment(in);
            }

            @Override
            public FaceAdjustment[] newArray(int size) {
                return new FaceAdjustment[size];
            }
        };
        private PointF[] facePoints;
        private float faceLift;
        private float bigEyes;

        public FaceAdjustment() {
            super(65566);
            // Makes sure facePoints is never null after construction, so build can loop over it.
            setFacePoints(null);
        }

        public FaceAdjustment(Parcel in) {
            // facePoints comes from the parcel instead of from the default eleven points.
            super();
            readFromParcel(in);

        }

        @Override
        public VisualM.FilterParams build() {
            VisualM.FilterParams fp = super.build();
            fp.setFloat("faceLift", faceLift);
            fp.setFloat("bigeyes", bigEyes);
            // One key per point: eleven points give location0 to location10.
            for (int i = 0; i < facePoints.length; i++) {
                fp.setPointF("location" + i, facePoints[i]);
            }
            return fp;
        }

        @Override
        public FaceAdjustment copy() {
            // The points go through setFacePoints, which copies the array and rounds the shared
            // PointF objects in place.
            FaceAdjustment copy = new FaceAdjustment();
            copy.faceLift = faceLift;
            copy.bigEyes = bigEyes;
            copy.setFacePoints(facePoints);
            return copy;
        }

        public FaceAdjustment copyValue(FaceAdjustment faceAdjustment) {
            faceLift = faceAdjustment.faceLift;
            bigEyes = faceAdjustment.bigEyes;
            setFacePoints(faceAdjustment.facePoints);
            return this;
        }

        public float getBigEyes() {
            return bigEyes;
        }

        public float getFaceLift() {
            return faceLift;
        }

        public PointF[] getFacePoints() {
            return facePoints;
        }

        @Override
        public void readFromParcel(Parcel in) {
            super.readFromParcel(in);
            faceLift = in.readFloat();
            bigEyes = in.readFloat();
            facePoints = in.createTypedArray(PointF.CREATOR);
        }

        public VisualFilterConfig.FaceAdjustment setBigEyes(float value) {
            bigEyes = value;
            return this;
        }

        public VisualFilterConfig.FaceAdjustment setFaceLift(float faceLift) {
            this.faceLift = faceLift;
            return this;
        }

        public VisualFilterConfig.FaceAdjustment setFacePoints(PointF[] output) {
            // Null or fewer than eleven points are replaced by eleven entries at (0,0). Otherwise
            // the array is copied, and each point is rounded to three decimals in place.
            if (output == null || output.length < 11) {
                facePoints = new PointF[11];
                Arrays.fill(facePoints, new PointF());
            } else {
                facePoints = Arrays.copyOf(output, output.length);
                formatArr(facePoints);
            }
            return this;
        }

        @Override
        public String toString() {
            return "FaceAdjustment" + "{ " +
                    "hash=" + hashCode() +
                    ", mFaceLift=" +
                    faceLift + ", mBigEyes=" + bigEyes + ", mFacePoints=" + Arrays.toString(facePoints) +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(faceLift);
            dest.writeFloat(bigEyes);
            dest.writeTypedArray(facePoints, flags);
        }


    }

    /**
     * Skin beautify filter whose main strength is the base default value. Whitening, ruddy and
     * detail start as NaN and are sent only once set.
     */
    public static class SkinBeauty extends VisualFilterConfig {


        public static final Parcelable.Creator<SkinBeauty> CREATOR = new Parcelable.Creator<SkinBeauty>() {
            @Override
            public SkinBeauty createFromParcel(Parcel in) {
                return new SkinBeauty(in);
            }

            @Override
            public SkinBeauty[] newArray(int size) {
                return new SkinBeauty[size];
            }
        };
        private float whitening = Float.NaN; //美白
        private float ruddy = Float.NaN;//红润
        private float beautyDetail = Float.NaN;//细节

        public SkinBeauty() {
            // The no-argument form sets beauty 0.6 and whitening 0.3, leaving ruddy and detail
            // unset.
            this(0.6F);
            setWhitening(0.3F);
        }

        public SkinBeauty(float beauty) {
            super(FILTER_ID_BEAUTIFY);
            setBeauty(beauty);
        }

        public SkinBeauty(Parcel in) {
            // The id is restored by assigning the parcel field directly, so setId's filtering does
            // not apply.
            super();
            readFromParcel(in);
        }

        @Override
        public VisualM.FilterParams build() {
            VisualM.FilterParams fp = super.build();
            // NaN means unset; each of the three is added only when it holds a number.
            if (!Float.isNaN(whitening)) {
                fp.setFloat("whitening", whitening);
            }
            if (!Float.isNaN(ruddy)) {
                fp.setFloat("ruddy", ruddy);
            }
            if (!Float.isNaN(beautyDetail)) {
                fp.setFloat("detail", beautyDetail);
            }
            return fp;
        }

        @Override
        public SkinBeauty copy() {
            // The copy is built with FILTER_ID_BEAUTIFY, and the id is then carried over.
            SkinBeauty copy = new SkinBeauty(getBeauty());
            copy.setId(getId());
            copy.whitening = whitening;
            copy.ruddy = ruddy;
            copy.beautyDetail = beautyDetail;
            return copy;
        }

        public SkinBeauty copyValue(SkinBeauty skinBeauty) {
            // setId runs first. It ignores any id other than FILTER_ID_BEAUTIFY and 65550, and in
            // that case the current id is kept.
            setId(skinBeauty.getId());
            setBeauty(skinBeauty.getBeauty());
            setRuddy(skinBeauty.getRuddy());
            setWhitening(skinBeauty.getWhitening());
            setBeautyDetail(skinBeauty.getBeautyDetail());
            return this;
        }

        public float getBeauty() {
            return getDefaultValue();
        }

        public float getBeautyDetail() {
            return beautyDetail;
        }

        public float getRuddy() {
            return ruddy;
        }

        public float getWhitening() {
            return whitening;
        }

        @Override
        public void readFromParcel(Parcel in) {
            super.readFromParcel(in);
            whitening = in.readFloat(); //美白
            ruddy = in.readFloat();//红润
            beautyDetail = in.readFloat();//细节
        }

        public VisualFilterConfig.SkinBeauty setBeauty(float beauty) {
            setDefaultValue(beauty);
            return this;
        }

        public VisualFilterConfig.SkinBeauty setBeautyDetail(float beautyDetail) {
            this.beautyDetail = beautyDetail;
            return this;
        }

        @Override
        public VisualFilterConfig.SkinBeauty setId(int id) {
            // Only FILTER_ID_BEAUTIFY and 65550 are accepted. Any other id is ignored without
            // error, and this is returned unchanged.
            switch (id) {
                case FILTER_ID_BEAUTIFY:
                case 65550:
                    return (VisualFilterConfig.SkinBeauty) super.setId(id);
            }
            return this;
        }

        public VisualFilterConfig.SkinBeauty setRuddy(float ruddy) {
            this.ruddy = ruddy;
            return this;
        }

        public VisualFilterConfig.SkinBeauty setWhitening(float whitening) {
            this.whitening = whitening;
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(whitening);
            dest.writeFloat(ruddy);
            dest.writeFloat(beautyDetail);
        }
    }

    /**
     * Colour key filter whose key colour is the base integer default value. Mode 1, 2 or 3 decides
     * both the id (65570 for mode 3, 65560 otherwise) and the param names that threshold and
     * shadow are sent under.
     */
    public static class ChromaKey extends VisualFilterConfig {

        public static final Parcelable.Creator<ChromaKey> CREATOR = new Parcelable.Creator<ChromaKey>() {
            @Override
            public ChromaKey createFromParcel(Parcel in) {
                return new ChromaKey(in);
            }

            @Override
            public ChromaKey[] newArray(int size) {
                return new ChromaKey[size];
            }
        };

        public static final int CHROMA_MODE1 = 1;
        public static final int CHROMA_MODE2 = 2;
        public static final int CHROMA_MODE3 = 3;

        /**
         * Both start as NaN and are sent only once set; their meaning depends on the mode.
         */
        private float threshold = Float.NaN;
        private float shadow = Float.NaN;
        /**
         * Always 1, 2 or 3 after setMode, because out-of-range values fall back to 1.
         */
        private int mode = CHROMA_MODE1;


        public ChromaKey(int color) {
            // Passes id 65560 to the base constructor and starts in mode 1.
            super(65560);
            setColor(color);
        }

        public ChromaKey(Parcel in) {
            super();
            readFromParcel(in);
        }

        @Override
        public VisualM.FilterParams build() {
            VisualM.FilterParams fp = super.build();
            // Mode 1 forces the edge size to 0 and sends threshold as thresholdLower and shadow as
            // thresholdUpper.
            if (mode == CHROMA_MODE1) {
                fp.setFloat("edgeSize", 0F);
                if (!Float.isNaN(threshold)) {
                    fp.setFloat("thresholdLower", threshold);
                }
                if (!Float.isNaN(shadow)) {
                    fp.setFloat("thresholdUpper", shadow);
                }

            } else if (mode == CHROMA_MODE2) {
                // Mode 2 sends threshold as thresholdLower and shadow as edgeSize.
                if (!Float.isNaN(threshold)) {
                    fp.setFloat("thresholdLower", threshold);
                }
                if (!Float.isNaN(shadow)) {
                    fp.setFloat("edgeSize", shadow);
                }


            } else if (mode == CHROMA_MODE3) {
                // Mode 3 scales both values: threshold 0.5 and shadow 0.2 send threshold 0.2 and
                // smoothing 0.026. A threshold of exactly 0 sends smoothing 0. A NaN threshold is
                // not equal to 0, so smoothing still uses shadow.
                if (!Float.isNaN(threshold)) {
                    fp.setFloat("threshold", threshold * 0.4F);
                }
                if (!Float.isNaN(shadow)) {
                    fp.setFloat("smoothing", threshold != 0 ? shadow * 0.13F : 0);
                }
            }

            // The key colour is sent as an int under default, the same key the base build uses for
            // the float default value.
            if (getId() == 65560 || getId() == 65570)
            {
                fp.setInt("default",mDefaultIntegerValue); //颜色值
            }

            fp.setFlags(1, 14);
            return fp;
        }


        @Override
        public ChromaKey copy() {
            // The constructor resets the id to 65560. setMode then sets the mode and its id.
            ChromaKey copy = new ChromaKey(getColor());
            copy.threshold = threshold;
            copy.shadow = shadow;
            copy.setMode(mode);
            return copy;
        }

        public int getColor() {
            return getDefaultIntegerValue();
        }

        public int getMode() {
            return mode;
        }

        public float getShadow() {
            return shadow;
        }

        public float getThreshold() {
            return threshold;
        }

        /**
         * Returns twice the stored threshold, undoing the halving in setThresholdLower. For
         * example, setThresholdLower(0.6f) stores 0.3, and this returns 0.6.
         */
        public float getThresholdLower() {
            return threshold * 2;
        }

        public float getThresholdUpper() {
            return shadow;
        }

        @Override
        public void readFromParcel(Parcel in) {
            super.readFromParcel(in);
            // A second tag may follow the base fields. Without it, the position is rewound and
            // only threshold is read, so mode stays 1 and shadow stays NaN as initialised.
            int p = in.dataPosition();
            String tag = in.readString();
            if ("210129VisualFilter.ChromaKey".equals(tag)) {
                int ver = in.readInt();
                if (ver >= 1) {
                    mode = in.readInt();
                    shadow = in.readFloat();
                }
            } else {
                in.setDataPosition(p);
            }
            // threshold comes last in both layouts, after the optional tagged block.
            threshold = in.readFloat();
        }

        public ChromaKey setColor(int color) {
            // The colour goes through the int overload of setDefaultValue; getColor reads it back
            // with getDefaultIntegerValue.
            setDefaultValue(color);
            return this;
        }

        @Override
        public VisualFilterConfig setId(int id) {
            //忽略外部设置，ID 由 setMode 决定
            return this;
        }

        /**
         * Uses super.setId because this class's setId ignores every id. Example: setMode(3) gives
         * id 65570, and setMode(7) falls back to mode 1 with id 65560.
         */
        public ChromaKey setMode(int mode) {
            if (mode < CHROMA_MODE1 || mode > CHROMA_MODE3) {
                this.mode = CHROMA_MODE1;
                super.setId(65560);
            } else {
                this.mode = mode;
                if (mode == CHROMA_MODE3) {
                    super.setId(65570);
                } else {
                    super.setId(65560);
                }
            }
            return this;
        }

        /**
         * Sets the mode first, then stores the halved lower limit in threshold and the upper limit
         * in shadow.
         */
        public ChromaKey setMode(int mode, float thresholdLower, float thresholdUpper) {
            setMode(mode);
            setThresholdLower(thresholdLower);
            setThresholdUpper(thresholdUpper);
            return this;
        }

        /**
         * 模式1: 阴影上限
         * 模式2: 边缘大小
         * 模式3: 平滑度
         */
        public ChromaKey setShadow(float shadow) {
            this.shadow = shadow;
            return this;
        }

        /**
         * 颜色容差度
         * 模式1/模式2: 阴影下限
         * 模式3: 相似度阈值
         */
        public ChromaKey setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        /**
         * threshold 取传入值的一半
         */
        public ChromaKey setThresholdLower(float lowerLimit) {
            threshold = lowerLimit * 0.5F;
            return this;
        }

        /**
         * 同 setShadow
         *
         * @see #setShadow(float)
         */
        public ChromaKey setThresholdUpper(float upperLimit) {
            shadow = upperLimit;
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The tag and version 1 cover mode and shadow. threshold is written after them,
            // matching the order in readFromParcel.
            dest.writeString("210129VisualFilter.ChromaKey");
            dest.writeInt(1);
            dest.writeInt(mode);
            dest.writeFloat(this.shadow);
            dest.writeFloat(this.threshold);
        }
    }
}
