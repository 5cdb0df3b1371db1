/*
 * Lists voice and sound effects for music, and valueOf(int) turns a stored ordinal back into a
 * constant. MusicReverbOption carries the delay and attenuation used by the custom effect, parcels
 * them as two floats, and converts them into an AudioObject curve point.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.AudioObject;

public enum MusicFilterType {
    /**
     * 正常
     */
    MUSIC_FILTER_NORMAL,   /**提高音调，*/
    MUSIC_FILTER_BOY,      /***降低音调，*/
    MUSIC_FILTER_GIRL,     /** 恐怖，*/
    MUSIC_FILTER_MONSTER,  /**卡通*/
    MUSIC_FILTER_CARTOON,  /**混响，*/
    MUSIC_FILTER_REVERB,   /**回声，*/
    MUSIC_FILTER_ECHO,
    MUSIC_FILTER_ECHO2,
    MUSIC_FILTER_ECHO3,
    MUSIC_FILTER_ECHO4,
    MUSIC_FILTER_ROOM,     /**舞曲*/
    MUSIC_FILTER_DANCE,    /**KTV，*/
    MUSIC_FILTER_KTV,      /**工厂,*/
    MUSIC_FILTER_FACTORY,
    MUSIC_FILTER_ARENA,    /**电音*/
    MUSIC_FILTER_ELECTRI,  /**自定义*/
    MUSIC_FILTER_CUSTOM;



    /**
     * Maps an ordinal to a constant, with NORMAL for anything out of range. There are 17
     * constants, so 0 gives NORMAL, 16 gives CUSTOM, and -1 or 17 both give NORMAL.
     */
    public static MusicFilterType valueOf(int ordinal) {
        MusicFilterType[] values = MusicFilterType.values();
        if (ordinal < 0 || ordinal >= values.length) {
            return MUSIC_FILTER_NORMAL;
        }
        return values[ordinal];
    }

    /**
     * Holds two floats, which are written and read in the same fixed order.
     */
    public static class MusicReverbOption implements Parcelable{
        /**
         * 延迟时长 0-2  在MUSIC_FILTER_CUSTOM模式生效有效
         */
        private float delaySecond;
        /**
         * 衰减 0.0-1.0
         */
        private float attenuation;

        /**
         * Reads delay first and then attenuation, matching writeToParcel.
         */
        public MusicReverbOption(Parcel in) {
            delaySecond =in.readFloat();
            attenuation =in.readFloat();
        }

        /**
         * @param second      延迟时长 0-2
         * @param attenuation 衰减 0.0-1.0
         */
        public MusicReverbOption(float second, float attenuation) {
            // Both values are stored as given; the ranges in the comments are not enforced here.
            this.delaySecond = second;
            this.attenuation = attenuation;
        }

        public float getAttenuation() {
            return attenuation;
        }

        public float getDelaySecond() {
            return delaySecond;
        }
        /**
         * Packs the values into a Point2, with delay as the first value and attenuation as the
         * second.
         */
        public AudioObject.CurveSettings.Point2 toReverOption(){
            return new AudioObject.CurveSettings.Point2(delaySecond,attenuation);
        }

        /**
         * 读取 并实例化
         */
        public static final Creator<MusicFilterType.MusicReverbOption> CREATOR = new Creator<MusicFilterType.MusicReverbOption>() {
            /**
             * 创建实例
             *
             * @param source 实例变量。
             * @return 返回MusicFilterType.MusicReverbOption的实例
             * @hide
             */
            @Override
            public MusicFilterType.MusicReverbOption createFromParcel(Parcel source) {
                return new MusicFilterType.MusicReverbOption(source);
            }

            /**
             * create array
             *
             * @param size array size
             * @return MusicFilterType.MusicReverbOption array
             * @hide
             */
            @Override
            public MusicFilterType.MusicReverbOption[] newArray(int size) {
                return new MusicFilterType.MusicReverbOption[size];
            }
        };

        /**
         * @hide
         */
        @Override
        public int describeContents() {
            return 0;
        }
        /**
         * 把参数写入out
         *
         * @param dest  写入到这个 dest
         * @param flags 写入的标记
         * @hide
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes delay first and attenuation second; the Parcel constructor depends on this
            // order.
            dest.writeFloat(delaySecond);
            dest.writeFloat(attenuation);
        }
    }

}
