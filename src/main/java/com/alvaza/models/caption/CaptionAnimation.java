/*
 * Values enter only through the Parcel constructor or the copy constructor, and there are no
 * setters, so an instance never changes after it is built. copy() hands out a deep copy, so
 * captions can duplicate an animation without sharing its PointF push points. Parceling writes the
 * two types as ordinals, then six floats, then the two points, and the Parcel constructor reads
 * them back in the same order.
 */
package com.alvaza.models.caption;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * In and out animation of a caption: the kind of each (zoom, move, expand, fade), their durations
 * in seconds, fade times, zoom scales and the push points of a move (canvas fractions).
 */
public class CaptionAnimation implements Parcelable {

    public enum CaptionAnimationType {
        MO_ANIMATION_TYPE_ZOOM,
        MO_ANIMATION_TYPE_MOVE,
        MO_ANIMATION_TYPE_EXPAND,
        MO_ANIMATION_TYPE_FADE
    }

    /**
     * Required by Parcelable; createFromParcel goes through the protected Parcel constructor.
     */
    public static final Creator<CaptionAnimation> CREATOR = new Creator<CaptionAnimation>() {
        @Override
        public CaptionAnimation createFromParcel(Parcel in) {
            return new CaptionAnimation(in);
        }

        @Override
        public CaptionAnimation[] newArray(int size) {
            return new CaptionAnimation[size];
        }
    };

    private CaptionAnimationType animationType;
    private CaptionAnimationType animationTypeOut;
    private float inDuration;
    private float outDuration;
    private float fadeIn;
    private float fadeOut;
    private float zoomIn = 1f;
    private float zoomOut = 1f;
    private PointF pushStartPointF;
    private PointF pushEndPointF;

    public CaptionAnimation(CaptionAnimation src) {
        animationType = src.animationType;
        animationTypeOut = src.animationTypeOut;
        inDuration = src.inDuration;
        outDuration = src.outDuration;
        fadeIn = src.fadeIn;
        fadeOut = src.fadeOut;
        zoomIn = src.zoomIn;
        zoomOut = src.zoomOut;
        // PointF is mutable, so new points are built, while enum values and floats can be shared
        // as they are; a null point stays null.
        pushStartPointF = src.pushStartPointF != null ? new PointF(src.pushStartPointF.x, src.pushStartPointF.y) : null;
        pushEndPointF = src.pushEndPointF != null ? new PointF(src.pushEndPointF.x, src.pushEndPointF.y) : null;
    }

    protected CaptionAnimation(Parcel in) {
        int type = in.readInt();
        // -1 is the null marker that writeToParcel writes; any other value indexes values(), so a
        // value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        animationType = type == -1 ? null : CaptionAnimationType.values()[type];
        type = in.readInt();
        animationTypeOut = type == -1 ? null : CaptionAnimationType.values()[type];
        inDuration = in.readFloat();
        outDuration = in.readFloat();
        fadeIn = in.readFloat();
        fadeOut = in.readFloat();
        zoomIn = in.readFloat();
        zoomOut = in.readFloat();
        // The points come after the six floats, in the order they were written; a null written by
        // writeParcelable reads back as null.
        pushStartPointF = in.readParcelable(PointF.class.getClassLoader());
        pushEndPointF = in.readParcelable(PointF.class.getClassLoader());
    }

    public CaptionAnimation copy() {
        return new CaptionAnimation(this);
    }

    public CaptionAnimationType getAnimationType() {
        return animationType;
    }

    public CaptionAnimationType getAnimationTypeOut() {
        return animationTypeOut;
    }

    public float getInDuration() {
        return inDuration;
    }

    public float getOutDuration() {
        return outDuration;
    }

    public float getFadeIn() {
        return fadeIn;
    }

    public float getFadeOut() {
        return fadeOut;
    }

    public float getZoomIn() {
        return zoomIn;
    }

    public float getZoomOut() {
        return zoomOut;
    }

    public PointF getPushStartPointF() {
        return pushStartPointF;
    }

    public PointF getPushEndPointF() {
        return pushEndPointF;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ordinals, not names, go into the parcel, so reordering CaptionAnimationType changes what
        // written data decodes to: a written 1 reads back as whichever constant is second.
        dest.writeInt(animationType == null ? -1 : animationType.ordinal());
        dest.writeInt(animationTypeOut == null ? -1 : animationTypeOut.ordinal());
        dest.writeFloat(inDuration);
        dest.writeFloat(outDuration);
        dest.writeFloat(fadeIn);
        dest.writeFloat(fadeOut);
        dest.writeFloat(zoomIn);
        dest.writeFloat(zoomOut);
        dest.writeParcelable(pushStartPointF, flags);
        dest.writeParcelable(pushEndPointF, flags);
    }
}
