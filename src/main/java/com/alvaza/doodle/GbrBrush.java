/*
 * Describes a GBR image brush: a file name under a root folder plus adjustment, mask and revert
 * settings. createBrush joins the root and file name into a path, builds the editor's GBR brush,
 * applies the settings, and then calls the base class config on it. The base class writes its
 * fields to the Parcel first and this class adds its own, so the constructor must read them back
 * in the same order.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

import java.io.File;

/**
 * Gbr brush
 */
public class GbrBrush extends BrushDefinition {


    public boolean auto = false;
    public int midPoint = 0;
    public float brightness = 0f;
    public float contrast = 0f;
    public boolean colorAsMask = false;
    public String filename;
    public boolean revert = false;

    public GbrBrush() {

    }



    /**
     * The superclass reads its fields first, then these follow in writeToParcel order.
     */
    public GbrBrush(Parcel in) {
        super(in);
        filename = in.readString();
        auto = in.readByte() != 0;
        midPoint = in.readInt();
        brightness = in.readFloat();
        contrast = in.readFloat();
        colorAsMask = in.readByte() != 0;
        revert = in.readByte() != 0;
    }

    @Override
    public DoodleObject.BrushBase createBrush(String root) {
        GbrBrush brush = this;
        // A null root becomes the text null in the path, by Java string joining.
        DoodleObject.ImageBrush imageBrush = new DoodleObject.GbrBrush(root + File.separator + brush.filename);
        imageBrush.setAdjustments(brush.auto, brush.midPoint, brush.brightness, brush.contrast).setRevertMask(revert).setColorAsMask(brush.colorAsMask);
        // Base settings are applied after this brush's own adjustments.
        config(imageBrush);
        return imageBrush;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first; the order below must match the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(filename);
        dest.writeByte((byte) (auto ? 1 : 0));
        dest.writeInt(midPoint);
        dest.writeFloat(brightness);
        dest.writeFloat(contrast);
        dest.writeByte((byte) (colorAsMask ? 1 : 0));
        dest.writeByte((byte) (revert ? 1 : 0));
    }

    public static final Parcelable.Creator<GbrBrush> CREATOR = new Parcelable.Creator<GbrBrush>() {

        public GbrBrush createFromParcel(Parcel source) {
            return new GbrBrush(source);
        }


        public GbrBrush[] newArray(int size) {
            return new GbrBrush[size];
        }
    };

}
