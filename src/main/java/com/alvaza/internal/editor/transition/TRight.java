/*
 * Slide transition on shader 3 with direction (-1, 0). It also holds makeDirection, which TLeft,
 * TUp and TDown call with their own vectors.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

public class TRight extends TCustomShaderBase {
    public static final Parcelable.Creator<TRight> CREATOR = new Parcelable.Creator<TRight>() {
        public TRight createFromParcel(Parcel source) {
            TRight event = new TRight();
            event.readFromParcel(source);
            return event;
        }

        public TRight[] newArray(int size) {
            return new TRight[size];
        }
    };

    private TRight() {
    }

    public TRight(MGroup from, MGroup to, int minDuration) {
        super(from, to, 3, makeDirection(-1, 0), minDuration);
    }

    /**
     * Builds params holding one point named "direction"; for example, makeDirection(0, -1) gives
     * the vector TUp passes.
     */
    public static VisualM.FilterParams makeDirection(float x, float y) {
        return new VisualM.FilterParams()
                .setPointF("direction", new PointF(x, y));
    }
}
