/*
 * Supplies media object controllers through the generic recorder object manager and passes a
 * keepAudio choice into each MediaObjectEx it builds.
 */
package com.alvaza.recorder;

import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;

import java.io.IOException;

public class MediaObjectManager extends
        RecorderObjectManager<MediaObject, MediaObjectEx, RecorderMediaObjectCtrl> {

    private boolean keepAudio;

    public MediaObjectManager(RecorderPreviewUtil util) {
        super(util);
    }

    @Override
    public RecorderMediaObjectCtrl createController(MediaObject obj) throws IOException {
        return new MediaObjectEx(previewUtil, obj, keepAudio);
    }

    public RecorderMediaObjectCtrl createController(MediaObject obj, boolean keepAudio) {
        // Stored in a field because the single-argument createController reads it, so the flag
        // applies to every controller built after this call, not only to this object.
        this.keepAudio = keepAudio;
        return getController(obj);
    }

    public boolean contains(MediaObject obj) {
        return containsObject(obj);
    }

    public boolean removeAll() {
        return removeAllObjects();
    }
}
