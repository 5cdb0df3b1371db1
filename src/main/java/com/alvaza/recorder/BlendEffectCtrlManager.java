/*
 * Plugs blend effects into the generic recorder object manager. createController wraps each
 * BlendEffectObject in a BlendEffectObjectEx bound to the shared preview util, while lookup,
 * containment and bulk removal are handed to the base class.
 */
package com.alvaza.recorder;

import com.alvaza.models.BlendEffectObject;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;

import java.io.IOException;

class BlendEffectCtrlManager extends RecorderObjectManager<BlendEffectObject, BlendEffectObjectEx,
        RecorderBlendEffectCtrl> {

    public BlendEffectCtrlManager(RecorderPreviewUtil util) {
        super(util);
    }

    @Override
    public RecorderBlendEffectCtrl createController(BlendEffectObject obj) throws IOException {
        // Builds a fresh wrapper on every call, passing along the manager's preview util.
        return new BlendEffectObjectEx(previewUtil, obj);
    }

    @Override
    public RecorderBlendEffectCtrl getController(BlendEffectObject obj) {
        return super.getController(obj);
    }

    @Override
    public boolean containsObject(BlendEffectObject obj) {
        return super.containsObject(obj);
    }

    public boolean removeAll() {
        return removeAllObjects();
    }
}
