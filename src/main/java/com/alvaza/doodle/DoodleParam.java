/*
 * Holds the per-stroke values that the config applies on top of a brush: shape mode, size, color,
 * opacity and hardness. config multiplies size by a caller's coeff; on a paint operation it
 * becomes the size, and on a doodle object it becomes the spacing while the color is passed as
 * brush mode. Setters return this so calls can be chained, and setDoodleParam copies all five
 * values from another instance. The parcel order of the five values must match in both directions.
 */
package com.alvaza.doodle;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.DoodleObject;

/**
 * doodle 配置参数 Doodle configuration parameters
 */
@Keep
public class DoodleParam implements Parcelable {

    /**
     * -1 means no shape; DoodleConfig treats any value of 0 or more as a shape.
     */
    private int shapeMode = -1;
    private float size = 1;
    private int color = Color.WHITE;
    private float opacity = 1f;
    /**
     * Used only when the config's hardness flag is on, as the fade of an auto or png brush.
     */
    private float hardness = 0f;

    public DoodleParam() {

    }

    public DoodleParam(Parcel in) {
        readFromParcel(in);
    }

    public void config(DoodleObject.Operation.PaintOperation op, float coeff) {
        if (null != op) {
            // With size 2 and coeff 180, the operation size is 360.
            op.setSize(size * coeff).setColor(color).setOpacity(opacity);
        }
    }

    public void config(DoodleObject object, float coeff) {
        if (null != object) {
            // On a doodle object the scaled size sets spacing and the color sets brush mode.
            object.setSpacing(size * coeff).setBrushMode(color).setOpacity(opacity);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getColor() {
        return color;
    }

    public float getHardness() {
        return hardness;
    }

    public float getOpacity() {
        return opacity;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public float getSize() {
        return size;
    }

    public void readFromParcel(Parcel in) {
        shapeMode = in.readInt();
        size = in.readFloat();
        color = in.readInt();
        opacity = in.readFloat();
        hardness = in.readFloat();
    }






    public DoodleParam setColor(int color) {
        this.color = color;
        return this;
    }


    /**
     * Copies values rather than keeping the reference, so the config's final instance stays its
     * own; null is ignored.
     */
    public void setDoodleParam(DoodleParam doodleParam) {
        if (doodleParam != null) {
            shapeMode = doodleParam.getShapeMode();
            size = doodleParam.getSize();
            color = doodleParam.getColor();
            opacity = doodleParam.getOpacity();
            hardness = doodleParam.getHardness();
        }

    }

    public DoodleParam setHardness(float hardness) {
        this.hardness = hardness;
        return this;
    }


    public DoodleParam setOpacity(float opacity) {
        this.opacity = opacity;
        return this;
    }


    public DoodleParam setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
        return this;
    }


    public DoodleParam setSize(float size) {
        this.size = size;
        return this;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel field for field.
        dest.writeInt(shapeMode);
        dest.writeFloat(size);
        dest.writeInt(color);
        dest.writeFloat(opacity);
        dest.writeFloat(hardness);
    }

    public static final Creator<DoodleParam> CREATOR = new Creator<DoodleParam>() {
        @Override
        public DoodleParam createFromParcel(Parcel in) {
            return new DoodleParam(in);
        }

        @Override
        public DoodleParam[] newArray(int size) {
            return new DoodleParam[size];
        }
    };
}
