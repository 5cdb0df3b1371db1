/*
 * Holds one timed effect on a timeline, identified by a filter config, a numeric filter id or an
 * effect type, with a start and end time in seconds, an optional duration, an apply range, a
 * picture-in-picture media object and an opaque tag and data object. build() turns it into
 * VisualM.FilterParams with millisecond times, and copy() makes an independent instance.
 * writeToParcel always writes the version 5 layout, and the Parcel constructor reads the same
 * fields in the same order, skipping fields that older versions did not write. Where both are set,
 * the filter config's id takes precedence over mFilterId.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.EffectApplyRange;
import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.utils.MiscUtils;

import java.io.Serializable;

@Keep
public class EffectInfo implements Parcelable, EffectResourceStore {

    /**
     * Written first so the reader can tell a versioned parcel from an untagged one; ver is the
     * layout version written, and each higher version adds one field.
     */
    private static final String VER_TAG = "181229EffectInfo";
    private static final int ver = 5;
    /**
     * Markers written just before the tag, telling the reader whether a Parcelable, a Serializable
     * or nothing follows.
     */
    private static final int TAG_PARCEL = -200;
    private static final int TAG_SERIALIZABLE = -201;
    private static final int TAG_OTHER = -202;

    /**
     * Sentinel for "no filter id"; getKey and isValid test against it.
     */
    public static final int Unknown = -1;

    private EffectType mEffectType = EffectType.NONE;
    private int mFilterId = Unknown;
    private float mDuration = 0;
    /**
     * Timeline range in seconds, converted to milliseconds in build(); a new instance covers 0 to
     * 3.
     */
    private float mStartTime = 0, mEndTime = 3f;

    /**
     * Parceled only when it is Parcelable or Serializable; otherwise it comes back null.
     */
    private Object mTag;

    /**
     * Never written to the parcel, so data set here is absent after unparceling.
     */
    private Object mObject;


    @EffectApplyRange
    private int nApplyRange = 1;

    private MediaObject mPIPMediaobject;

    private VisualFilterConfig mFilterConfig;


    public EffectInfo() {
    }

    public EffectInfo(int filterId) {
        setFilterId(filterId);
    }

    public EffectInfo(VisualFilterConfig config) {
        setFilterConfig(config);
    }

    public EffectInfo(EffectType type) {
        mEffectType = type;
    }


    public EffectInfo(Parcel src) {
        // The position is saved so the reader can rewind when the first string is not the version
        // tag.
        int pos = src.dataPosition();
        String tag = src.readString();
        // Versioned parcels start with a tag; untagged ones hold only the type and time range
        if (VER_TAG.equals(tag)) {
            int srcVer = src.readInt();
            // Each check reads the field that version added, in the order writeToParcel writes
            // them: duration, PIP object, apply range, filter config.
            if (srcVer >= 5) {
                mDuration = src.readFloat();
            }
            if (srcVer >= 4) {
                mPIPMediaobject = src.readParcelable(MediaObject.class.getClassLoader());
            }
            if (srcVer >= 3) {
                nApplyRange = src.readInt();
            }

            if (srcVer >= 2) {
                mFilterConfig = (VisualFilterConfig) src.readValue(VisualFilterConfig.class.getClassLoader());
            }

            setFilterId(src.readInt());

            int tagType = src.readInt();
            // TAG_OTHER, or any unrecognised marker, leaves the tag null.
            if (tagType == TAG_PARCEL) {
                mTag = src.readParcelable(getClass().getClassLoader());
            } else if (tagType == TAG_SERIALIZABLE) {
                mTag = src.readSerializable();
            } else {
                mTag = null;
            }
        } else {
            src.setDataPosition(pos);
        }


        // The type is stored as its ordinal, so reordering EffectType constants changes what
        // existing parcels decode to; an out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        mEffectType = EffectType.values()[src.readInt()];


        mStartTime = src.readFloat();
        mEndTime = src.readFloat();

    }

    /**
     * The duration is passed as extra flags only when positive, converted to milliseconds, e.g.
     * 1.5 s becomes 1500; the id comes from getFilterId, so a config's id wins.
     */
    public VisualM.FilterParams build() {
        VisualM.FilterParams params = new VisualM.FilterParams();
        params.type = getFilterId();
        if (mDuration > 0)
            params.setExtraFlags((int) (mDuration * 1000));
        params.setRange(MiscUtils.s2ms(getStartTime()), MiscUtils.s2ms(getEndTime()));
        return params;
    }


    /**
     * The filter config is deep-copied, while data, tag and PIP media object are shared
     * references; because the id comes from getFilterId, a copy with a config stores the config's
     * id in mFilterId.
     */
    public EffectInfo copy() {
        EffectInfo copy = new EffectInfo();
        copy.nApplyRange = nApplyRange;
        if (getFilterConfig() != null)
            copy.mFilterConfig = getFilterConfig().copy();
        copy.setFilterId(getFilterId());
        copy.setDuration(getDuration());
        copy.setTimelineRange(getStartTime(), getEndTime());
        copy.setEffectType(getEffectType());
        copy.setData(getData());
        copy.setTag(getTag());
        copy.setPIPMediaobject(mPIPMediaobject);
        return copy;
    }


    @EffectApplyRange
    public int getApplyRange() {
        return nApplyRange;
    }

    @Override
    public Object getData() {
        return mObject;
    }

    public float getDuration() {
        return mDuration;
    }

    public EffectType getEffectType() {
        return mEffectType;
    }

    public float getEndTime() {
        return mEndTime;
    }

    public VisualFilterConfig getFilterConfig() {
        return mFilterConfig;
    }

    public int getFilterId() {
        if (mFilterConfig != null)
            return mFilterConfig.getId();
        return mFilterId;
    }

    /**
     * Falls back from the config's hash code to the filter id and then to the effect type's
     * ordinal, e.g. no config, id Unknown and a type at ordinal 2 gives key 2.
     */
    public int getKey() {
        if (getFilterConfig() != null)
            return getFilterConfig().hashCode();
        int filterid = getFilterId();
        if (filterid == Unknown)
            return getEffectType().ordinal();

        return filterid;
    }

    public MediaObject getPIPMediaobject() {
        return mPIPMediaobject;
    }

    public float getStartTime() {
        return mStartTime;
    }

    public Object getTag() {
        return mTag;
    }

    public boolean isValid() {
        // Because && binds tighter than ||, this is true when the type is non-null and not NONE,
        // or the config id is positive, or a filter id is set.
        return (mEffectType != null && mEffectType != EffectType.NONE || (mFilterConfig != null && mFilterConfig.getId() > 0) || mFilterId != Unknown);
    }


    /**
     * Only the start is clamped at zero, so shifting 1..4 by -2 gives 0..2 and the range gets
     * shorter.
     */
    public void offset(float offset) {
        mStartTime += offset;
        mEndTime += offset;
        mStartTime = Math.max(0, mStartTime);
    }

    public void setApplyRange(@EffectApplyRange int applyRange) {
        nApplyRange = applyRange;
    }

    @Override
    public void setData(Object data) {
        mObject = data;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    public void setEffectType(EffectType type) {
        mEffectType = type;
    }

    public EffectInfo setFilterConfig(VisualFilterConfig filterConfig) {
        mFilterConfig = filterConfig;
        return this;
    }

    public void setFilterId(int filterId) {
        mFilterId = filterId;
    }

    public void setPIPMediaobject(MediaObject mediaobject) {
        mPIPMediaobject = mediaobject;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    @Deprecated
    public EffectInfo setTimeRange(float start, float end) {
        return setTimelineRange(start, end);
    }

    public EffectInfo setTimelineRange(float start, float end) {
        mStartTime = start;
        mEndTime = end;
        return this;
    }


    @Override
    public String toString() {


        return "EffectInfo{" +
                " hash=" + hashCode() +
                " mEffectType=" + mEffectType +
                ", nFilterId=" + mFilterId +
                ", mTag=" + mTag +
                ", mObject=" + mObject +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);

        dest.writeInt(ver);

        dest.writeFloat(mDuration);
        dest.writeParcelable(mPIPMediaobject, flags);
        dest.writeInt(nApplyRange);
        dest.writeValue(mFilterConfig);

        dest.writeInt(mFilterId);

        // Parcelable is checked first, so a tag that is both Parcelable and Serializable is
        // written as Parcelable.
        if (mTag instanceof Parcelable) {
            dest.writeInt(TAG_PARCEL);
            dest.writeParcelable((Parcelable) mTag, flags);
        } else if (mTag instanceof Serializable) {
            dest.writeInt(TAG_SERIALIZABLE);
            dest.writeSerializable((Serializable) mTag);
        } else {
            dest.writeInt(TAG_OTHER);
        }


        // mEffectType must be non-null here, because its ordinal is written.
        dest.writeInt(mEffectType.ordinal());
        dest.writeFloat(mStartTime);
        dest.writeFloat(mEndTime);


    }

    public static final Parcelable.Creator<EffectInfo> CREATOR = new Parcelable.Creator<EffectInfo>() {
        @Override
        public EffectInfo createFromParcel(Parcel source) {
            return new EffectInfo(source);
        }

        @Override
        public EffectInfo[] newArray(int size) {
            return new EffectInfo[size];
        }
    };
}
