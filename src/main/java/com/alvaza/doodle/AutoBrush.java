/*
 * Builds and parcels an auto brush: a mask-shaped brush with feathering, height ratio, randomness,
 * density, an optional outline and an optional glow colour. createBrush turns these fields into a
 * DoodleObject.AutoBrush, then lets the base class apply angle, scale and spacing through config.
 * The parcel layout is the base fields, then a tag and version, then the newer fields, then the
 * fields of the oldest layout.
 */
package com.alvaza.doodle;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

public class AutoBrush extends BrushDefinition {

    public static final Parcelable.Creator<AutoBrush> CREATOR = new Parcelable.Creator<AutoBrush>() {
        @Override
        public AutoBrush createFromParcel(Parcel source) {
            return new AutoBrush(source);
        }

        @Override
        public AutoBrush[] newArray(int size) {
            return new AutoBrush[size];
        }
    };
    /**
     * Written right after the base fields so the reader can tell the tagged layout from the oldest
     * one, which starts directly with maskType.
     */
    private static final String VER_TAG = "220812AutoBrush";
    private static final int VER = 1;
    /**
     * 笔刷形状，默认是圆形（"circle"）
     */
    public String maskType = "circle";
    /**
     * 边界羽化
     */
    public float fade = 0;
    /**
     * 高度
     */
    public float ratio = 0;
    /**
     * 随机
     */
    public float randomness = 0;
    /**
     * 离散
     */
    public float density = 0;
    /**
     * 描边大小
     */
    public float outlineSize = 0;
    /**
     * 描边颜色
     */
    public int outlineColor = Color.DKGRAY;
    /**
     * 发光中心颜色
     */
    public int glowCenterColor = Color.TRANSPARENT;
    public float diameter;
    /**
     * Multiplier applied to fade when a brush is built. It is not parcelled, and once
     * createBrush(String, float) changes it, later createBrush(String) calls keep using the new
     * value.
     */
    private float mFadeScale = 0.9f;

    public AutoBrush() {
    }


    public AutoBrush(Parcel in) {
        super(in);
        // If the tag is missing, the reader rewinds here so that the string just read is read
        // again as maskType.
        int p = in.dataPosition();
        if (VER_TAG.equals(in.readString())) {
            int v = in.readInt(); //version
            if (v >= 1) {
                // These three reads must stay in the same order as the writes after VER in
                // writeToParcel.
                glowCenterColor = in.readInt();
                outlineSize = in.readFloat();
                outlineColor = in.readInt();
            }
        } else {
            in.setDataPosition(p);
        }
        maskType = in.readString(); // version 0
        diameter = in.readFloat();
        fade = in.readFloat();
        ratio = in.readFloat();
        randomness = in.readFloat();
        density = in.readFloat();
    }



    @Override
    public DoodleObject.BrushBase createBrush(String maskSource) {
        DoodleObject.AutoBrush b = new DoodleObject.AutoBrush()
                .setMask(maskType, diameter, fade * mFadeScale, ratio, randomness, density);
        // With the default values (size 0, transparent glow), neither the outline nor the glow is
        // set on the brush.
        if (outlineSize > 0) {
            b.setOutline(outlineSize, outlineColor);
        }
        if (glowCenterColor != Color.TRANSPARENT) {
            b.setGlowCenterColor(glowCenterColor);
        }
        // Runs last so the shared angle, scale and spacing settings are applied on top of the mask
        // settings.
        config(b);
        return b;
    }

    public DoodleObject.BrushBase createBrush(String maskSource, float precent) {
        // Maps the percent onto a fade multiplier. For example, 0 gives 0.9 and 1 gives 0.9 +
        // 0.098 = 0.998.
        float p = precent * 0.098f;
        mFadeScale = .9f + p;
        return createBrush(maskSource);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before it reads
        // anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeString(VER_TAG);
        dest.writeInt(VER);//version
        dest.writeInt(glowCenterColor);
        dest.writeFloat(outlineSize);
        dest.writeInt(outlineColor);
        dest.writeString(maskType);
        dest.writeFloat(diameter);
        dest.writeFloat(fade);
        dest.writeFloat(ratio);
        dest.writeFloat(randomness);
        dest.writeFloat(density);
    }
}
