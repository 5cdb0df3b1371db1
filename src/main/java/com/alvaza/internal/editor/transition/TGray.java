/*
 * Transition on shader 2 that pairs the outgoing clip with a gray image file. Its update makes
 * both sides MOVE and crops the outgoing side to its output or display rectangle. It points the
 * incoming side at the file and crops it to its display rectangle. Unlike the base update, it sets
 * crops rather than rects and does not send the shader handle. The path is parcelled after the
 * base fields, handles included.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

import java.security.InvalidParameterException;

public class TGray extends TCustomShaderBase {
    public static final Creator<TGray> CREATOR = new Creator<TGray>() {
        @Override
        public TGray createFromParcel(Parcel source) {
            TGray toverlap = new TGray();
            toverlap.readFromParcel(source);
            return toverlap;
        }

        @Override
        public TGray[] newArray(int size) {
            return new TGray[size];
        }
    };
    /**
     * File shown on the incoming side; it is set by the constructor or restored from the parcel.
     */
    private String grayFilePath;

    private TGray() {
    }

    /**
     * The path check runs after the base constructor has already added shader 2; a null or empty
     * path throws InvalidParameterException.
     */
    public TGray(MGroup from, MGroup to, String path, int minDuration) {
        super(from, to, 2, minDuration);
        if (TextUtils.isEmpty(path))
            throw new InvalidParameterException("gray file path is null");
        this.grayFilePath = path;
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        grayFilePath = source.readString();
    }

    @Override
    public boolean updateEditor(EnhanceVideoEditor ev) {
        {
            getFrom().setAnimationType(VisualM.AnimationType2.MOVE);
            // Falls back from the output rectangle to the display rectangle, then to a box of
            // width getLayer() and height getTrackIndex().
            Rect rect = getFromClip(true).getOutputRect();
            if (rect.isEmpty()) {
                rect = getFromClip(true).getDisplayRect();
            }
            if (rect.isEmpty()) {
                rect.set(0, 0, getLayer(), getTrackIndex());
            }
            getFrom().setSize(0, 0);
            getFrom().setCrop(rect);
        }

        getTo().setAnimationType(VisualM.AnimationType2.MOVE);
        // Sets the file with zero offsets and no rectangle; the crop set just below supplies the
        // area.
        getTo().setPathAndRect(grayFilePath, 0, 0, null);
        Rect rect = getToClip(true).getDisplayRect();
        if (rect.isEmpty()) {
            rect.set(0, 0, getLayer(), getTrackIndex());
        }
        getTo().setCrop(rect);
        getTo().setSize(0, 0);

        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(grayFilePath);
    }
}
