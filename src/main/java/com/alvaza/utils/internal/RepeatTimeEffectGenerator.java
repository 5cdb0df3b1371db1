/*
 * Splits one video clip so that a chosen range of it repeats. It produces up to three consecutive
 * copies: the part before the range at normal speed, the range itself played at twice its speed
 * and looped over its timeline span, and the remainder after it. The list is cleared and refilled
 * in place, and each copy is registered with the media object when one is given. A list with more
 * than one entry is returned unchanged.
 */
package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import java.util.List;

class RepeatTimeEffectGenerator implements TimeEffectDispatcher.TimeEffectHandler {
    public String TAG = "RepeatTimeEffectGenerator";

    public RepeatTimeEffectGenerator() {
    }

    @Override
    public List<VisualM> apply(MediaObject mediaObject, float mediaStartTime, List<VisualM> list, float startSec, float endSec, Object... objects) {
        if (list.size() > 1) {
            return list;
        }
        // The range is in milliseconds, relative to the clip's timeline start.
        int start = (int) (startSec * 1000);
        int end = (int) (endSec * 1000);
        int duration = end - start;

        VideoObject videoObject = TimeEffectDispatcher.firstVideoObject(list);
        if (videoObject == null) return list;
        float spd = videoObject.getPlaybackSpeed();
        int sourceDuration = videoObject.getDuration();
        videoObject.getDuration(true);
        list.clear();

        int timelineStart = videoObject.getTimelineStart();
        int timelineEnd;
        // A timeline end of 0 counts as unset, and the source duration is used instead.
        if (videoObject.getTimelineEnd() == 0) {
            timelineEnd = sourceDuration;
        } else {
            timelineEnd = videoObject.getTimelineEnd();
        }
        int timelinePos = timelineStart + 0;

        // part before the repeated range
        VideoObject head = TimeEffectDispatcher.copyVideoObject(videoObject);
        int repeatTrimStart;
        if (start > 0) {
            int trimStart = videoObject.getClipStart();
            // Source offsets scale with speed. With clip start 1000, a start of 2000 ms and speed
            // 1.5, the range begins at source 4000. With timeline start 500, the head covers
            // timeline 500 to 2500.
            repeatTrimStart = (int) (trimStart + start * spd);
            head.setClipTime(trimStart, repeatTrimStart);
            int headEnd = Math.min(start + timelinePos, timelineEnd);
            head.setTimeline(timelinePos, headEnd);
            if (mediaObject != null) {
                mediaObject.addBindedImageObjectInternal(head, mediaStartTime);
            }
            list.add(head);
            timelinePos = headEnd;
        } else {
            repeatTrimStart = videoObject.getClipStart();
        }

        // repeated range: played at double speed and looped over its timeline span
        VideoObject repeat = TimeEffectDispatcher.copyVideoObject(videoObject);
        // Continuing the example with an end of 5000 ms, the repeated range is 3000 ms long and
        // covers source 4000 to 8500. Its timeline runs from 2500 to min(timelineEnd, 5500), and
        // its scale is 3.0.
        repeat.setClipTime(repeatTrimStart, (int) (repeatTrimStart + duration * spd));
        int repeatEnd = Math.min(timelineEnd, timelineStart + end);
        repeat.setTimeline(timelinePos, repeatEnd);
        repeat.setScale3(spd * 2.0F);
        repeat.setLooping(true);
        if (mediaObject != null) {
            mediaObject.addBindedImageObjectInternal(repeat, mediaStartTime);
        }
        list.add(repeat);

        // remaining part after the repeated range
        int repeatTrimEnd = repeat.getClipEnd();
        // The tail is added only when the range ends before the source duration. It runs from the
        // range's source end to the original clip end, and its scale is clip length over timeline
        // length. For example, a clip from 8500 to 12000 on a timeline from 5500 to 9000 gives
        // 1.0.
        if (end < sourceDuration) {
            VideoObject tail = TimeEffectDispatcher.copyVideoObject(videoObject);
            tail.setClipTime(repeatTrimEnd, videoObject.getClipEnd());
            tail.setTimeline(repeatEnd, timelineEnd);
            tail.setScale3((tail.getClipEnd() - tail.getClipStart() + 0.0F) / (tail.getTimelineEnd() - tail.getTimelineStart()));
            if (mediaObject != null) {
                mediaObject.addBindedImageObjectInternal(tail, mediaStartTime);
            }
            list.add(tail);
        }

        for (int i = 0; i < list.size(); i++) {
            new StringBuilder().append("onGenerateEffect: ").append(i).append("/").append(list.size()).append(" :").append(list.get(i));
        }
        return list;
    }
}
