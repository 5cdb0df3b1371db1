/*
 * Groups a list of AnimationObject entries with the stage span they occupy (lineFrom to lineTo),
 * an in and out trim point and a mute flag, and can be passed as a Parcelable. The Parcel
 * constructor reads fields in the exact order writeToParcel writes them: four floats, then the
 * typed list, then the mute flag. copy builds a new group with the same values and a new list.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 动画组 组内具有相同动画图层信息.
 **/
public class AnimationGroup implements Parcelable {

    /**
     * Parcel creator; createFromParcel goes through the Parcel constructor, so the field order
     * there must follow writeToParcel.
     */
    public static final Creator<AnimationGroup> CREATOR = new Creator<AnimationGroup>() {
        @Override
        public AnimationGroup createFromParcel(Parcel source) {
            return new AnimationGroup(source);
        }

        @Override
        public AnimationGroup[] newArray(int size) {
            return new AnimationGroup[size];
        }
    };
    private float lineFrom = 0f;//开始时间线
    private float lineTo = 0f;//结束时间线
    private float trimStart;//入点时间
    private float trimEnd;//出点时间
    private List<AnimationObject> animationObjectList;//动画对象列表
    private boolean mAudioMute = false;//是否静音 默认false

    /**
     * @param lineFrom            开始时间线
     * @param lineTo              结束时间线
     * @param trimStart           入点时间
     * @param trimEnd             出点时间
     * @param animationObjectList 动画对象列表
     */
    public AnimationGroup(float lineFrom, float lineTo, float trimStart, float trimEnd, List<AnimationObject> animationObjectList) {
        this.lineFrom = lineFrom;
        this.lineTo = lineTo;
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
        this.animationObjectList = animationObjectList;
    }

    /**
     * Leaves trimStart and trimEnd at 0 and mute at false.
     */
    public AnimationGroup(float lineFrom, float lineTo, List<AnimationObject> animationObjectList) {
        this.lineFrom = lineFrom;
        this.lineTo = lineTo;
        this.animationObjectList = animationObjectList;
    }

    /**
     * The read order must match writeToParcel exactly, because moving one read shifts every later
     * one. Only the value 1 reads back as muted.
     */
    public AnimationGroup(Parcel in) {

        lineFrom = in.readFloat();
        lineTo = in.readFloat();
        trimStart = in.readFloat();
        trimEnd = in.readFloat();
        animationObjectList = in.createTypedArrayList(AnimationObject.CREATOR);
        mAudioMute = in.readByte() == 1;
    }

    /**
     * Leaves both time lines and both trim points at 0.
     */
    public AnimationGroup(List<AnimationObject> animationObjectList) {
        this.animationObjectList = animationObjectList;
    }

    /**
     * The new list holds the same AnimationObject instances, not copies, so a change to one object
     * shows in both groups. A null or empty list gives an empty list in the copy.
     */
    public AnimationGroup copy() {
        List<AnimationObject> animationObjects = new ArrayList<>();
        if (isValid())
            animationObjects.addAll(animationObjectList);
        AnimationGroup animationGroup = new AnimationGroup(
                getLineFrom(),
                getLineTo(),
                getTrimStart(),
                getTrimEnd(),
                animationObjects

        );
        animationGroup.setAudioMute(mAudioMute);
        return animationGroup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<AnimationObject> getAnimationObjectList() {
        return animationObjectList;
    }

    /**
     * 本身所处舞台完整时长
     *
     * @return 时长(保留3位小数)
     */
    public float getLineDuration() {
        // Takes the difference of the two time lines and rounds it half up to three decimals
        // through BigDecimal; for example lineFrom 0.2 and lineTo 1.4567 give 1.257.
        float v = lineTo - lineFrom;
        return new BigDecimal(v).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public float getLineFrom() {
        return lineFrom;
    }

    public float getLineTo() {
        return lineTo;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    public float getTrimStart() {
        return trimStart;
    }

    /**
     * 是否静音
     *
     * @return true 静音
     */
    public boolean isAudioMute() {
        return mAudioMute;
    }

    /**
     * 绑定元素是否有效
     *
     * @return 动画对象列表不为空时 true
     */
    public boolean isValid() {
        // Returns false for a null or empty list; copy uses it to skip an absent list.
        return animationObjectList != null && animationObjectList.size() > 0;
    }

    /**
     * 设置绑定元素是否静音
     *
     * @param audioMute 设置绑定元素是否静音
     */
    public void setAudioMute(boolean audioMute) {
        mAudioMute = audioMute;
    }

    @Override
    public String toString() {
        return "AnimationGroup{" +
                "lineFrom=" + lineFrom +
                ", lineTo=" + lineTo +
                ", trimStart=" + trimStart +
                ", trimEnd=" + trimEnd +
                ", mAudioMute=" + mAudioMute +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeFloat(lineFrom);
        dest.writeFloat(lineTo);
        dest.writeFloat(trimStart);
        dest.writeFloat(trimEnd);
        dest.writeTypedList(animationObjectList);
        // Written as an int: 1 for muted, 0 otherwise.
        dest.writeInt(mAudioMute ? 1 : 0);
    }
}
