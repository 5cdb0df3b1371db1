/*
 * Routes each handler call to one MGroup and uses the isVideo flag to set the group's enabled
 * state. refresh enables the group again.
 */
package com.alvaza.utils.internal.c;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;

/**
 * Adds and removes caption visuals in a {@link MGroup}.
 */

public class MGroupCaptionHandler implements CaptionVisualHandler {
    private MGroup group;

    public MGroupCaptionHandler(MGroup group) {
        this.group = group;
    }

    @Override
    public boolean attachVisual(VisualM visual, VisualM root, boolean isFirst, boolean isVideo) {
        if (visual != null && group != null) {
            group.addChild(visual);
            // Each attach or detach sets enabled to isVideo. Calls made with false, as
            // CaptionSeoManager makes them, leave the group disabled until refresh.
            group.setEnabled(isVideo);
        }
        return false;
    }

    @Override
    public boolean detachVisual(VisualM visual, boolean isVideo) {
        if (visual != null && group != null) {
            group.removeChild(visual);
            group.setEnabled(isVideo);
        }
        return true;
    }

    @Override
    public void refresh() {
        if (group != null)
            group.setEnabled(true);
    }
}
