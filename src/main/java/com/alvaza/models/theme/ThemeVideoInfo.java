/*
 * Describes one video or image slot of a theme and turns it into an ImageObject placed at the
 * start, with its clip range taken from beginTime and duration and an optional horizontal crop
 * chosen by cropMode.
 */
package com.alvaza.models.theme;

import android.graphics.Rect;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.utils.Log;

class ThemeVideoInfo {
    private String src;

    private int beginTime;

    private int duration;

    /**
     * Only shown by toString; toMediaObject does not read it.
     */
    private String music;

    private int cropMode;

    private boolean shifted;

    private boolean anchored;

    public ThemeVideoInfo() {

    }

    public int getDuration() {
        return duration;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setShifted(boolean shifted) {
        this.shifted = shifted;
    }

    public void setCropMode(int cropMode) {
        this.cropMode = cropMode;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setAnchored(boolean anchored) {
        this.anchored = anchored;
    }

    public boolean isShifted() {
        return shifted;
    }

    public boolean isAnchored() {
        return anchored;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns null if no media can be created from src. A non-null item is cast to ImageObject, so
     * any other M type throws ClassCastException.
     */
    public M toMediaObject() {
        final M item = EnhanceVideoEditor.createMediaFromPath(src);
        if (item != null) {
            ImageObject obj = (ImageObject) item;
            obj.setAppendToStart(true);
            obj.setLayer2(2);
            // Only a shifted item gets a fixed timeline; with beginTime 1000 and duration 2000
            // both timeline and clip run from 1000 to 3000, while an unshifted item gets the clip
            // range alone.
            if (shifted) {
                obj.setTimeline(beginTime, beginTime + duration);
            }

            obj.setClipTime(beginTime, beginTime + duration);
            // 1: left half, 2: right half
            if (cropMode == 1) {
                // The rectangle spans x from 0 to half of getLayer() and y from 0 to
                // getTrackIndex(); if getLayer() is 100, mode 1 gives x 0 to 50 and mode 2 gives
                // 50 to 100, and any other mode sets no crop.
                Rect crop = new Rect(0, 0, obj.getLayer() / 2, obj.getTrackIndex());
                obj.setRectPair(crop, crop);
            } else if (cropMode == 2) {
                Rect crop = new Rect(obj.getLayer() / 2, 0, obj.getLayer(), obj.getTrackIndex());
                obj.setRectPair(crop, crop);
            }
        } else {
            Log.w("AlvaZa", "Media path" + src + " create object failed.");
        }
        return item;
    }

    @Override
    public String toString() {
        return "ThemeVideoInfo [src=" + src + ", begintime=" + beginTime
                + ", duration=" + duration + ", music=" + music + "]";
    }
}
