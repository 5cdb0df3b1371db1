/*
 * Describes a PNG stamp brush as parcelable settings and turns them into a DoodleObject.PngBrush,
 * with the brush, mask and other file names joined to a base directory the caller passes in. The
 * Parcel constructor and writeToParcel must use the same field order. That order is the superclass
 * fields, then a tag and version, then the versioned fields, then the older fields with no
 * version. The constructor accepts parcels with or without the versioned block.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.DoodleObject;

import java.io.File;

public class PngBrush extends BrushDefinition {
    /**
     * Marks a parcel that carries the versioned block. Parcels without this tag are read as if the
     * block were absent.
     */
    private static final String VER_TAG = "220817PngBrush";
    private final static int VER = 2;
    public String filename;
    public boolean auto = false;

    /**
     * 具体查看{@link com.alvaza.internal.editor.modal.DoodleObject.PngBrush#setAuto(boolean, int, float, float)}
     */
    public int midPoint = 0;
    public float brightness = 0;
    public float contrast = 0;
    public boolean colorAsMask = false;
    public int cells;
    public int cellWidth;
    public int cellHeight;
    public int mode;
    public boolean revert = false;
    public float fade = 1;
    public String distMask;
    public String parasite;

    public PngBrush() {
    }

    public PngBrush(Parcel in) {
        super(in);
        // Saves the position before the tag read so that an untagged parcel can be rewound.
        final int pos = in.dataPosition();

        if (VER_TAG.equals(in.readString())) {
            final int ver = in.readInt();
            // Version 1 added fade and distMask. A version-1 parcel stops here, so auto, midPoint,
            // brightness, contrast, colorAsMask and revert keep their field defaults.
            if (ver >= 1) {
                fade = in.readFloat();
                distMask = in.readString();
            }
            // The adjustment and mask fields exist from version 2 on.
            if (ver >= 2) {
                auto = in.readByte() != 0;
                midPoint = in.readInt();
                brightness = in.readFloat();
                contrast = in.readFloat();
                colorAsMask = in.readByte() != 0;
                revert = in.readByte() != 0;
            }
        } else {
            // Rewinding undoes the readString used for the tag check. Without it, the string that
            // was read would be lost and filename and the rest would be read one slot too far.
            in.setDataPosition(pos);
        }

        filename = in.readString();
        cells = in.readInt();
        cellWidth = in.readInt();
        cellHeight = in.readInt();
        mode = in.readInt();
        parasite = in.readString();
    }

    @Override
    public DoodleObject.BrushBase createBrush(String basePath) {
        DoodleObject.PngBrush brush = new DoodleObject.PngBrush(basePath + File.separator + filename);
        if (!TextUtils.isEmpty(parasite)) {
            brush.setParasite(parasite);
        } else if (cellWidth > 0 && cellHeight > 0) {
            brush.setParasiteParams(cells, cellWidth, cellHeight, mode);
        }
        if (!TextUtils.isEmpty(distMask)) {
            // The distance mask file is resolved against the same base path as the brush image.
            brush.setDistMask(basePath + File.separator + distMask, fade);
        }
        brush.setAdjustments(auto, midPoint, brightness, contrast).setRevertMask(revert).setColorAsMask(colorAsMask);
        config(brush);
        // The stored scale is multiplied by 2.5 after config(brush) has run. For example, 0.4
        // becomes 1.0.
        brush.setScale(scale * 2.5f);
        return brush;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(VER_TAG);
        // Each write emits version 2 with every versioned field, so this class reads its own
        // parcels through both version branches.
        out.writeInt(VER);
        out.writeFloat(fade);
        out.writeString(distMask);
        out.writeByte((byte) (auto ? 1 : 0));
        out.writeInt(midPoint);
        out.writeFloat(brightness);
        out.writeFloat(contrast);
        out.writeByte((byte) (colorAsMask ? 1 : 0));
        out.writeByte((byte) (revert ? 1 : 0));
        out.writeString(filename);
        out.writeInt(cells);
        out.writeInt(cellWidth);
        out.writeInt(cellHeight);
        out.writeInt(mode);
        out.writeString(parasite);
    }

    public static final Parcelable.Creator<PngBrush> CREATOR = new Parcelable.Creator<PngBrush>() {
        public PngBrush createFromParcel(Parcel in) {
            return new PngBrush(in);
        }

        public PngBrush[] newArray(int size) {
            return new PngBrush[size];
        }
    };

}
