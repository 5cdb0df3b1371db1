/*
 * The returned list must be the live one, not a copy, for edits made in place to take effect.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail.listener;

import com.alvaza.models.Scene;

import java.util.List;

/**
 * Hands the thumbnail line the edited video's scenes, which it trims and reorders in place.
 */
public interface VideoHandleListener {
    List<Scene> getSceneList();
}
