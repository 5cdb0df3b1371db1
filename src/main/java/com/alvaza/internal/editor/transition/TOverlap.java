/*
 * Overlap transition on shader 1 with no params, so the base substitutes an empty FilterParams
 * that carries only the duration.
 */
package com.alvaza.internal.editor.transition;

import android.os.Parcel;

import com.alvaza.internal.editor.modal.MGroup;

public class TOverlap extends TCustomShaderBase {
    public static final Creator<TOverlap> CREATOR = new Creator<TOverlap>() {
        @Override
        public TOverlap createFromParcel(Parcel source) {
            TOverlap toverlap = new TOverlap();
            toverlap.readFromParcel(source);
            return toverlap;
        }

        @Override
        public TOverlap[] newArray(int size) {
            return new TOverlap[size];
        }
    };

    /**
     * Used by the creator, which then fills the fields from the parcel.
     */
    private TOverlap() {
    }

    public TOverlap(MGroup from, MGroup to, int minDuration) {
        super(from, to, 1, minDuration);
    }
}
