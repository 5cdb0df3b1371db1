/*
 * Holds an integer start and end and passes them through a Parcel in that order.
 */
package com.alvaza.models.caption;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * 保存开始时间和结束时间
 */

@Keep
public class TimeArray implements Parcelable {
    /**
     * 开始时间
     */
    private int begin;

    /**
     * 结束时间
     */
    private int end;

    public TimeArray(int begin, int end) {
        this.begin = begin;
        this.end = end;
    }

    public TimeArray(Parcel in) {
        begin = in.readInt();
        end = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBegin() {
        return begin;
    }

    /**
     * Computed as end minus begin with no check; for example, 1000 and 3500 give 2500, and an end
     * before the start gives a negative value.
     */
    public int getDuration() {
        return end - begin;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "TimeArray{" +
                "begin=" + begin +
                ", end=" + end +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: begin first, then end.
        dest.writeInt(begin);
        dest.writeInt(end);
    }

   public static final Creator<TimeArray> CREATOR = new Creator<TimeArray>() {
        @Override
        public TimeArray createFromParcel(Parcel in) {
            return new TimeArray(in);
        }

        @Override
        public TimeArray[] newArray(int size) {
            return new TimeArray[size];
        }
    };
}
