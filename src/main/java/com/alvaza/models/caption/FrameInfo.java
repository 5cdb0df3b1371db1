/*
 * Pairs a frame timestamp with a thumbnail file path and carries them through a Parcel.
 */
package com.alvaza.models.caption;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * 每个类表示帧信息，内部变量path代表缩略图的本地路径，time为帧时间戳
 */

@Keep
public class FrameInfo implements Parcelable {
    /**
     * 帧所对应的时间戳
     */
    public int time;
    /**
     * 对应缩略图的本地路径
     */
    public String path;


    public FrameInfo(int time, String path) {
        this.time = time;
        this.path = path;
    }

    /**
     * Reads time and then path, the same order writeToParcel writes them; changing one side breaks
     * the other.
     */
    public FrameInfo(Parcel in) {
        time = in.readInt();
        path = in.readString();
    }

    public static final Creator<FrameInfo> CREATOR = new Creator<FrameInfo>() {
        @Override
        public FrameInfo createFromParcel(Parcel in) {
            return new FrameInfo(in);
        }

        @Override
        public FrameInfo[] newArray(int size) {
            return new FrameInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "FrameInfo{" +
                "time=" + time +
                ", path='" + path + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeString(path);
    }
}
