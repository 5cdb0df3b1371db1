/*
 * Builds a transition from an image file rather than a shader. Each editor update makes both sides
 * static and crops the outgoing side to its clip's output rectangle, or else its display
 * rectangle. It points the incoming side at imagePath and crops it to its clip's display
 * rectangle. The path is parcelled after TransitionClip's own fields, so reads and writes must
 * keep that order.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.TransitionClip;
import com.alvaza.internal.editor.modal.VisualM;

public class TApng extends TransitionClip {
    public static final Parcelable.Creator<TApng> CREATOR = new Parcelable.Creator<TApng>() {
        public TApng createFromParcel(Parcel source) {
            TApng event = new TApng();
            event.readFromParcel(source);
            return event;
        }

        public TApng[] newArray(int size) {
            return new TApng[size];
        }
    };
    /**
     * Image shown on the incoming side; in this class it is assigned only by readFromParcel.
     */
    private String imagePath;

    private TApng() {
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        imagePath = source.readString();
    }

    @Override
    public boolean updateEditor(EnhanceVideoEditor ev) {
        {
            getFrom().setAnimationType(VisualM.AnimationType2.STATIC);
            // Falls back from the output rectangle to the display rectangle, then to a box of
            // width getLayer() and height getTrackIndex().
            Rect rect = getFromClip(true).getOutputRect();
            if (rect.isEmpty())
                rect = getFromClip(true).getDisplayRect();
            if (rect.isEmpty()) {
                rect.set(0, 0, getLayer(), getTrackIndex());
            }

            // Size is zeroed and the crop alone describes the outgoing area.
            getFrom().setSize(0, 0);
            getFrom().setCrop(rect);
        }
        getTo().setAnimationType(VisualM.AnimationType2.STATIC);
        getTo().setPathOnly(imagePath);
        {
            // The incoming side skips the output rectangle and starts from the display rectangle.
            Rect rect = getToClip(true).getDisplayRect();
            if (rect.isEmpty()) {
                rect.set(0, 0, getLayer(), getTrackIndex());
            }
            getTo().setCrop(rect);
            getTo().setSize(0, 0);
        }
        return true;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imagePath);
    }
}
