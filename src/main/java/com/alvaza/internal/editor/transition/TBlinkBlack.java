/*
 * Black form of the blink transition: it keeps TBlinkWhite's shader and locked length and passes
 * Color.BLACK as the filter colour.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;

public class TBlinkBlack extends TBlinkWhite {
    /**
     * Own creator, so unparcelling yields a TBlinkBlack and not the inherited TBlinkWhite type.
     */
    public static final Parcelable.Creator<TBlinkBlack> CREATOR = new Parcelable.Creator<TBlinkBlack>() {
        public TBlinkBlack createFromParcel(Parcel source) {
            TBlinkBlack event = new TBlinkBlack();
            event.readFromParcel(source);
            return event;
        }

        public TBlinkBlack[] newArray(int size) {
            return new TBlinkBlack[size];
        }
    };

    private TBlinkBlack() {
    }

    public TBlinkBlack(MGroup from, MGroup to, int minDuration) {
        super(from, to, minDuration, Color.BLACK);
    }
}
