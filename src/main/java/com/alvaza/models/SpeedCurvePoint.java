package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * Speed curve point of speed multiplier list.<br/>
 * The value of {@link #speed} indicates the speed value at that time among the speed values of the entire media.<br/>
 * Such as 20, that is 20 times.<br/>
 * The value of {@link #timeFactor} indicates the percentage of the time axis.<br/>
 * <p/>
 * Such as 0.3, it is 30% of the entire duration.<br/>
 * <p/>
 */
@Keep
public class SpeedCurvePoint implements Parcelable {

    /**
     * Percentage of the entire media time axis. 1 indicates 100%.
     */
    public final float timeFactor;
    /**
     * Multiple speeds of media.
     */
    public final float speed;

    /**
     * Constructor of SpeedCurvePoint
     *
     * @param timeFactor Percentage of the entire media. 1 indicates 100%.
     * @param speed      Multiple speeds of media.
     *                   <p/>
     *                   &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Range is [0.1, 100], 1 indicates the normal speed, 0.1 is originally the 10th speed and 100 times speed.
     */
    public SpeedCurvePoint(float timeFactor, float speed) {
        super();
        this.timeFactor = timeFactor;
        // Speed is clamped to [0.1, 100], so 0 becomes 0.1 and 250 becomes 100. timeFactor is
        // stored as given.
        this.speed = Math.max(0.1f, Math.min(100.f, speed));
    }

    /**
     * Values from a parcel are not clamped again. The read order, timeFactor then speed, must
     * match writeToParcel.
     */
    public SpeedCurvePoint(Parcel in) {
        timeFactor = in.readFloat();
        speed = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(timeFactor);
        dest.writeFloat(speed);
    }

    /**
     * {@link Parcelable.Creator<SpeedCurvePoint>}
     */
    public static final Creator<SpeedCurvePoint> CREATOR = new Creator<SpeedCurvePoint>() {

        @Override
        public SpeedCurvePoint createFromParcel(Parcel source) {
            return new SpeedCurvePoint(source);
        }

        @Override
        public SpeedCurvePoint[] newArray(int size) {
            return new SpeedCurvePoint[size];
        }
    };
}
