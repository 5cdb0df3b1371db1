/*
 * Slide transition on shader 3 whose direction param is (1, 0), built through
 * TRight.makeDirection; its siblings differ only in this vector.
 */
package com.alvaza.internal.editor.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;

public class TLeft extends TCustomShaderBase {
    public static final Parcelable.Creator<TLeft> CREATOR = new Parcelable.Creator<TLeft>() {
        public TLeft createFromParcel(Parcel source) {
            TLeft event = new TLeft();
            event.readFromParcel(source);
            return event;
        }

        public TLeft[] newArray(int size) {
            return new TLeft[size];
        }
    };

    /**
     * Used by the creator, which then fills the fields from the parcel.
     */
    private TLeft() {
    }

    public TLeft(MGroup from, MGroup to, int minDuration) {
        super(from, to, 3, TRight.makeDirection(1, 0), minDuration);
    }
}
