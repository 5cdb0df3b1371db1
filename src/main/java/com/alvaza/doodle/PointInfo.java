/*
 * Stores an immutable doodle point in fractional coordinates, passes it between components as a
 * Parcelable and turns it into pixels for the renderer with getEventInfo.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

/**
 * One point of a doodle stroke, relative to the canvas (0 to 1), with its pressure and time.
 */
public class PointInfo implements Parcelable {

    public static final Creator<PointInfo> CREATOR = new Creator<PointInfo>() {
        @Override
        public PointInfo createFromParcel(Parcel in) {
            return new PointInfo(in);
        }

        @Override
        public PointInfo[] newArray(int size) {
            return new PointInfo[size];
        }
    };

    /**
     * Fractions of the canvas width and height, so the same point maps onto a canvas of any size.
     */
    private final float x;
    private final float y;
    private final float pressure;
    private final long time;

    public PointInfo(float x, float y, float pressure, long time) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.time = time;
    }

    /**
     * Must read in the order writeToParcel writes: x, y, pressure, then time.
     */
    protected PointInfo(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
        pressure = in.readFloat();
        time = in.readLong();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** The point in pixels of a width x height canvas, as the renderer takes it. */
    public DoodleObject.KeyPoint getEventInfo(float width, float height) {
        // Only x and y are scaled: x 0.25 on a 1080-wide canvas gives 270, while pressure and time
        // pass through unchanged.
        return new DoodleObject.KeyPoint(x * width, y * height, pressure, time);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(pressure);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
