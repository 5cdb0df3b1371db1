/*
 * Gives thumbnail code read access to the host's virtual video and its view, the scene list and
 * count, the current scene and the current position.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail.listener;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.Scene;

import java.util.List;

public interface ThumbnailHost {
    int getSceneCount();

    VirtualVideo getVirtualVideo();

    VirtualVideoView getVideoView();

    List<Scene> getScenes();

    Scene getCurrentScene();

    int getCurrentPosition();
}
