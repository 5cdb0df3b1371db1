/*
 * Holds the settings of a grain texture and builds a DoodleObject.GrainTexture from them, joining
 * the file name to a base directory the caller gives. The fields travel through a Parcel in one
 * fixed order. That order is shared by readFromParcel and writeToParcel, and the parcel
 * constructor delegates to readFromParcel.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

import java.io.File;

public class TextureGrain implements Parcelable {
    public String filename;
    public int mode;
    public float offsetX;
    public float offsetY;
    public boolean revert;
    public float angle;
    /**
     * Scale and ratio start at 1 for a new object. A parcel read always replaces them with the
     * stored values.
     */
    public float scale = 1;
    public float ratio = 1;

    public TextureGrain(){

    }

    public TextureGrain(Parcel in){
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DoodleObject.GrainTexture getTexture(String basePath){
        final DoodleObject.GrainTexture t = new DoodleObject.GrainTexture(basePath + File.separator + filename);
        // Each setter returns the texture, so all six settings are applied in one chain.
        return t.setMode(mode).setOffset(offsetX, offsetY).setRevert(revert).setAngle(angle).setScale(scale).setRatio(ratio);
    }

    public void readFromParcel(Parcel in){
        filename = in.readString();
        mode = in.readInt();
        offsetX = in.readFloat();
        offsetY = in.readFloat();
        // The boolean travels as one byte: 1 for true, 0 for false. Any nonzero byte reads back as
        // true.
        revert = in.readByte() != 0;
        angle = in.readFloat();
        scale = in.readFloat();
        ratio = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
        dest.writeInt(mode);
        dest.writeFloat(offsetX);
        dest.writeFloat(offsetY);
        dest.writeByte((byte) (revert ? 1 :0));
        dest.writeFloat(angle);
        dest.writeFloat(scale);
        dest.writeFloat(ratio);
    }

    public static final Parcelable.Creator<TextureGrain> CREATOR = new Parcelable.Creator<TextureGrain>() {
        public TextureGrain createFromParcel(Parcel in) {
            return new TextureGrain(in);
        }

        public TextureGrain[] newArray(int size) {
            return new TextureGrain[size];
        }
    };
}
