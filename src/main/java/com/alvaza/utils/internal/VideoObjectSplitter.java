/*
 * Splits a single video object into up to three pieces and returns them in the caller's list,
 * which is cleared and refilled. The pieces are a normal head before the effect start, a rescaled
 * middle covering the effect, and a normal tail after it. Lists with more than one visual, or with
 * no video, are returned unchanged. Each piece is registered on the media object when one is
 * given, and unused copies are released.
 */
package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

import java.util.List;

/**
 * 视频切割器：处理视频对象的切割特效
 */
class VideoObjectSplitter implements TimeEffectDispatcher.TimeEffectHandler {

    /**
     * Lower bound on the effect length; for example, start 2.0 and end 2.4 give 400 ms, which is
     * raised to 1000.
     */
    private final int minSegmentMs;

    public VideoObjectSplitter() {
        this(1000, 0.5f); // 默认最小时长1000ms
    }

    public VideoObjectSplitter(int minSegmentMs, float splitRatio) {
        this.minSegmentMs = minSegmentMs;
    }

    @Override
    public List<VisualM> apply(MediaObject mediaObject, float startTime2, List<VisualM> list, float start, float end, Object... params) {
        if (list.size() > 1) {
            return list;
        }

        VideoObject videoObject = TimeEffectDispatcher.firstVideoObject(list);
        if (videoObject == null) {
            return list;
        }

        int totalDuration = videoObject.getDuration();
        int startMs = (int) (start * 1000);
        int endMs = (int) (end * 1000);
        int effectDuration = Math.max(minSegmentMs, endMs - startMs);

        // 清空原有列表，准备添加分割后的多个片段
        list.clear();

        // 计算切割点
        int from = videoObject.getTimelineStart();
        // A timeline end of 0 is read as the video's full duration.
        int to = videoObject.getTimelineEnd() == 0 ? totalDuration : videoObject.getTimelineEnd();

        // 原起始位置 -> 指定位置
        int timeline = from + 0;
        VideoObject head = TimeEffectDispatcher.copyVideoObject(videoObject);
        int headClipEnd;
        // A head segment exists only when the effect starts after 0; otherwise the frozen part
        // begins at the clip start.
        if (startMs > 0 && startMs < to) {
            int clipStart = videoObject.getClipStart();
            // Example: timeline from 0, clip start 0, refreshPosition() 1, start 2000 and end 4000
            // give a head clip of 0..2000 on timeline 0..2000.
            int clipEnd = (int) (clipStart + startMs * head.refreshPosition());
            head.setClipTime(clipStart, clipEnd);

            int headEnd = Math.min(startMs + timeline, to);
            head.setTimeline(timeline, headEnd);

            list.add(head);
            if (mediaObject != null) {
                mediaObject.addBindedImageObjectInternal(head, startTime2);
            }
            timeline = headEnd;
            headClipEnd = clipEnd;
        } else {
            headClipEnd = videoObject.getClipStart();
            head.release();
        }

        // 定格片段
        VideoObject middle = TimeEffectDispatcher.copyVideoObject(videoObject);
        // Continuing the example: effectDuration 2000 gives frozenTime 1000 and a middle clip of
        // 2000..3000 stretched over timeline 2000..4000, so the scale is 0.5.
        int frozenTime = effectDuration / 2;
        int midEnd = (int) (videoObject.refreshPosition() * frozenTime) + headClipEnd;
        middle.setClipTime(headClipEnd, midEnd);

        int step = Math.min(to, from + endMs);
        middle.setTimeline(timeline, step);
        float scale = (middle.getClipEnd() - middle.getClipStart() + 0f) / (step - timeline);
        middle.setScale3(scale);
        // 定格片段关闭自适应缩放
        middle.setAutoFit(false);

        if (mediaObject != null) {
            mediaObject.addBindedImageObjectInternal(middle, startTime2);
        }

        list.add(middle);

        // 指定位置 -> 结束位置
        int tailStart = midEnd + (int) (frozenTime * videoObject.refreshPosition());
        VideoObject tail = TimeEffectDispatcher.copyVideoObject(videoObject);
        if (endMs < totalDuration) {
            tail.setClipTime(tailStart, videoObject.getClipEnd());
            tail.setTimeline(step, to);
            float en = (tail.getClipEnd() - tail.getClipStart() + 0f) / (tail.getTimelineEnd() - tail.getTimelineStart());
            tail.setScale3(en);
            if (mediaObject != null) {
                mediaObject.addBindedImageObjectInternal(tail, startTime2);
            }
            list.add(tail);
        } else {
            tail.release();
        }

        return list;
    }
}
