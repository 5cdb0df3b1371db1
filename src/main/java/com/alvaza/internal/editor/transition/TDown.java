/*
 * Slide transition on shader 3 whose direction param is (0, 1), built through
 * TRight.makeDirection; its siblings differ only in this vector.
 */
package com.alvaza.internal.editor.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;

public class TDown extends TCustomShaderBase {
    public static final Parcelable.Creator<TDown> CREATOR = new Parcelable.Creator<TDown>() {
        public TDown createFromParcel(Parcel source) {
            TDown event = new TDown();
            event.readFromParcel(source);
            return event;
        }

        public TDown[] newArray(int size) {
            return new TDown[size];
        }
    };

    /**
     * Used by the creator, which then fills the fields from the parcel.
     */
    private TDown() {
    }

    public TDown(MGroup from, MGroup to, int minDuration) {
        super(from, to, 3, TRight.makeDirection(0, 1), minDuration);
    }
}
