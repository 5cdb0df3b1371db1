/*
 * Models one animation layer: name, reference id, duration, edit type, media path and object,
 * aspect ratio and a list of timelines. Each timeline stores its start and end as fractions
 * clamped to 0..1 and scales them by its own duration. The layer's start and end times take the
 * smallest normalized start and largest normalized end over all timelines and scale them by the
 * layer's duration instead. Layers order by the start time of their earliest timeline, which
 * AEFragmentInfoImpl.setLayers uses to sort them.
 */
package com.alvaza.models.internal;

import android.graphics.RectF;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AEFragmentInfo.LayerCallBack;
import com.alvaza.models.AEFragmentInfo.LayerInfo;
import com.alvaza.models.AEFragmentInfo.LayerType;
import com.alvaza.models.AEFragmentInfo.TimeLine;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LayerInfoImpl implements LayerInfo, Comparable<LayerInfoImpl> {
    /**
     * Orders timelines by absolute start time; used only by getSortedTimeLines.
     */
    private static final Comparator<TimeLine> startTimeComparator = new Comparator<TimeLine>() {

        @Override
        public int compare(TimeLine o1, TimeLine o2) {
            return Float.compare(o1.getStartTime(), o2.getStartTime());
        }
    };
    private LayerCallBack callBack;
    private String name;
    private String refId;
    private float duration;// 图层持续时间长度
    private LayerType layerType = LayerType.UNKNOWN;
    private String path;
    private MediaObject mediaObject;
    /**
     * 时间轴信息列表
     **/
    private List<TimeLine> timeLine;
    /**
     * 图片图层的宽高比
     **/
    private float aspectRatio = 1.0f;

    /**
     * Copies the media object through its own copy and gives the new layer a fresh timeline list
     * holding the same timeline objects. The callback is not carried over, so the copy starts with
     * none.
     */
    private LayerInfoImpl(LayerInfoImpl source) {
        this.name = source.name;
        this.refId = source.refId;
        this.duration = source.duration;
        this.layerType = source.layerType;
        this.path = source.path;
        if (source.mediaObject != null) {
            this.mediaObject = source.mediaObject.copy();
        }
        this.timeLine = new ArrayList<>();
        if (source.timeLine != null) {
            this.timeLine.addAll(source.timeLine);
        }

        this.aspectRatio = source.aspectRatio;
    }

    public LayerInfoImpl(String name, String refId, float duration) {
        this.name = name;
        this.refId = refId;
        this.duration = duration;
        this.timeLine = new ArrayList<>();
    }

    @Override
    public AEFragmentInfo.LayerInfo setLayerType(LayerType type) {
        layerType = type;
        return this;
    }

    @Override
    public float getAspectRatio() {
        return this.aspectRatio;
    }

    /**
     * Width over height of the given rectangle, so 400x200 gives 2.0. Null resets the ratio to
     * 1.0, and a zero-height rectangle gives infinity.
     */
    public void setAspectRatio(RectF rectF) {
        if (rectF != null) {
            aspectRatio = rectF.width() / rectF.height();
        } else {
            aspectRatio = 1.0f;
        }
    }

    @Override
    public float getEndTime() {
        // Take timelines (0.1, 0.3) and (0.2, 0.5) with a layer duration of 10: the end time is
        // 0.5 × 10 = 5.0 and the start time is 0.1 × 10 = 1.0.
        return getNormalizedEndTime() * duration;
    }

    public List<TimeLine> getSortedTimeLines() {
        // Sorts a copy, leaving the stored list in insertion order.
        final List<TimeLine> listTimeLine = new ArrayList<>(timeLine);
        Collections.sort(listTimeLine, startTimeComparator);
        return listTimeLine;
    }

    @Override
    public LayerType getLayerType() {
        return layerType;
    }

    @Override
    public MediaObject getMediaObject() {
        return mediaObject;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getRefId() {
        return refId;
    }

    @Override
    public float getStartTime() {
        return getNormalizedStartTime() * duration;
    }

    @Override
    public List<TimeLine> getTimeLine() {
        // Returns the live list, so changes callers make to it affect this layer.
        return timeLine;
    }

    @Override
    public void setCallBack(LayerCallBack callBack) {
        this.callBack = callBack;
    }

    public LayerCallBack getCallBack() {
        return callBack;
    }

    @Override
    public void setMediaObject(MediaObject clip) {
        this.mediaObject = clip;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    public void addTimeLine(TimeLine time) {
        timeLine.add(time);
    }

    @Override
    public int compareTo(LayerInfoImpl another) {
        // When either side has no timeline the layers compare equal, so such layers keep their
        // relative order in a stable sort.
        TimeLine startTimeLine = getFirstTimeLine();
        TimeLine anotherLine = another.getFirstTimeLine();
        if (startTimeLine == null || anotherLine == null) {
            return 0;
        }
        // Each start time is that timeline's own duration times its normalized start.
        if (startTimeLine.getStartTime() < anotherLine.getStartTime()) {
            return -1;
        } else if (startTimeLine.getStartTime() == anotherLine.getStartTime()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Largest normalized end over all timelines, or 0 when there are none. Every entry must be a
     * TimelineImpl or the cast throws ClassCastException.
     */
    public float getNormalizedEndTime() {
        float end = 0.0f;
        for (TimeLine item : getTimeLine()) {
            TimelineImpl timeLine = (TimelineImpl) item;
            if (timeLine.getNormalizedEnd() > end)
                end = timeLine.getNormalizedEnd();
        }
        return end;
    }

    public float getNormalizedStartTime() {
        // Starting at 1 means an empty timeline list yields 1, and getStartTime then equals the
        // layer duration.
        float start = 1f;
        for (TimeLine item : getTimeLine()) {
            TimelineImpl timeLine = (TimelineImpl) item;
            if (timeLine.getNormalizedStart() < start)
                start = timeLine.getNormalizedStart();
        }
        return start;
    }

    /**
     * The earliest start wins and ties go to the earlier end, so of (2,5) and (2,3) it picks
     * (2,3). On a full tie the earlier entry in the list stays. Returns null for an empty list.
     */
    public TimeLine getFirstTimeLine() {
        TimeLine start = null;
        if (timeLine != null && timeLine.size() > 0) {
            start = timeLine.get(0);
            final int count = timeLine.size();
            for (int i = 1; i < count; i++) {
                TimeLine item = timeLine.get(i);
                if (item.getStartTime() < start.getStartTime()) {
                    start = item;
                } else if (item.getStartTime() == start.getStartTime()
                        && item.getEndTime() < start.getEndTime()) {
                    start = item;
                }
            }
        }
        return start;
    }

    /**
     * Checks every ordered pair with strict bounds, so touching spans such as [0,2] and [2,4] do
     * not overlap while [0,3] and [2,4] do. Pairs that are equal under TimelineImpl.equals are
     * skipped, so two identical spans are not counted.
     */
    public boolean hasOverlap() {
        boolean hasOverlap = false;
        for (TimeLine timeLine1 : timeLine) {
            for (TimeLine timeLine2 : timeLine) {
                if (!timeLine2.equals(timeLine1)) {
                    if (timeLine1.getStartTime() < timeLine2.getEndTime()
                            && timeLine1.getEndTime() > timeLine2.getStartTime()) {
                        hasOverlap = true;
                        break;
                    }
                }
            }
            if (hasOverlap)
                break;
        }
        return hasOverlap;
    }

    @Override
    public LayerInfoImpl copy() {
        return new LayerInfoImpl(this);
    }

    @Override
    public String toString() {
        return "LayerInfoImpl{" +
                "hash='" + hashCode() + '\'' +
                ", name='" + name + '\'' +
                ", refId='" + refId + '\'' +
                ", mDuration=" + duration +
                ", path='" + path + '\'' +
                ", mLayerType=" + layerType +
                ", mMediaObject=" + mediaObject +
                ", mAspectRatio=" + aspectRatio +
                " ," +
                "line=" + getStartTime() +
                " <>" + getEndTime() +
                '}';
    }

    public static class TimelineImpl implements TimeLine {
        private float duration;
        private float normalizedStart;
        private float normalizedEnd;

        public TimelineImpl(float normalizedStart, float normalizedEnd, float duration) {
            // Clamps to 0..1, so -0.2 becomes 0 and 1.5 becomes 1; the duration is stored as
            // given.
            this.normalizedStart = Math.min(1.0f, Math.max(0.0f, normalizedStart));
            this.normalizedEnd = Math.min(1.0f, Math.max(0.0f, normalizedEnd));
            this.duration = duration;
        }

        public float getNormalizedEnd() {
            return normalizedEnd;
        }

        public float getNormalizedStart() {
            return normalizedStart;
        }

        @Override
        public float getEndTime() {
            return duration * normalizedEnd;
        }

        @Override
        public float getStartTime() {
            return duration * normalizedStart;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (o instanceof TimeLine) {
                TimeLine that = (TimeLine) o;
                // Compares the computed start and end times within 0.0001, against any TimeLine
                // and not only TimelineImpl.
                return approxEquals(getStartTime(), that.getStartTime()) && approxEquals(getEndTime(), that.getEndTime());
            }
            // Object.equals compares identity, which was already ruled out above, so this returns
            // false.
            return super.equals(o);
        }

        public boolean approxEquals(float v1, float v2) {
            return Math.abs(v1 - v2) < 0.0001;
        }

        @Override
        public String toString() {
            return "Timeline{" +
                    "start:" + normalizedStart +
                    "end:" + normalizedEnd +
                    '}';
        }
    }
}
