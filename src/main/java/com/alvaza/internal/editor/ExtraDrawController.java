package com.alvaza.internal.editor;

import com.alvaza.internal.editor.modal.MediaItem;

/**
 * Decides whether extra drawing is done for a media item.
 */
public interface ExtraDrawController {

    void setDrawing(boolean present);

    boolean shouldDraw(MediaItem mediaItem);

    void setExtraDrawListener(EnhanceVideoEditor.ExtraDrawListener listener);
}
