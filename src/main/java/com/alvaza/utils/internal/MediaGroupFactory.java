/*
 * Builds the group for one media over a custom-draw object's span, plus its audio.
 * MediaGroupBuilder fills videoObjects while building the group. For unmuted media, each video's
 * path is then opened again as an audio source with the same clip range and timeline, and mixed at
 * the media's mix factor. Each such audio is registered with both the media's internal object and
 * the caller's audios list.
 */
package com.alvaza.utils.internal;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.media.MediaGroupBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the group a custom-draw object shows one media in, over the object's span, and the
 * audio of its videos.
 */
public class MediaGroupFactory {

    /**
     * Returns null without a media or a canvas size. The group runs from timelineFrom for
     * duration seconds; each unmuted video adds an audio object over the same span to audios.
     */
    public static MGroup create(float timelineFrom, float duration, MediaObject mediaObject,
                                BaseVirtual.Size size, List<AudioObject> audios) {
        if (mediaObject == null || size == null) {
            return null;
        }
        List<VideoObject> videoObjects = new ArrayList<>();
        MGroup group = MediaGroupBuilder.buildGroup(mediaObject, videoObjects, size, null);
        int start = MiscUtils.s2ms(timelineFrom);
        // Start and end are converted separately, so timelineFrom 1.5 s with duration 2 s gives
        // 1500 to 3500 ms.
        int end = MiscUtils.s2ms(timelineFrom + duration);
        group.setTimeline(start, end);
        if (!mediaObject.isAudioMute()) {
            for (VideoObject videoObject : videoObjects) {
                M item = EnhanceVideoEditor.createMediaObject(null, videoObject.getPath(), true);
                // A path that does not open as an AudioObject is skipped without adding anything.
                // audios must be non-null whenever audio objects are added.
                if (item instanceof AudioObject) {
                    AudioObject audioObject = (AudioObject) item;
                    audioObject.setClipTime(videoObject.getClipStart(), videoObject.getClipEnd());
                    audioObject.setTimeline(start, end);
                    audioObject.setScale2(mediaObject.getMixFactor());
                    mediaObject.getInternalObj().addAudioObject(audioObject);
                    audios.add(audioObject);
                }
            }
        }
        return group;
    }
}
