/*
 * Intent whose action is built from a media item's id, so receivers can filter status updates per
 * item.
 */
package com.alvaza.models.internal;

import android.content.Intent;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.M;

public class LabelStatusUpdatedIntent extends Intent {

    public static String actionFor(M mediaItem) {
        return "status_updated_" + mediaItem.getId();
    }

    private LabelObject label;

    public LabelStatusUpdatedIntent withLabel(M input) {

        setAction(actionFor(input));
        // Only label items are kept; for other types the action still changes, but any earlier
        // label stays.
        if (input instanceof LabelObject) {
            label = (LabelObject) input;
        }
        return this;
    }

}
