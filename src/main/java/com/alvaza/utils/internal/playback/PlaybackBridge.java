/*
 * Adapts edit operations onto one EnhancePlaybackView. Media items are queued by addMedia and
 * reach the view only when flushMedia runs; clearMedia empties the queue. Most public visual
 * methods are thin aliases that end in one of two view calls. attachVisual reaches applyVisualPair
 * and detachVisual reaches applyVisual. Audio changes all go through updateAudioObject and differ
 * only in the integer mode passed. Subclasses supply the Scene-to-MGroup building.
 */
package com.alvaza.utils.internal.playback;

import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.TransitionClip;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.Refreshable;
import com.alvaza.utils.internal.c.CaptionVisualHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaybackBridge implements Refreshable, CaptionVisualHandler {
    private final EnhancePlaybackView playbackView;
    /**
     * Flushing does not empty this list, so calling flushMedia twice draws the same items again
     * unless clearMedia runs in between.
     */
    private List<M> pendingMedia = new ArrayList<>();
    public PlaybackBridge(EnhancePlaybackView playbackView) {
        this.playbackView = playbackView;
    }

    public void flushMedia() {
        // Locks the view object itself, so the batch of shouldDraw calls does not interleave with
        // other code that synchronizes on the same view.
        synchronized (playbackView) {
            for (M item : pendingMedia) {
                playbackView.shouldDraw(item);
            }
        }
    }
    public void insertAudio(AudioObject audioObject) {
        // insertAudio, clearAudio and appendAudio differ only in the mode passed (0, 1, 2).
        // clearAudio also passes null instead of an object.
        playbackView.updateAudioObject(audioObject, 0);
    }

    public void addMedia(M mediaItem) {
        pendingMedia.add(mediaItem);
    }

    public boolean addObject(TransitionClip transitionClip, boolean tail) {
        return playbackView.applyTrack(transitionClip, tail);
    }

    @Override
    public boolean attachVisual(VisualM c1, VisualM c2, boolean tail, boolean musicEffect) {
        return playbackView.applyVisualPair(c1, c2, tail, musicEffect);
    }

    @Override
    public boolean detachVisual(VisualM visual, boolean hasClips) {
        return playbackView.applyVisual(visual, hasClips);
    }

    public boolean removeObject(TransitionClip sparseVisual, boolean tail) {
        try {
            // The finally releases the clip even if replaceTrack throws, so callers must not use
            // the clip after this call.
            return playbackView.replaceTrack(sparseVisual, tail);
        } finally {
            sparseVisual.release();
        }
    }

    public boolean removeVisual(VisualM visual, boolean hasClips) {
        // Removal goes through detach.
        return detachVisual(visual, hasClips);
    }

    public void clearAudio() {
        playbackView.updateAudioObject((AudioObject) null, 1);
    }

    public void appendAudio(AudioObject audioObject) {
        playbackView.updateAudioObject(audioObject, 2);
    }

    /** Adds a visual to the playback with no anchor, like the other visuals an edit holds. */
    public boolean addVisual(VisualM visual, boolean smooth) {
        // Passes null as the second visual and false for tail to attachVisual. addEffect takes
        // this same path.
        return attachVisual(visual, null, false, smooth);
    }

    public boolean addEffect(VisualM effect, boolean smooth) {
        return addVisual(effect, smooth);
    }

    /** Sends a changed visual to the playback again. */
    public boolean updateVisual(VisualM visual, boolean smooth) {
        // Reaches applyVisual with smooth as its second argument, which is the same view call that
        // removeVisual makes.
        return detachVisual(visual, smooth);
    }

    public boolean relinkVisual(VisualM visual, boolean smooth) {
        return updateVisual(visual, smooth);
    }

    /** Puts the visual in place next to the anchor visual. */
    public boolean relinkVisuals(VisualM visual, VisualM anchor, boolean first, boolean smooth) {
        // relinkVisuals and replaceVisual both forward their arguments unchanged to attachVisual,
        // so the second visual becomes the pair partner and first becomes tail.
        return attachVisual(visual, anchor, first, smooth);
    }

    public boolean replaceVisual(VisualM visual, VisualM old, boolean first, boolean smooth) {
        return attachVisual(visual, old, first, smooth);
    }

    public abstract MGroup buildGroup(Scene scene, int currentIndex, boolean hasClips);

    public abstract void fillGroup(Scene scene, MGroup mGroup, boolean hasClips);

    public void clearMedia() {
        pendingMedia.clear();
    }

    @Override
    public void refresh() {
        // Redraws by asking the view to render a frame; nothing is rebuilt here.
        playbackView.renderFrame();
    }
}
