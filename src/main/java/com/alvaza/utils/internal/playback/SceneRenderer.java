/*
 * Builds and completes the MGroup for a Scene. buildGroup has virtualVideo.helper.doScene collect
 * the scene's visuals and treats the first one as the group. fillGroup then swaps the scene's
 * bound image for a new background-colour image sized to the scene duration and sets the enabled
 * flag. setVirtualVideo must be called before either method, since both dereference virtualVideo.
 * The VirtualVideoView passed to the constructor is not stored.
 */
package com.alvaza.utils.internal.playback;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.ExtScene;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneRenderer extends PlaybackBridge {
    private VirtualVideo virtualVideo;

    public SceneRenderer(VirtualVideoView virtualVideoView, EnhancePlaybackView obj) {
        super(obj);
    }

    @Override
    public MGroup buildGroup(Scene scene, int iconResId, boolean performanceFlag) {
        // Returns null when there is no scene to build a group from.
        if (scene == null) {
            return null;
        }

        List<VisualM> collectedVisuals = new ArrayList<>();
        if (scene != null) {
            // doScene fills collectedVisuals. If it adds nothing, get(0) below throws, and a
            // non-MGroup first element fails the cast.
            virtualVideo.helper.doScene(scene, 0, false, false, 0, collectedVisuals);
        }
        MGroup result = (MGroup) collectedVisuals.get(0);
        fillGroup(scene, result, performanceFlag);
        return result;
    }


    public void setVirtualVideo(VirtualVideo virtualVideo) {
        this.virtualVideo = virtualVideo;
    }

    @Override
    public void fillGroup(Scene scene, MGroup mGroup, boolean performanceFlag) {
        if (mGroup == null)
            return;
        MGroup group = mGroup;
        // The scene duration, passed through s2ms, becomes the end of the background image's time
        // range (start 0).
        int msec = MiscUtils.s2ms(scene.getDuration());
        ExtScene slot = scene.getExtScene();
        VisualM modernImageObject = slot.getBindImageObject();
        // The old bound image is detached here but released only at the end, after the replacement
        // is in place.
        if (modernImageObject != null) {
            group.removeChild(modernImageObject);
        }

        ImageObject backgroundRawObject = slot.createBGColorImageObject(scene, false,
                false, 0, msec, slot.getSceneRect(), scene.getPermutationMode(),
                        virtualVideo.getExtVirtual().getVideoObjects(), virtualVideo.getExtVirtual().getMediaStore());


        if (backgroundRawObject != null) {
            // The new background becomes the group's first child by being inserted ahead of the
            // current child at index 0.
            group.addChildBefore(backgroundRawObject, group.getChild(0));
        }

        group.setEnabled(performanceFlag);
        if (modernImageObject != null) {
            modernImageObject.release();
        }
    }
}
