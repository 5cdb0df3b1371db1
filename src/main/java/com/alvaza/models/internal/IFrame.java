/*
 * Parcelable pair of an int time and a path string. CREATOR rebuilds it through the parcel
 * constructor, which must read the fields in the order writeToParcel writes them.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

@Keep
public class IFrame implements Parcelable {
    public static final Parcelable.Creator<IFrame> CREATOR = new Parcelable.Creator<IFrame>() {

        @Override
        public IFrame createFromParcel(Parcel source) {
            return new IFrame(source);
        }

        @Override
        public IFrame[] newArray(int size) {
            return new IFrame[size];
        }
    };
    private int atTime;
    private String path;


    /**
     * Reads atTime then path, matching writeToParcel; changing one order without the other
     * misaligns both fields.
     */
    public IFrame(Parcel in) {
        atTime = in.readInt();
        path = in.readString();
    }

    public IFrame(int atTime, String path) {
        this.atTime = atTime;
        this.path = path;
    }

    public int getAtTime() {
        return atTime;
    }

    public String getPath() {
        return path;
    }


    @Override
    public String toString() {
        return "IFrame{" +
                "atTime=" + atTime +
                ", path='" + path + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(atTime);
        dest.writeString(path);
    }

}
