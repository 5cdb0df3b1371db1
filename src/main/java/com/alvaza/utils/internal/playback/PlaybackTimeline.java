/*
 * Adds view binding and frame-rate propagation to the shared timeline state. bindViews stores the
 * video view and playback view and registers this timeline as the playback view's status listener.
 * The bridge is later taken from that video view. showGroup and hideGroup push an MGroup into or
 * out of the playback, paired with the CustomDrawM set beforehand. The two mix-factor methods walk
 * the inherited videoObjects, and one also walks the media of every scene.
 */
package com.alvaza.utils.internal.playback;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.modal.CustomDrawM;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.internal.CaptionLayoutBuilder;

import java.util.List;

public class PlaybackTimeline extends TimelineBase {
    private VirtualVideoView videoView;
    private CustomDrawM customDraw;

    public PlaybackTimeline(VirtualVideo virtual, CaptionLayoutBuilder layoutDelegate) {
        super(layoutDelegate, virtual);
    }

    /**
     * Synchronized with TimelineBase.addScene on this instance. The listener is registered only
     * for a non-null view, and passing null does not unregister from a previously bound view.
     */
    public synchronized void bindViews(VirtualVideoView videoView2, EnhancePlaybackView playbackView2) {
        videoView = videoView2;
        playbackView = playbackView2;
        if (playbackView != null)
            playbackView.setMediaObjectStatusUpdatedListener(this);
    }

    public void setCustomDraw(CustomDrawM customDraw2) {
        customDraw = customDraw2;
    }

    public void showGroup(MGroup mGroup) {
        // Does nothing until both bindViews and setCustomDraw have supplied non-null values.
        if (playbackView == null || customDraw == null || mGroup == null)
            return;

        // The group is muted and made sticky before it is paired with customDraw, using tail false
        // and true as the last flag.
        mGroup.setMuted(true);
        mGroup.setSticky(true);
        playbackView.applyVisualPair(mGroup, customDraw, false, true);
    }

    public void setMixFactorById(String vobjPath, int frameRate) {
        int i = 0;
        int size = videoObjects.size();
        // Updates every video object whose path equals vobjPath, not just the first match. A null
        // vobjPath throws once the list is non-empty.
        while (i < size) {
            VideoObject vobj = videoObjects.get(i);
            if (vobjPath.equals(vobj.getPath())) {
                vobj.setFrameRate(frameRate);
            }
            i++;
        }
    }

    public void hideGroup(MGroup mGroup) {
        if (playbackView == null || mGroup == null)
            return;
        playbackView.applyVisual(mGroup, true);
    }

    /**
     * Two passes apply the same value. First it sets the mix factor on every media of every
     * non-null scene, then it sets the frame rate on every video object. A setter runs only when
     * the value differs. For example, with frames = 30, a media at 25 is set to 30 and one already
     * at 30 is left alone.
     */
    public void setMixFactor(int frames) {
        int i = 0, size = 0, j;
        Scene lastScene;
        MediaObject mediaObject;
        VideoObject vobj;
        List<MediaObject> medias;
        for (; i < scenes.size(); i++) {
            lastScene = scenes.get(i);
            if (lastScene != null) {
                medias = lastScene.getAllMedia();
                size = medias.size();
                if (size != 0) {
                    size = medias.size();
                    for (j = 0; j < size; j++) {
                        mediaObject = medias.get(j);
                        if (mediaObject.getMixFactor() != frames)
                            mediaObject.setMixFactor(frames);
                    }
                }
            }
        }
        i = 0;
        size = videoObjects.size();
        while (i < size) {
            vobj = videoObjects.get(i);
            if (vobj.getFrameRate() != frames)
                vobj.setFrameRate(frames);
            i++;
        }
    }

    @Override
    public PlaybackBridge getBridge() {
        // Null until bindViews has supplied a non-null video view.
        return videoView != null ? videoView.getExtVirtualView() : null;
    }
}
