/*
 * Compact parcelable animation setting: an id and a duration, plus a cycle duration, a kok flag
 * and a full-screen flag. Parcels carry a tag and a version ahead of the fields. This lets the
 * parcel constructor also read the older layout of just id and duration.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * Defines an animation
 * 省流简化的动画配置对象
 *
 */
@Keep
public class SimpleAnimation implements Parcelable {

    private static final String VER_TAG = "201221simpleobj";
    /**
     * Written by writeToParcel. Readers gate each optional field on it, so a parcel with version 2
     * carries no kok byte and none is read.
     */
    private static final int VER = 3;//版本


    /**
     * 动画Id
     */
    private final int animId;
    /**
     * 动画时长
     */
    private final float duration;
    public static final Creator<SimpleAnimation> CREATOR = new Creator<SimpleAnimation>() {
        @Override
        public SimpleAnimation createFromParcel(Parcel parcel) {
            return new SimpleAnimation(parcel);
        }

        @Override
        public SimpleAnimation[] newArray(int i) {
            return new SimpleAnimation[i];
        }
    };
    /**
     * 循环时长
     */
    private float cycleDuration;
    private boolean isKok;

    /**
     * 是否作用于全画面
     */
    private boolean isScreen = false;


    /**
     * 配置动画。
     *
     * @param animId        动画Id
     * @param duration      时长
     * @param cycleDuration 循环时长
     * @param isKok         是否为kok动画
     */
    public SimpleAnimation(int animId, float duration, float cycleDuration, boolean isKok) {
        this.animId = animId;
        this.duration = duration;
        this.cycleDuration = cycleDuration;
        this.isKok = isKok;
    }

    /**
     * Leaves cycleDuration at 0 and isKok false.
     */
    public SimpleAnimation(int animId, float duration, boolean isScreen) {
        this.animId = animId;
        this.duration = duration;
        this.isScreen = isScreen;
    }

    public SimpleAnimation(int animId, float duration, boolean isScreen, float cycleDuration) {
        this.animId = animId;
        this.duration = duration;
        this.isScreen = isScreen;
        this.cycleDuration = cycleDuration;
    }


    public SimpleAnimation(Parcel in) {
        // The position is saved so that a parcel without the tag can be rewound and read as the
        // untagged layout.
        int mark = in.dataPosition();
        String tag = in.readString();
        if (VER_TAG.equals(tag)) {
            //版本
            int ver = in.readInt();
            // Optional fields come newest first, so the checks run from version 3 down. A new
            // field goes in front with a higher version, in the same order on both sides.
            if (ver >= 3) {
                isKok = in.readByte() != 0;
            }
            if (ver >= 2) {
                cycleDuration = in.readFloat();
            }
            if (ver >= 1) {
                // isScreen counts only a byte of exactly 1, while isKok counts any non-zero byte.
                isScreen = in.readByte() == 1;
            }
        } else {
            in.setDataPosition(mark);
        }
        // Both versioned and untagged parcels end with id then duration; these fields are final,
        // so they are read on every path.
        animId = in.readInt();
        duration = in.readFloat();
    }


    @Override
    public String toString() {
        return "SimpleAnimation{" +
                "animId=" + animId +
                ", duration=" + duration +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAnimId() {
        return animId;
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The string read back must equal VER_TAG exactly for the versioned branch to be taken.
        parcel.writeString(VER_TAG);
        parcel.writeInt(VER);
        //版本==3
        parcel.writeByte((byte) (isKok ? 1 : 0));
        //版本==2
        parcel.writeFloat(cycleDuration);
        //版本==1
        parcel.writeByte((byte) (isScreen ? 1 : 0));
        //版本==0
        parcel.writeInt(animId);
        parcel.writeFloat(duration);
    }


    public SimpleAnimation copy() {
        SimpleAnimation animation = new SimpleAnimation(
                animId,
                duration,
                cycleDuration,
                isKok
        );
        // The four-argument constructor does not take isScreen, so it is copied after
        // construction.
        animation.isScreen = isScreen;
        return animation;

    }

    /**
     * 获取循环时长
     */
    public float getCycleDuration() {
        return cycleDuration;
    }

    /**
     * 设置循环时长
     */
    public void setCycleDuration(float cycleDuration) {
        this.cycleDuration = cycleDuration;
    }

    /**
     * 是否作用于全画面
     */
    public boolean isScreen() {
        return isScreen;
    }

    public boolean isKok() {
        return isKok;
    }
}
