/*
 * Holds one keyframe of blur settings: the blur type, a center point and intensity kept within
 * 0..1, an inner radius and a time. It can be written to and restored from an Android Parcel.
 * build turns this keyframe and a following end keyframe into filter parameters whose values run
 * from this keyframe's numbers to the end keyframe's.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.VisualM;

public class BlurKeyframe implements Parcelable {
    /**
     * Delegates to the Parcel constructor, which must read fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Creator<BlurKeyframe> CREATOR = new Creator<BlurKeyframe>() {
        @Override
        public BlurKeyframe createFromParcel(Parcel in) {
            return new BlurKeyframe(in);
        }

        @Override
        public BlurKeyframe[] newArray(int size) {
            return new BlurKeyframe[size];
        }
    };
    /**
     * Final and changed in place by the setters. getCenterPointF returns this same object, so a
     * caller changing it bypasses the clamping.
     */
    private final PointF centerPointF = new PointF(0.5f, 0.5f);
    private float intensity = 0.1f;
    private float innerRadius = 0f;
    /**
     * May be null and is then written as -1.
     */
    private VisualFilterConfig.BlurConfig.BlurType blurType;
    private float atTime;

    public BlurKeyframe(VisualFilterConfig.BlurConfig.BlurType blurType) {
        this.blurType = blurType;
    }

    public BlurKeyframe(Parcel in) {
        int value = in.readInt();
        // -1 restores null; any other value indexes values() by ordinal, so the enum order must
        // match between writing and reading.
        blurType = (value == -1) ? null : VisualFilterConfig.BlurConfig.BlurType.values()[value];
        PointF pointF = in.readParcelable(PointF.class.getClassLoader());
        // Goes through the setter so the value is clamped again on restore.
        setCenterPointF(pointF.x, pointF.y);

        intensity = in.readFloat();
        innerRadius = in.readFloat();
        atTime = in.readFloat();
    }

    /**
     * endBlurKeyframe is dereferenced on every path, so it must not be null. Each parameter pairs
     * this keyframe's value as the start with the end keyframe's value.
     */
    public VisualM.FilterParams build(BlurKeyframe endBlurKeyframe) {
        VisualM.FilterParams blurKeyFilterParams = new VisualM.FilterParams();
        // Gaussian blur uses its own filter id and sets no innerRadius entry.
        if (blurType == VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN) {
            blurKeyFilterParams.flags = VisualFilterConfig.FILTER_ID_GAUSSIAN_BLUR;
        } else {
            if (blurType == VisualFilterConfig.BlurConfig.BlurType.RADIAL) {
                //径向模糊时innerRadius恒定为0
                blurKeyFilterParams.setInt("innerRadius", 0, 0);
            } else {
                //其他类型取实际的innerRadius
                blurKeyFilterParams.setFloat("innerRadius", innerRadius, endBlurKeyframe.innerRadius);
            }
            // Every non-Gaussian type gets this same flag value.
            blurKeyFilterParams.flags = 65563;
        }
        // Intensity is sent twice, under "default" and under "strength".
        blurKeyFilterParams.setFloat("default", intensity, endBlurKeyframe.intensity);
        blurKeyFilterParams.setPointF("center", centerPointF, endBlurKeyframe.centerPointF);
        blurKeyFilterParams.setFloat("strength", intensity, endBlurKeyframe.intensity);
        return blurKeyFilterParams;
    }

    public BlurKeyframe copy() {
        BlurKeyframe rt = new BlurKeyframe(blurType);
        // Goes through the setters, which clamp again, although the source values are already in
        // range.
        rt.setCenterPointF(centerPointF)
                .setInnerRadius(innerRadius)
                .setIntensity(intensity)
                .setAtTime(atTime);
        return rt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getAtTime() {
        return atTime;
    }

    public VisualFilterConfig.BlurConfig.BlurType getBlurType() {
        return blurType;
    }

    public PointF getCenterPointF() {
        return centerPointF;
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    public float getIntensity() {
        return intensity;
    }

    public BlurKeyframe setAtTime(float atTime) {
        this.atTime = atTime;
        return this;
    }

    public BlurKeyframe setBlurType(VisualFilterConfig.BlurConfig.BlurType blurType) {
        this.blurType = blurType;
        return this;
    }

    /**
     * 坐标限制在0~1范围内
     */
    public BlurKeyframe setCenterPointF(final float x, final float y) {
        // Each coordinate is clamped separately; for example, (1.4, -0.2) becomes (1, 0).
        centerPointF.set(Math.max(0, Math.min(1, x)), Math.max(0, Math.min(1, y)));
        return this;
    }

    public BlurKeyframe setCenterPointF(final PointF pointF) {
        return setCenterPointF(pointF.x, pointF.y);
    }

    public BlurKeyframe setInnerRadius(float innerRadius) {
        // Clamped to 0..1, so 2 is stored as 1 and -0.5 as 0.
        this.innerRadius = Math.max(0, Math.min(1, innerRadius));
        return this;
    }

    public BlurKeyframe setIntensity(float intensity) {
        this.intensity = Math.max(0, Math.min(1, intensity));
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: type, center, intensity, innerRadius, atTime, matching the Parcel constructor.
        dest.writeInt(blurType == null ? -1 : blurType.ordinal());
        dest.writeParcelable(centerPointF, flags);
        dest.writeFloat(intensity);
        dest.writeFloat(innerRadius);
        dest.writeFloat(atTime);
    }
}
