/*
 * Holds the parameters every brush shares (angle, auto-spacing switch and coefficient, application
 * mode, scale, spacing) and parcels them in a fixed order. Subclasses write their own fields after
 * these and build the concrete brush in createBrush. config pushes the shared values onto that
 * brush.
 */
package com.alvaza.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.DoodleObject;

/**
 * 笔刷参数
 */
public abstract class BrushDefinition implements Parcelable {
    /**
     * 角度
     */
    public float angle = 0;
    /**
     * 笔刷是否激活
     */
    public boolean active = true;
    /**
     * 笔刷间距系数
     *
     * @see DoodleObject.BrushBase#setActive(boolean, float)
     */
    public float spacingCoeff = 1f;

    /**
     * 笔刷应用方式，仅对图片笔刷生效
     */
    public int brushApplication = 0;
    /**
     * 缩放系数，默认：1
     */
    public float scale = 1f;

    /**
     * 笔刷间距，默认：1
     */
    public float spacing = 1f;


    public BrushDefinition() {
    }

    /**
     * The reads must mirror writeToParcel field for field. The boolean travels as a byte, and any
     * nonzero byte means active.
     */
    public BrushDefinition(Parcel in) {
        angle = in.readFloat();
        active = in.readByte() != 0;
        spacingCoeff = in.readFloat();
        brushApplication = in.readInt();
        scale = in.readFloat();
        spacing = in.readFloat();
    }

    public abstract DoodleObject.BrushBase createBrush(String maskSource);

    public void config(DoodleObject.BrushBase brush) {
        // Passes active and spacingCoeff together to auto spacing. The fixed spacing is applied
        // after it in the same chain.
        brush.setAngle(angle).setScale(scale).setAutoSpacing(active, spacingCoeff).setSpacing(spacing);
        // brushApplication is applied only to image brushes. Other brush types ignore it.
        if (brush instanceof DoodleObject.ImageBrush) {
            ((DoodleObject.ImageBrush) brush).setBrushApplication(brushApplication);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.angle);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.spacingCoeff);
        dest.writeInt(this.brushApplication);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.spacing);
    }
}
