/*
 * Holds one brush's settings, turns them into paint settings for the editor, and saves them to a
 * Parcel. getBrush picks one brush definition and adds hardness, shape, opacity, blend mode,
 * sensors, grain texture, stroke mask, painted color and an optional mask group. Both initConfig
 * variants call getBrush and then let the shared DoodleParam set size, color and opacity.
 * writeToParcel and readFromParcel share one field order behind a tag and version header. copy is
 * a round trip through a Parcel, so any new field must be written and read at the same place.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.DoodleObject;
import com.alvaza.models.MediaObject;

/**
 * 配置笔刷参数 Brush configuration parameters
 */
@Keep
public class DoodleConfig implements Parcelable {


    /**
     * Every parcel starts with the tag and then this version; readFromParcel uses the tag to tell
     * versioned data from data that starts directly with the active flag, and uses the version to
     * decide which extra fields follow.
     */
    private static final int VER = 2;
    private static final String VER_TAG = "220812DoodleConfig";

    private boolean active = true;
    /**
     * This value is parcelled and returned by getCoeff, but initConfig scales by its own coeff
     * argument instead.
     */
    private float coeff = 1f;
    private boolean pressure = true;
    /**
     * If either sensor flag is set, getBrush adds a rotation option that carries the matching
     * sensors.
     */
    private boolean angleSensor = false;
    private boolean distanceSensor = false;


    private int blendFunc = 0;
    private float opacityValue = 1.0f;

    private int strokeMask = 0;
    private boolean usePaintedColor = false;


    /**
     * When true, the hardness from doodleParam replaces the fade of the auto or png brush each
     * time settings are built.
     */
    private boolean hardness = false;
    /**
     * getBrush uses only the first non-null brush definition, in the order auto, png, gih, gbr.
     */
    private TextureGrain textureGrain;
    private AutoBrush autoBrush;
    private PngBrush pngBrush;
    private GihBrush gihBrush;
    private GbrBrush gbrBrush;
    private String rootPath;
    private final DoodleParam doodleParam = new DoodleParam();
    /**
     * Transient and never written, so copy and any parcel round trip drop the mask source.
     */
    private transient MediaObject mMaskSource;

    public DoodleConfig() {

    }



    public DoodleConfig(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Builds a fresh PaintSettings on each call and leaves none of its own state behind, apart
     * from the fade written into the auto or png brush.
     */
    private DoodleObject.PaintSettings getBrush() {
        DoodleObject.PaintSettings settings = new DoodleObject.PaintSettings();
        DoodleObject.BrushBase brush;
        if (null != autoBrush) {
            // Writes into the stored autoBrush itself, so the new fade stays on it and is
            // parcelled with it.
            if (hardness) {
                autoBrush.fade = doodleParam.getHardness();
            }
            brush = autoBrush.createBrush(rootPath, doodleParam.getSize());
        } else if (null != pngBrush) {
            if (hardness) {
                pngBrush.fade = doodleParam.getHardness();
            }
            brush = pngBrush.createBrush(rootPath);
        } else if (null != gihBrush) {
            brush = gihBrush.createBrush(rootPath);
        } else if (null != gbrBrush) {
            brush = gbrBrush.createBrush(rootPath);
        } else {
            // With no brush definition set, a default round mask brush is used.
            brush = new DoodleObject.AutoBrush().setMask("circle", 100f, 1f, 1f, 0f, 1f);
        }

        // The default shapeMode is -1, meaning no shape, so only values of 0 or more are passed
        // on.
        if (doodleParam.getShapeMode() >= 0) {
            settings.setShape(doodleParam.getShapeMode());
        }

        settings.setOpacity(opacityValue).setBrush(brush).setBlendFunc(blendFunc);

        if (angleSensor || distanceSensor) {
            DoodleObject.BrushOption brushOption = DoodleObject.BrushOption.rotation();
            if (angleSensor) {
                brushOption.addSensor6();
            }
            if (distanceSensor) {
                brushOption.addSensor4();
            }
            settings.addOption(brushOption);
        }

        //画笔纹理
        if (null != textureGrain) {
            settings.setGrainTexture(textureGrain.getTexture(rootPath));
        }

        settings.setMaskType(strokeMask);
        // Use Painted Color
        settings.setUsePaintedColor(usePaintedColor);

        // mask source
        if (null != mMaskSource) {
            // The mask group is read from the media object each time settings are built, so later
            // changes to that object are picked up.
            settings.setMaskGroup(mMaskSource.getInternalObj().getGroup());
        }
        return settings;
    }

    /**
     * Rewinding to position 0 is needed before reading back what was just written; recycle returns
     * the Parcel to the pool.
     */
    public DoodleConfig copy() {
        DoodleConfig item = new DoodleConfig();
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        item.readFromParcel(parcel);
        parcel.recycle();
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public float getCoeff() {
        return coeff;
    }

    /**
     * 获取参数信息 Get parameter information
     */
    public DoodleParam getDoodleParam() {
        return doodleParam;
    }

    /**
     * Settings are applied before doodleParam, which then sets size times coeff, color and
     * opacity; a null op is returned unchanged.
     */
    public DoodleObject.Operation.PaintOperation initConfig(DoodleObject.Operation.PaintOperation op, float coeff) {
        if (null != op) {
            op.setPaintSettings(getBrush());
            doodleParam.config(op, coeff);
        }
        return op;
    }

    public DoodleObject initConfig(DoodleObject object, float coeff) {
        if (null != object) {
            // Unlike the PaintOperation variant, this one also applies the pressure flag, ignoring
            // pressure when it is off.
            object.setPaintSettings(getBrush()).setIgnorePressure(!pressure);
            doodleParam.config(object, coeff);
        }
        return object;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDisabledHardness() {
        return !hardness;
    }

    public boolean isShape() {
        return doodleParam.getShapeMode() >= 0;
    }


    public void readFromParcel(Parcel in) {
        int pos;
        // The position is saved so the stream can be rewound if the first string is not the
        // version tag.
        pos = in.dataPosition();
        if (VER_TAG.equals(in.readString())) {
            //带有版本的 brush
            int ver = in.readInt();
            // Version-2 fields come before version-1 fields because writeToParcel writes them in
            // that order; a version-1 stream skips straight to hardness and distanceSensor.
            if (ver >= 2) {
                usePaintedColor = in.readByte() != 0;
                strokeMask = in.readInt();
            }
            if (ver >= 1) {
                hardness = in.readByte() != 0;
                distanceSensor = in.readByte() != 0;
            }
        } else {
            // Data without the tag starts at the active flag, so the string read is undone, and
            // the four versioned fields keep their current values.
            in.setDataPosition(pos);
        }
        // These fields follow in exactly the order writeToParcel uses after the versioned block.
        active = in.readByte() != 0;
        coeff = in.readFloat();
        pressure = in.readByte() != 0;
        angleSensor = in.readByte() != 0;
        blendFunc = in.readInt();
        opacityValue = in.readFloat();
        textureGrain = in.readParcelable(TextureGrain.class.getClassLoader());
        autoBrush = in.readParcelable(AutoBrush.class.getClassLoader());
        pngBrush = in.readParcelable(PngBrush.class.getClassLoader());
        gihBrush = in.readParcelable(GihBrush.class.getClassLoader());
        gbrBrush = in.readParcelable(GbrBrush.class.getClassLoader());
        rootPath = in.readString();
        DoodleParam doodleParam = in.readParcelable(DoodleParam.class.getClassLoader());
        // Values are copied into the existing final instance; a null read leaves the current
        // values.
        this.doodleParam.setDoodleParam(doodleParam);

    }


    public void setDoodleParam(DoodleParam doodleParam) {
        this.doodleParam.setDoodleParam(doodleParam);
    }

    public void setMaskSource(MediaObject maskSource) {
        mMaskSource = maskSource;
    }

    /**
     * 设置笔刷根路径 Set the root path of the brush
     */
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Always writes the current version, so any change here needs a matching change to
        // readFromParcel.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        //version 2
        dest.writeByte(usePaintedColor ? (byte)1 : (byte) 0);
        dest.writeInt(strokeMask);

        //version 1
        dest.writeByte(hardness ? (byte)1 : (byte) 0);
        dest.writeByte(distanceSensor ? (byte) 1 : (byte) 0);


        dest.writeByte(active ? (byte)1 : (byte) 0);
        dest.writeFloat(coeff);
        dest.writeByte(pressure ? (byte)1 : (byte) 0);
        dest.writeByte(angleSensor ? (byte)1 : (byte) 0);

        dest.writeInt(blendFunc);
        dest.writeFloat(opacityValue);

        dest.writeParcelable(textureGrain, flags);
        dest.writeParcelable(autoBrush, flags);
        dest.writeParcelable(pngBrush, flags);
        dest.writeParcelable(gihBrush, flags);
        dest.writeParcelable(gbrBrush, flags);
        dest.writeString(rootPath);
        dest.writeParcelable(doodleParam, flags);
    }

    public static final Creator<DoodleConfig> CREATOR = new Creator<DoodleConfig>() {
        @Override
        public DoodleConfig createFromParcel(Parcel in) {
            return new DoodleConfig(in);
        }

        @Override
        public DoodleConfig[] newArray(int size) {
            return new DoodleConfig[size];
        }
    };
}
