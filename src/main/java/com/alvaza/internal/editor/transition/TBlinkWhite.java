/*
 * Blink transition on shader 4, whose filter params carry a single colour, white unless a subclass
 * passes another. Its length stays fixed, because the override forwards false whatever it
 * receives.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.Color;
import android.os.Parcel;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

public class TBlinkWhite extends TCustomShaderBase {
    public static final Creator<TBlinkWhite> CREATOR = new Creator<TBlinkWhite>() {
        @Override
        public TBlinkWhite createFromParcel(Parcel source) {
            TBlinkWhite toverlap = new TBlinkWhite();
            toverlap.readFromParcel(source);
            return toverlap;
        }

        @Override
        public TBlinkWhite[] newArray(int size) {
            return new TBlinkWhite[size];
        }
    };

    /**
     * Public no-argument form used by the creator before readFromParcel fills the fields.
     */
    public TBlinkWhite() {
    }

    public TBlinkWhite(MGroup from, MGroup to, int minDuration) {
        this(from, to, minDuration, Color.WHITE);
    }

    public TBlinkWhite(MGroup from, MGroup to, int minDuration, int color) {
        super(from, to, 4, new VisualM.FilterParams(color), minDuration);

        setLengthAdjustable(false);
    }

    @Override
    public void setLengthAdjustable(boolean yes) {
        super.setLengthAdjustable(false);
    }

}
