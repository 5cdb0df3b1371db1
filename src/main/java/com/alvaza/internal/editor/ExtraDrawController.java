/*
 * Contract for turning extra drawing on or off, choosing per media item whether to draw, and
 * registering a draw listener.
 */
package com.alvaza.internal.editor;

import com.alvaza.internal.editor.modal.M;

public interface ExtraDrawController {

    void setDrawing(boolean present);

    boolean shouldDraw(M mediaItem);

    void setExtraDrawListener(EnhanceVideoEditor.ExtraDrawListener listener);
}
