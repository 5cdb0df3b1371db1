/*
 * Contract for adding and removing caption visuals under a root, with refresh inherited from
 * Refreshable.
 */
package com.alvaza.utils.internal.c;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.internal.Refreshable;

public interface CaptionVisualHandler extends Refreshable {
    boolean attachVisual(VisualM visual, VisualM root,boolean isFirst, boolean isVideo);

    boolean detachVisual(VisualM visual,boolean isVideo);
}
