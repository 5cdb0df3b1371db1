/*
 * Holds one keyframe of filter adjustments: the inherited adjustment fields plus atTime, the time
 * point the values apply at. build pairs this keyframe with another and emits a FilterParams
 * carrying a start and an end value for each adjustment, treating NaN fields as absent. setParam
 * fills a keyframe from a VisualFilterConfig, and copy duplicates one. writeToParcel and
 * readFromParcel share a versioned layout: a tag and version come first, then field groups from
 * newest to oldest, then base fields that also make up the untagged legacy layout.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.internal.TimeCurves;

/**
 * 视频滤镜
 */
@Keep
public class VisualFilterConfigKeyFrame extends BaseVisualFilterConfig implements Parcelable {
    /**
     * createFromParcel delegates to the Parcel constructor, which fills every field through
     * readFromParcel.
     */
    public static final Parcelable.Creator<VisualFilterConfigKeyFrame> CREATOR = new Creator<VisualFilterConfigKeyFrame>() {
        @Override
        public VisualFilterConfigKeyFrame createFromParcel(Parcel source) {
            return new VisualFilterConfigKeyFrame(source);
        }

        @Override
        public VisualFilterConfigKeyFrame[] newArray(int size) {
            return new VisualFilterConfigKeyFrame[size];
        }
    };
    /**
     * Written first by writeToParcel so readFromParcel can tell a tagged parcel from a legacy one
     * that starts directly with the base fields.
     */
    private static final String VER_TAG = "220831VisualFilterKeyFrame";
    /**
     * readFromParcel reads each group under a "ver >= n" check, so a new field needs a higher VER,
     * a write ahead of the existing groups and a read at the matching spot.
     */
    private static final int VER = 7;
    private static final String TAG = "VisualFilterConfigKeyFr";
    /**
     * Only parcels of version 6 or later carry this value; reading an older parcel leaves it at 0.
     */
    private float atTime;
    /**
     * Public and set by its initializer, so every instance, including those made by copy, gets the
     * same class name.
     */
    public String type = VisualFilterConfigKeyFrame.class.getName();

    /**
     * Used only by copy, which then assigns each field itself.
     */
    private VisualFilterConfigKeyFrame() {
        super();
    }

    /**
     * @param id
     * @hide
     */
    public VisualFilterConfigKeyFrame(int id) {
        super(id);
    }

    /**
     * @param id
     * @param defaultValue 参数值
     * @hide
     */
    public VisualFilterConfigKeyFrame(int id, float defaultValue) {
        super(id, defaultValue);
    }

    /**
     * @param id
     * @param aValue         a
     * @param bValue         b
     * @param cValue         c
     * @param dValue         d
     * @hide
     */
    public VisualFilterConfigKeyFrame(int id, float aValue, float bValue, float cValue, float dValue, float defaultValue) {
        super(id, aValue, bValue, cValue, dValue, defaultValue);
    }

    /**
     * @param id
     * @param defaultIntegerValue
     * @hide
     */
    public VisualFilterConfigKeyFrame(int id, int defaultIntegerValue) {
        super(id, defaultIntegerValue);
    }

    /**
     * @param id
     * @param parames
     * @hide
     */
    public VisualFilterConfigKeyFrame(int id, float[] parames) {
        super(id, parames);
    }

    /**
     * @param parcel
     * @hide
     */
    public VisualFilterConfigKeyFrame(Parcel parcel) {
        // The implicit super() runs first, then readFromParcel overwrites the fields from the
        // parcel.
        readFromParcel(parcel);
    }

    /**
     * @param filterFilePath
     * @hide
     */
    public VisualFilterConfigKeyFrame(String filterFilePath) {
        super(filterFilePath);
    }

    /**
     * @hide
     */
    public VisualM.FilterParams build(VisualFilterConfigKeyFrame vfc) {
        // Each block emits a key only if at least one side is non-NaN, and a NaN side is replaced
        // by a neutral value (0, or 1 for contrast, saturation and default) so both ends are
        // numbers; e.g. mBrightness NaN and vfc.mBrightness 0.6 gives setFloat("brightness", 0,
        // reduceThirty(0.6)).
        VisualM.FilterParams params = new VisualM.FilterParams();
        // Only this keyframe's id is used; vfc.getId() is never read.
        params.type = getId();
        // brightness
        if (!Float.isNaN(mBrightness) || !Float.isNaN(vfc.mBrightness)) {
            params.setFloat(
                    "brightness",
                    (Float.isNaN(mBrightness) ? 0 : TimeCurves.reduceThirty(mBrightness)),
                    (Float.isNaN(vfc.mBrightness) ? 0 : TimeCurves.reduceThirty(vfc.mBrightness)));
        }
        // contrast
        if (!Float.isNaN(mContrast) || !Float.isNaN(vfc.mContrast)) {
            params.setFloat(
                    "contrast",
                    (Float.isNaN(mContrast) ? 1 : TimeCurves.easeSegmented(mContrast)),
                    (Float.isNaN(vfc.mContrast) ? 1 : TimeCurves.easeSegmented(vfc.mContrast)));
        }
        // exposure
        if (!Float.isNaN(mExposure) || !Float.isNaN(vfc.mExposure)) {
            params.setFloat(
                    "exposure",
                    (Float.isNaN(mExposure) ? 0 : mExposure),
                    (Float.isNaN(vfc.mExposure) ? 0 : vfc.mExposure));
        }
        // saturation
        if (!Float.isNaN(mSaturation) || !Float.isNaN(vfc.mSaturation)) {
            params.setFloat(
                    "saturation",
                    (Float.isNaN(mSaturation) ? 1 : mSaturation),
                    (Float.isNaN(vfc.mSaturation) ? 1 : vfc.mSaturation));
        }
        // vibrance
        if (!Float.isNaN(mVibrance) || !Float.isNaN(vfc.mVibrance)) {
            params.setFloat(
                    "vibrance",
                    (Float.isNaN(mVibrance) ? 0 : mVibrance),
                    (Float.isNaN(vfc.mVibrance) ? 0 : vfc.mVibrance));
        }
        // temperature
        if (!Float.isNaN(mTemperature) || !Float.isNaN(vfc.mTemperature)) {
            params.setFloat(
                    "temperature",
                    (Float.isNaN(mTemperature) ? 0 : TimeCurves.reduceThirtyAlt(mTemperature)),
                    (Float.isNaN(vfc.mTemperature) ? 0 : TimeCurves.reduceThirtyAlt(vfc.mTemperature)));
        }
        // tint
        if (!Float.isNaN(mTintValue) || !Float.isNaN(vfc.mTintValue)) {
            params.setFloat(
                    "tint",
                    (Float.isNaN(mTintValue) ? 0 : TimeCurves.reduceSeventy(mTintValue)),
                    (Float.isNaN(vfc.mTintValue) ? 0 : TimeCurves.reduceSeventy(vfc.mTintValue)));
        }
        // shadows
        if (!Float.isNaN(mShadowsValue) || !Float.isNaN(vfc.mShadowsValue)) {
            params.setFloat(
                    "shadows",
                    (Float.isNaN(mShadowsValue) ? 0 : TimeCurves.halveAlt(mShadowsValue)),
                    (Float.isNaN(vfc.mShadowsValue) ? 0 : TimeCurves.halveAlt(vfc.mShadowsValue)));
        }
        // highlights
        if (!Float.isNaN(mHighlightsValue) || !Float.isNaN(vfc.mHighlightsValue)) {
            params.setFloat(
                    "highlights",
                    (Float.isNaN(mHighlightsValue) ? 0 : TimeCurves.triple(mHighlightsValue)),
                    (Float.isNaN(vfc.mHighlightsValue) ? 0 : TimeCurves.triple(vfc.mHighlightsValue)));
        }
        // graininess
        if (!Float.isNaN(mGraininess) || !Float.isNaN(vfc.mGraininess)) {
            params.setFloat(
                    "graininess",
                    (Float.isNaN(mGraininess) ? 0 : TimeCurves.halve(mGraininess)),
                    (Float.isNaN(vfc.mGraininess) ? 0 : TimeCurves.halve(vfc.mGraininess)));
        }
        // lightSensation
        if (!Float.isNaN(mLightSensation) || !Float.isNaN(vfc.mLightSensation)) {
            // Emitted keys do not always match field names: lightSensation goes out as
            // "lightsensation", fade as "fadeColor" and featherX as "feather".
            params.setFloat(
                    "lightsensation",
                    (Float.isNaN(mLightSensation) ? 0 : mLightSensation),
                    (Float.isNaN(vfc.mLightSensation) ? 0 : vfc.mLightSensation));
        }
        // fade
        if (!Float.isNaN(mFade) || !Float.isNaN(vfc.mFade)) {
            params.setFloat(
                    "fadeColor",
                    (Float.isNaN(mFade) ? 0 : mFade),
                    (Float.isNaN(vfc.mFade) ? 0 : vfc.mFade));
        }
        // featherX
        if (!Float.isNaN(mFeatherX) || !Float.isNaN(vfc.mFeatherX)) {
            params.setFloat(
                    "feather",
                    (Float.isNaN(mFeatherX) ? 0 : mFeatherX),
                    (Float.isNaN(vfc.mFeatherX) ? 0 : vfc.mFeatherX)
            );
        }
        // sharpen
        if (!Float.isNaN(mSharpenValue) || !Float.isNaN(vfc.mSharpenValue)) {
            params.setFloat(
                    "sharpen",
                    (Float.isNaN(mSharpenValue) ? 0 : mSharpenValue),
                    (Float.isNaN(vfc.mSharpenValue) ? 0 : vfc.mSharpenValue)
            );
        }
        // The lookup path comes only from this side and only for id 65537; vfc's path is not read.
        if (!TextUtils.isEmpty(mFilterFilePath) && getId() == 65537) {
            params.setString("lookupfilterpath", mFilterFilePath);
        }

        // For id 65560 an integer "default" is set from this keyframe alone.
        if (getId() == 65560) {
            params.setInt("default", mDefaultIntegerValue);
        }
        // NOTE: 此放在最后
        // default
        if (!Float.isNaN(mDefaultValue) || !Float.isNaN(vfc.mDefaultValue)) {
            params.setFloat("default",
                    (Float.isNaN(mDefaultValue) ? 1 : mDefaultValue),
                    (Float.isNaN(vfc.mDefaultValue) ? 1 : vfc.mDefaultValue));
        }
        return params;
    }

    /**
     * 复制参数
     *
     * @return
     * @hide
     */
    public VisualFilterConfigKeyFrame copy() {
        // Copies every persisted field plus atTime; mFilterFilePath is a String reference, shared
        // by both objects.
        VisualFilterConfigKeyFrame vfc = new VisualFilterConfigKeyFrame();
        vfc.mId = mId;
        vfc.mDefaultValue = mDefaultValue;
        vfc.mBrightness = mBrightness;
        vfc.mExposure = mExposure;
        vfc.mContrast = mContrast;
        vfc.mSaturation = mSaturation;
        vfc.mVibrance = mVibrance;
        vfc.mTemperature = mTemperature;
        vfc.mSharpenValue = mSharpenValue;
        vfc.mFilterFilePath = mFilterFilePath;
        vfc.mFeatherX = mFeatherX;
        vfc.mDefaultIntegerValue = mDefaultIntegerValue;
        vfc.mTintValue = mTintValue;
        vfc.mHighlightsValue = mHighlightsValue;
        vfc.mShadowsValue = mShadowsValue;
        vfc.mGraininess = mGraininess;
        vfc.mLightSensation = mLightSensation;
        vfc.mFade = mFade;
        vfc.atTime = atTime;
        return vfc;
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取此组参数所在的时间点
     *
     * @return time line
     */
    public float getAtTime() {
        return atTime;
    }

    public void readFromParcel(Parcel source) {
        // Saved because reading the tag consumes a string; a legacy parcel must be rewound here
        // and read again as base fields.
        int pos = source.dataPosition();
        String tag = source.readString();
        int ver;
        // Groups are read newest-first to mirror writeToParcel; e.g. a version 5 parcel skips
        // mVibrance and atTime, then reads graininess, light sensation and fade, tint, shadows and
        // highlights, the integer default, sharpen, and the base fields. Version 3 has no group of
        // its own and reads like version 2.
        if (VER_TAG.equals(tag)) { // 新版本
            ver = source.readInt();
            if (ver >= 7) {
                mVibrance = source.readFloat();
            }
            if (ver >= 6) {
                atTime = source.readFloat();
            }
            if (ver >= 5) {
                mGraininess = source.readFloat();
                mLightSensation = source.readFloat();
                mFade = source.readFloat();
            }
            if (ver >= 4) {
                mTintValue = source.readFloat();
                mShadowsValue = source.readFloat();
                mHighlightsValue = source.readFloat();
            }
            if (ver >= 2) {
                mDefaultIntegerValue = source.readInt();
            }
            if (ver >= 1) {
                mSharpenValue = source.readFloat();
            }
        } else {
            // Rewinds so the legacy layout is read from its first base field.
            source.setDataPosition(pos); // 旧版本，需要从pos开始继续读
        }
        // Base fields exist in every layout and are read in the same order as writeToParcel's
        // tail.
        mId = source.readInt();
        mBrightness = source.readFloat();
        mExposure = source.readFloat();
        mContrast = source.readFloat();
        mSaturation = source.readFloat();
        mTemperature = source.readFloat();
        mDefaultValue = source.readFloat();
        mFilterFilePath = source.readString();
        mFeatherX = source.readFloat();
    }

    /**
     * 设置改变参数的时间线
     *
     * @param atTime time line
     */
    public void setAtTime(float atTime) {
        this.atTime = atTime;
    }

    /**
     * @param vfc
     * @hide
     */
    public void setParam(VisualFilterConfig vfc) {
        // Exposure goes through setExposure instead of a direct assignment like the other fields;
        // atTime is left unchanged.
        mId = vfc.getId();
        mDefaultValue = vfc.getDefaultValue();
        mBrightness = vfc.getBrightness();
        setExposure(vfc.getExposure());

        mContrast = vfc.getContrast();
        mSaturation = vfc.getSaturation();
        mVibrance = vfc.getVibrance();
        mTemperature = vfc.getTemperature();
        mSharpenValue = vfc.getSharpen();
        mFilterFilePath = vfc.getFilterFilePath();
        mFeatherX = vfc.getFeatherX();
        mDefaultIntegerValue = vfc.getDefaultIntegerValue();
        mTintValue = vfc.getTint();
        mHighlightsValue = vfc.getHighlights();
        mShadowsValue = vfc.getShadows();
        mGraininess = vfc.getGraininess();
        mLightSensation = vfc.getLightSensation();
        mFade = vfc.getFade();
    }

    /**
     * 写入parcel
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag and version must come first so readFromParcel can pick the layout before reading
        // any field.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);

        // The trailing numbers give the version that added each group; readFromParcel relies on
        // this exact order.
        dest.writeFloat(mVibrance); // 7

        dest.writeFloat(atTime); // 6

        dest.writeFloat(mGraininess); // 5
        dest.writeFloat(mLightSensation); // 5
        dest.writeFloat(mFade); // 5

        dest.writeFloat(mTintValue); // 4
        dest.writeFloat(mShadowsValue); // 4
        dest.writeFloat(mHighlightsValue); // 4

        dest.writeInt(mDefaultIntegerValue); // 2
        dest.writeFloat(mSharpenValue); // 1

        // From here the layout matches legacy untagged parcels, so both read paths share this
        // tail.
        dest.writeInt(mId); // 0
        dest.writeFloat(mBrightness);
        dest.writeFloat(mExposure);
        dest.writeFloat(mContrast);
        dest.writeFloat(mSaturation);
        dest.writeFloat(mTemperature);
        dest.writeFloat(mDefaultValue);
        dest.writeString(mFilterFilePath);
        dest.writeFloat(mFeatherX);
    }
}
