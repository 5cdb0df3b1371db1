package com.alvaza.models;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.utils.internal.MediaGroupFactory;
import com.alvaza.utils.internal.playback.PlaybackTimeline;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomDrawObject {

    private final float timelineFrom;
    private final float duration;
    private PlaybackTimeline handle;
    private CanvasObject canvasObject;
    private List<MediaObject> mediaList;
    private List<MGroup> mGroupList;
    private List<AudioObject> originalAudios;
    private List<MediaObject> addedMediaList;
    private BaseVirtual.Size size;

    public CustomDrawObject(float duration) {
        this(0, duration);
    }

    public CustomDrawObject(float timelineFrom, float duration) {
        this.duration = duration;
        this.timelineFrom = timelineFrom;
        mediaList = new ArrayList<>();
        originalAudios = new ArrayList<>();
        mGroupList = new ArrayList<>();
        addedMediaList = new ArrayList<>();
    }

    private void appendGroup(MediaObject mediaObject) {
        MGroup mGroup = createGroup(mediaObject);
        // A null result from the factory is skipped instead of being stored.
        if (mGroup != null) {
            mGroupList.add(mGroup);
        }
    }

    private MGroup createGroup(MediaObject mediaObject) {
        return MediaGroupFactory.create(timelineFrom, duration, mediaObject, size, originalAudios);
    }

    /**
     * Builds a group with the current size and shows it at once on the timeline. That group is not
     * kept in mGroupList; only the media object is recorded in addedMediaList.
     */
    public void addMediaObject(MediaObject mediaObject) {
        if (mediaObject != null) {
            MGroup language = createGroup(mediaObject);
            handle.showGroup(language);
            addedMediaList.add(mediaObject);
        }
    }

    public void bindCanvasObjectInternal(CanvasObject canvasObject, Object object) {
        this.canvasObject = canvasObject;
        // Throws ClassCastException if object is not a PlaybackTimeline.
        this.handle = (PlaybackTimeline) object;
    }

    public abstract CustomDrawObject copy();

    public abstract void draw(CanvasObject canvasObject, float v);

    /**
     * Rebuilds from scratch: clearing the groups and audios first keeps repeated calls from piling
     * up duplicates.
     */
    public void fixMediaList(BaseVirtual.Size size) {
        this.size = size;
        mGroupList.clear();
        originalAudios.clear();
        for (int i = 0, mediaListSize = mediaList.size(); i < mediaListSize; i++) {
            appendGroup(mediaList.get(i));
        }
    }

    public CanvasObject getCanvasObject() {
        return canvasObject;
    }

    public float getDuration() {
        return duration;
    }

    public List<MGroup> getMGroupList() {
        return mGroupList;
    }

    public List<AudioObject> getOriginalAudios() {
        return originalAudios;
    }

    public float getTimelineFrom() {
        return timelineFrom;
    }

    public float getTimelineTo() {
        // For example, timelineFrom 2 and duration 3 give 5.
        return timelineFrom + duration;
    }

    public void recycle() {
        if (mGroupList != null) {
            mGroupList.clear();
            mGroupList = null;
        }
        if (originalAudios != null) {
            originalAudios.clear();
            originalAudios = null;
        }
        if (mediaList != null) {
            mediaList.clear();
            mediaList = null;
        }
        if (addedMediaList != null) {
            addedMediaList.clear();
            addedMediaList = null;
        }
        handle = null;
    }

    public void remove(MediaObject mediaObject) {
        if (mediaObject != null) {
            // Hides the group taken from the media object itself, since groups made by
            // addMediaObject are not stored here.
            handle.hideGroup(mediaObject.getInternalObj().getGroup());
            addedMediaList.remove(mediaObject);
        }
    }

    public void setMediaList(List<MediaObject> mediaList) {
        // Copies the entries, so later changes to the caller's list have no effect here; a null or
        // empty list just clears it.
        this.mediaList.clear();
        if (mediaList != null && mediaList.size() > 0) {
            this.mediaList.addAll(mediaList);
        }
    }

    public void update(MediaObject mediaObject) {
        if (mediaObject != null) {
            // Hides the old group, then shows a freshly built one.
            remove(mediaObject);
            addMediaObject(mediaObject);
        }
    }

}
