package com.alvaza.models;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Scene transition special effects, Special effects class come with a fade in
 * and fade special effects, the filter filter special effects.</br>
 *
 * @see Scene#setTransition(Transition)
 * @see Scene#setTransition(TransitionType, String)
 */
@Keep
public final class Transition implements Parcelable {
    private String mTitle;
    private TransitionType mType;
    private String mGrayAlphaPath;
    /**
     * One second unless set. The parcel carries this value.
     */
    private float mDuration = 1.0f;
    /**
     * The same value nFilterId starts with.
     */
    public static final int Unknown = -1;
    private int nFilterId = -1;
    private Object mTag;

    private boolean mIsError = false;


    private boolean mReverse = false;
    /**
     * Custom parameters are neither parceled nor copied, and getParameter() hands out this live
     * map.
     */
    private HashMap<String, Object> param = new HashMap<>();

    private static final int TAG_PARCEL = -200;
    private static final int TAG_SERIALIZABLE = -201;
    private static final int TAG_OTHER = -202;


    /**
     * Transition constructor.
     */
    private Transition() {
    }

    /**
     * @param type Transition special effects type.
     * @see #setType(TransitionType)
     */
    public Transition(TransitionType type) {
        mType = type;
    }

    /**
     * The transition special effect, a form of AB mixing.
     *
     * @param type Transition special effects type.
     * @see #setType(TransitionType)
     * @param grayAlphaPath AB Blend alpha gray level diagram paths.
     */
    public Transition(TransitionType type, String grayAlphaPath) {
        mType = type;
        mGrayAlphaPath = grayAlphaPath;
    }

    /**
     * @param nFilterId Custom filter id.
     */
    public Transition(int nFilterId) {
        this.nFilterId = nFilterId;
        // An id implies the custom-filter type. The other constructors leave the id at -1.
        this.mType = TransitionType.TRANSITION_CUSTOM_FILTER_ID;
    }

    /**
     * Copies the title, alpha path, filter id, duration, type, and the tag by reference.
     * Parameters, reverse and error flags are not copied and start at their defaults.
     */
    public Transition copy() {
        Transition transition = new Transition(mType);
        transition.setTitle(mTitle);
        transition.setGrayAlphaPath(mGrayAlphaPath);
        transition.setFilterId(nFilterId);
        transition.setDuration(mDuration);
        transition.setTag(mTag);
        transition.setType(mType);
        return transition;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Duration of transition.
     *
     * @return the duration of transition.
     */
    public float getDuration() {
        return mDuration;
    }

    /**
     * Get special effects ID.
     *
     * @return special effects ID.
     */
    public int getFilterId() {
        return nFilterId;
    }


    /**
     * Gets the gray-scale map address.
     *
     * @return gray-scale map address.
     */
    public String getGrayAlphaPath() {
        return mGrayAlphaPath;
    }

    /**
     * Gets the custom parameters.
     * @return the custom parameters.
     */
    public final HashMap<String, Object> getParameter() {
        return param;
    }

    /**
     * Takes the user data.
     *
     * @return user data.
     * @see #setTag(Object)
     */
    public Object getTag() {
        return mTag;
    }

    /**
     * Get special effects.
     *
     * @return the name of the special effects.
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Get transition special effects type.
     *
     * @return transition special effects type.
     */
    public TransitionType getType() {
        return mType;
    }

    /**
     * load alpha file.
     *
     * @return error or not.
     */
    public boolean isIsError() {
        return mIsError;
    }

    /**
     * Whether to reverse the image.
     *
     * @return The reverse playback or not.
     */
    public boolean isReverse() {
        return mReverse;
    }

    /**
     * Puts a custom parameter.
     *
     * @param name  the parameter name.
     * @param value the parameter value.
     * @return The transition instance.
     */
    public Transition put(String name, float value) {
        // Each name holds one value. A later put with the same name replaces it, whatever its
        // type.
        param.put(name, value);
        return this;
    }

    public Transition put(String name, int value) {
        param.put(name, value);
        return this;
    }

    public Transition put(String name, Point value) {
        param.put(name, value);
        return this;
    }

    public Transition put(String name, PointF value) {
        param.put(name, value);
        return this;
    }

    public Transition put(String name, Rect value) {
        param.put(name, value);
        return this;
    }

    public Transition put(String name, RectF value) {
        param.put(name, value);
        return this;
    }

    public void remove(String name) {
        // A null or empty name is ignored.
        if (!TextUtils.isEmpty(name)) {
            param.remove(name);
        }
    }

    /**
     * Duration of transition, default 1.0s
     *
     * @param duration of {@link float}
     * @return the duration of transition.
     */
    public Transition setDuration(float duration) {
        mDuration = duration;
        return this;
    }

    /**
     * Sets the custom filter id.
     * <p>
     * See more {@link TransitionType#TRANSITION_CUSTOM_FILTER_ID}
     * </p>
     *
     * @param filterId the custom filter id.
     */
    public void setFilterId(int filterId) {
        nFilterId = filterId;
    }


    /**
     * Sets the gray-scale map address.
     *
     * @param grayAlphaPath Gray-scale map address.
     * @return The transition instance.
     */
    public Transition setGrayAlphaPath(String grayAlphaPath) {
        mGrayAlphaPath = grayAlphaPath;
        return this;
    }


    /**
     * Set User data.
     *
     * @param tag User data.
     * @see Scene
     */
    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * Set Special Effects Name.
     *
     * @param title of {@link String}
     * @return The transition instance.
     */
    public Transition setTitle(String title) {
        mTitle = title;
        return this;
    }


    /**
     * Set Transition Types.
     *
     * @param type {@link TransitionType}
     * @return The transition instance.
     */
    public Transition setType(TransitionType type) {
        mType = type;
        return this;
    }

    public void setIsError(boolean isError) {
        this.mIsError = isError;
    }

    /**
     * Reverse or reverse the image.
     *
     * @param reverse The reverse playback or not.
     * @return The transition instance.
     */
    public Transition setReverse(boolean reverse) {
        mReverse = reverse;
        return this;
    }
    /**
     * {@link java.lang.Object#toString()}
     *
     * @return the string.
     */
    @Override
    public String toString() {
        return "Transition{" +
                "mTitle='" + mTitle + '\'' +
                ", mType=" + mType +
                ", mGrayAlphaPath='" + mGrayAlphaPath + '\'' +
                ", mDuration=" + mDuration +
                ", nFilterId=" + nFilterId +
                ", mTag=" + mTag +
                ", param=" + param +
                '}';
    }

    /**
     * {@link android.os.Parcelable.Creator<Transition>}
     */
    public static final Creator<Transition> CREATOR = new Creator<Transition>() {
        @Override
        public Transition createFromParcel(Parcel in) {
            return new Transition(in);
        }

        @Override
        public Transition[] newArray(int size) {
            return new Transition[size];
        }
    };


    private static final String VER_TAG = "190220Transition";
    private static final int VER = 1;

    public Transition(Parcel in) {
        int pos = in.dataPosition();
        // Parcels without the leading tag use an older layout that starts at the title. The
        // position is rewound, and the filter id and tag keep -1 and null.
        boolean newVerTag = VER_TAG.equals(in.readString());
        if (newVerTag) {
            // The version is read to advance the position but is not checked, so a field appended
            // later needs a check added here.
            in.readInt(); // version
            nFilterId = in.readInt();
            int tag = in.readInt();
            if (tag == TAG_PARCEL) {
                mTag = in.readParcelable(Transition.class.getClassLoader());
            } else if (tag == TAG_SERIALIZABLE) {
                mTag = in.readSerializable();
            } else {
                mTag = null;
            }
        } else {
            in.setDataPosition(pos);
        }
        mTitle = in.readString();
        int typeNumber = in.readInt();
        // The type travels as its ordinal, with -1 for null, so reordering TransitionType
        // constants changes how old parcels decode.
        mType = typeNumber == -1 ? null : TransitionType.values()[typeNumber];

        mGrayAlphaPath = in.readString();
        mDuration = in.readFloat();

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Always writes the tagged layout, and the order must match Transition(Parcel). Reverse,
        // the error flag and parameters are not written and reset on unparceling.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(nFilterId);
        // Parcelable is checked first, so a tag that is both is written as a Parcelable. Any other
        // tag is written as a marker only and reads back as null.
        if (mTag instanceof Parcelable) {
            dest.writeInt(TAG_PARCEL);
            dest.writeParcelable((Parcelable) mTag, flags);
        } else if (mTag instanceof Serializable) {
            dest.writeInt(TAG_SERIALIZABLE);
            dest.writeSerializable((Serializable) mTag);
        } else {
            dest.writeInt(TAG_OTHER);
        }
        dest.writeString(mTitle);
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeString(mGrayAlphaPath);
        dest.writeFloat(mDuration);
    }
}
