/*
 * Wraps a copy of a media object with a RecordMediaController that plays its media into an image
 * preview frame. The frame is sized to the object, takes the clip rect as its region and the angle
 * as its progress. The background flag chooses controller type 2, or 1 otherwise. Timeline range
 * changes update both the object and the core, and visibility is delegated to the core.
 */
package com.alvaza.recorder;

import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.modal.PreviewFrame;

import java.io.IOException;

/**
 * Media object whose content is played by its own recorder player core.
 */
class MediaObjectEx extends MediaObject implements RecorderResourceController.ResourceProvider, RecorderMediaObjectCtrl {

    private final RecordMediaController mPlayerCore;
    private boolean mBackground;

    public MediaObjectEx(RecorderPreviewUtil util, MediaObject obj, boolean bg) throws IOException {
        super(obj);
        mBackground = bg;
        PreviewFrame output = PreviewFrame.createImageFrame(obj.getWidth(), obj.getHeight(), util);
        // Region and angle are set on the frame before the controller is created with it.
        output.setRegion(getClipRect());
        output.setProgress(getAngle());
        int type;
        if (bg)
            type = 2;
        else
            type = 1;
        mPlayerCore = new RecordMediaController("RecorderCore(mediaObject)", util, getMediaPath(), output, type, obj.isForceSWDecoder());
        // This runs after mPlayerCore is assigned, because the override forwards the range and
        // speed to it.
        setTimelineRange(obj.getTimelineFrom(), obj.getTimelineTo());
    }

    @Override
    public boolean isVisibility() {
        return mPlayerCore.isVisibility();
    }

    @Override
    public RecorderResourceController get() {
        return mPlayerCore;
    }

    @Override
    public MediaObject getMediaObject() {
        return this;
    }

    @Override
    public boolean isBackground() {
        return mBackground;
    }

    @Override
    public MediaObject setTimelineRange(float from, float to) {
        super.setTimelineRange(from, to);
        mPlayerCore.setTimeRange(from, to);
        // The speed comes from the duration after super stored the new range.
        mPlayerCore.setSpeed(getDuration());
        return this;
    }

    @Override
    public void setVisibility(boolean visibility) {
        mPlayerCore.setVisibility(visibility);
    }
}
