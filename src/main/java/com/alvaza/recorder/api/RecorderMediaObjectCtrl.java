/*
 * Control for a media object on the recorder, reporting whether it sits behind the preview and
 * setting its timeline range.
 */
package com.alvaza.recorder.api;

import com.alvaza.models.MediaObject;

/**
 * A media played over or behind the camera preview while recording.
 */
public interface RecorderMediaObjectCtrl extends RecorderResourceCtrlBase {
    MediaObject getMediaObject();

    boolean isBackground();

    MediaObject setTimelineRange(float from, float to);
}
