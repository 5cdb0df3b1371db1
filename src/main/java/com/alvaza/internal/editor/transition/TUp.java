/*
 * Slide transition on shader 3 whose direction param is (0, -1), built through
 * TRight.makeDirection; its siblings differ only in this vector.
 */
package com.alvaza.internal.editor.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;

public class TUp extends TCustomShaderBase {
    public static final Parcelable.Creator<TUp> CREATOR = new Parcelable.Creator<TUp>() {
        public TUp createFromParcel(Parcel source) {
            TUp event = new TUp();
            event.readFromParcel(source);
            return event;
        }

        public TUp[] newArray(int size) {
            return new TUp[size];
        }
    };

    /**
     * Used by the creator, which then fills the fields from the parcel.
     */
    private TUp() {
    }

    public TUp(MGroup from, MGroup to, int minDuration) {
        super(from, to, 3, TRight.makeDirection(0, -1), minDuration);
    }

}
