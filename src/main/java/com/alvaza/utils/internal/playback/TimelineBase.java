/*
 * Holds the state a timeline shares: its scenes, its video objects, a MusicFilterParams store, and
 * a caption manager. As the editor's MediaCallback and ExtraDrawListener, it turns editor
 * callbacks into BroadcastRegistry broadcasts. It reuses one lazily created intent object per
 * callback kind. The many caption overloads each delegate straight to CaptionSeoManager. release
 * tears down video objects, the store, and every scene's media, and leaves the lists empty.
 * Subclasses provide the view binding and the PlaybackBridge.
 */
package com.alvaza.utils.internal.playback;

import com.alvaza.BaseVirtual;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.ExtraDrawController;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.ExtraDrawBridge;
import com.alvaza.models.internal.ExtraDrawIntent;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.internal.BroadcastRegistry;
import com.alvaza.utils.internal.CaptionLayoutBuilder;
import com.alvaza.utils.internal.c.CaptionSeoManager;
import com.alvaza.utils.internal.c.CaptionVisualHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class TimelineBase implements EnhanceVideoEditor.MediaCallback, EnhanceVideoEditor.ExtraDrawListener {
    /**
     * Public and final. Subclasses such as PlaybackTimeline read and iterate these collections
     * directly instead of using the getters.
     */
    public final List<Scene> scenes;
    public final MusicFilterParams mediaStore;
    public final List<VideoObject> videoObjects;
    private BaseVirtual virtualView;
    /**
     * Public so that a subclass's bindViews can assign it; it stays null until then.
     */
    public EnhancePlaybackView playbackView;
    private LabelStatusUpdatedIntent labelStatusIntent;
    /**
     * One instance is reused for every extra-draw call, and each call overwrites its frame and
     * time. Its values therefore describe only the most recent draw.
     */
    private ExtraDrawIntent extraDrawIntent;
    private ExtraDrawFrameListener extraDrawListener;
    public final CaptionSeoManager captionHelper;

    public TimelineBase(CaptionLayoutBuilder layoutBuilder, BaseVirtual virtual) {
        virtualView = virtual;
        scenes = new ArrayList<>();
        mediaStore = new MusicFilterParams();
        videoObjects = new ArrayList<>();
        captionHelper = new CaptionSeoManager(layoutBuilder);
    }

    @Override
    public long onExtraDraw(EnhanceVideoEditor videoEditor, M obj,
                          long timeUs, ExtraDrawFrame frame, Object param) {
        // With a media object, the draw is broadcast and the result is whatever drawResult holds
        // right after sendBroadcast returns. Without one, the frame goes to the registered
        // ExtraDrawFrameListener. If there is neither, it returns 0.
        if (obj != null) {
            if (extraDrawIntent == null)
                extraDrawIntent = new ExtraDrawIntent();
            // The frame gets its ExtraDrawBridge only the first time it passes through; later
            // calls keep the bridge already attached.
            if (frame.internalObj == null)
                frame.internalObj = new ExtraDrawBridge(videoEditor);

            extraDrawIntent.bindFrame(obj, frame);
            extraDrawIntent.frameTime = timeUs;
            BroadcastRegistry.getInstance().sendBroadcast(extraDrawIntent);
            return extraDrawIntent.drawResult;
        } else if (extraDrawListener != null) {
            return extraDrawListener.onDrawFrame(frame, timeUs, param);
        }
        return 0;
    }

    public void bindEditor(ExtraDrawController videoEditor) {
        if (videoEditor != null) {
            videoEditor.setExtraDrawListener(this);
            // Drawing is switched on only if a listener is set at bind time. Setting one later
            // with setExtraDrawListener2 does not update editors that are already bound.
            videoEditor.setDrawing(extraDrawListener != null);
        }
    }

    @Override
    public void onMedia(M obj) {
        // Null objects are ignored. Otherwise the shared status intent is re-pointed at obj and
        // broadcast.
        if (obj != null) {
            if (labelStatusIntent == null)
                labelStatusIntent = new LabelStatusUpdatedIntent();
            labelStatusIntent.withLabel(obj);

            BroadcastRegistry.getInstance().sendBroadcast(labelStatusIntent);
        }
    }

    public void setExtraDrawListener2(ExtraDrawFrameListener extraDrawListener2) {
        extraDrawListener = extraDrawListener2;
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    /**
     * Returns -1 both for null and for a scene not in the list.
     */
    public int indexOfScene(Scene obj) {
        if (obj == null)
            return -1;
        return scenes.indexOf(obj);
    }

    public void removeScene(Scene scene) {
        // Removes only the first occurrence, since addScene allows the same scene to be added more
        // than once.
        scenes.remove(scene);
    }

    public synchronized void addScene(Scene scene) {
        scenes.add(scene);
    }

    public BaseVirtual getVirtualView() {
        return virtualView;
    }
    public List<VideoObject> getVideoObjects() {
        return videoObjects;
    }

    public MusicFilterParams getMediaStore() {
        return mediaStore;
    }
    public void setViewSize(BaseVirtual.Size size) {
        captionHelper.setSize(size);
    }
    public void addCaption(CaptionLiteObject obj) {
        // The single-argument lite overloads pass false as the flag. Adding goes to
        // updateLiteObject and removing goes to refreshLiteObject.
        captionHelper.updateLiteObject(obj, false);
    }

    public void removeCaption(CaptionLiteObject obj) {
        captionHelper.refreshLiteObject(obj, false);
    }

    public void addCaption(CaptionObject obj) {
        captionHelper.updateCaptionObject(obj);
    }

    /**
     * In each overload pair, the shorter form calls the manager's clear method and the longer
     * form, given the existing captions or a target visual, calls its apply or update method.
     */
    public void addCaptionExt(CaptionVisualHandler handler, CaptionExtObject extObject) {
        captionHelper.clearMask(handler, extObject);
    }

    public void addCaptionExt(CaptionVisualHandler handler, CaptionExtObject extObject, CaptionSeo captionSeo, VisualM seoObject) {
        captionHelper.applyMask(handler, extObject, captionSeo, seoObject);
    }

    public void addCaptionExt(CaptionVisualHandler handler, CaptionExtObject obj, List<Object> filler) {
        captionHelper.clearCaption(handler, obj, filler);
    }

    public void addCaptionExt(CaptionVisualHandler handler, CaptionExtObject obj, List<Object> existingCaptions, VisualM mGroup, boolean barInverse) {
        captionHelper.updateCaption(handler, obj, existingCaptions, mGroup, barInverse);
    }

    public void addCaptionLite(PlaybackBridge handler, CaptionLiteObject obj, List<Object> filler) {
        captionHelper.clearLiteObject(handler, obj, filler);
    }

    public void addCaptionLite(PlaybackBridge handler, CaptionLiteObject obj, List<Object> existingCaptions, VisualM mGroup) {
        captionHelper.applyLiteObject(handler, obj, existingCaptions, mGroup);
    }

    public void addCaption(PlaybackBridge handler, CaptionObject captionObject, List<Object> filler) {
        captionHelper.clearCaptionObject(handler, captionObject, filler);
    }

    public void addCaption(PlaybackBridge handler, CaptionObject captionObject, List<Object> existingCaptions, VisualM mGroup) {
        captionHelper.applyCaptionObject(handler, captionObject, existingCaptions, mGroup);
    }

    public void applyFilters(List<VisualFilterConfig> filters) throws InvalidArgumentException {
        int length = scenes.size();
        // Scenes are changed in list order. If one throws InvalidArgumentException, the loop stops
        // and earlier scenes keep the new filters.
        for (int i = 0; i < length; i++) {
            scenes.get(i).changeFilterList(filters);
        }
    }
    public void release() {
        // Order: video objects are released and then dropped, the store is reset, and then each
        // scene's media internal objects are released before the scene list is emptied. The Scene
        // objects themselves get no release call here.
        for (VideoObject videoObject : videoObjects) {
            videoObject.release();
        }
        videoObjects.clear();
        mediaStore.reset();
        for (Scene scene : scenes) {
            for (MediaObject mediaObject : scene.getAllMedia()) {
                mediaObject.getInternalObj().release();
            }
        }
        scenes.clear();
    }

    public abstract PlaybackBridge getBridge();
}
