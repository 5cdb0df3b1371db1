/*
 * Turns an ordered list of filter key frames into consecutive parameter segments covering 0 to the
 * duration in milliseconds. Each key frame is paired with the next frame that is strictly later in
 * time; when none remains, it is paired with a tail frame that holds the original parameters at
 * the duration. A gap before the first frame is filled from the original parameters. With a 4 s
 * duration and frames at 1 s and 2 s, the result is the spans 0–1000 original to first frame,
 * 1000–2000 first to second, and 2000–4000 second frame to original. An empty list gives an empty
 * result.
 */
package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyFrameEffectBuilder {

    public static List<VisualM.FilterParams> buildKeyFrameEffects(
            List<VisualFilterConfigKeyFrame> keyFrames,
            float _duration,
            VisualFilterConfig originalParam) {
        List<VisualM.FilterParams> result = new ArrayList<>();

        int maxDuration = MiscUtils.s2ms(_duration);
        int size = keyFrames.size();
        for (int i = 0; i < size; i++) {
            VisualFilterConfigKeyFrame kf = keyFrames.get(i);
            int atTime = MiscUtils.s2ms(kf.getAtTime());

            // Only the first frame can add the leading segment, and only when it starts after 0.
            if (atTime > 0 && i == 0) {
                VisualFilterConfigKeyFrame configKeyFrame = new VisualFilterConfigKeyFrame(
                        originalParam.getId());
                configKeyFrame.setParam(originalParam);

                VisualM.FilterParams filterParams = configKeyFrame.build(kf);
                filterParams.setRange(0, atTime);
                result.add(filterParams);
            }
            // Frames at or after the duration produce no segment.
            if (atTime < maxDuration) {

                VisualFilterConfigKeyFrame next = null;
                // 取下一帧
                if (i < size - 1) {
                    next = findNextKeyFrame(keyFrames, i + 1, kf.getAtTime());
                }
                if (next == null) {
                    // 末尾，生成一个尾帧
                    next = new VisualFilterConfigKeyFrame(originalParam.getId());
                    next.setParam(originalParam);
                    next.setAtTime(_duration);
                }
                int nextAtTime = MiscUtils.s2ms(next.getAtTime());
                VisualM.FilterParams filterParams = kf.build(next);
                filterParams.setRange(atTime, nextAtTime);
                result.add(filterParams);
            }
        }
        return result;
    }

    /**
     * Returns the first frame from start onward whose time is strictly later than endTime, so
     * frames sharing a time are skipped instead of producing zero-length segments; returns null if
     * none is later.
     */
    private static VisualFilterConfigKeyFrame findNextKeyFrame(
            List<VisualFilterConfigKeyFrame> keyFrames,
            int start,
            float endTime) {
        int size = keyFrames.size();
        for (int i = start; i < size; i++) {
            VisualFilterConfigKeyFrame kf = keyFrames.get(i);
            if (kf.getAtTime() > endTime) {
                return kf;
            }
        }
        return null;
    }
}
