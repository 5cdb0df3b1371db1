/*
 * Only onDrawFrame must be implemented; the begin and end hooks default to doing nothing, and the
 * texture id is returned as a long.
 */
package com.alvaza.listener;

import com.alvaza.models.ExtraDrawFrame;

/**
 * Draws extra content on a frame before it is shown or encoded; returns the texture id to use
 * (the frame's own, a new one, or 0 or less when nothing was drawn).
 */
public interface ExtraDrawFrameListener {

    long onDrawFrame(ExtraDrawFrame frame, long timestamp, Object extraInfo);

    default void onDrawFrameBegin() {
    }

    default void onDrawFrameEnd() {
    }
}
