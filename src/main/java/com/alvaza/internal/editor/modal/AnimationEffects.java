/*
 * Stores an animated effect's timing, movement type, start and end rectangles, mask rectangles and
 * clip points, and pushes them into numbered native data slots. Rectangles are held as fractions
 * of the frame, and applyRange turns them into pixels for a given width and height. Those pixel
 * rectangles are packed into slots 14 to 17, and array slots 0 and 1 are rewritten from the clip
 * points. Mask state lives in flag 2 and in the mask object's handle in array slot 2, and both
 * setMaskObject and setMaskEnabled re-run setKeyFrames so the first keyframe's flags follow that
 * state. Parcel writing and reading must keep the same field order.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ByteWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports type 7 and refuses cloning. Every constructor reaches the no-argument one first, so the
 * locked flag is set before any timeline, layer or frame values are written.
 */
public class AnimationEffects extends VisualM implements RangeSettable {

    /**
     * Mask object whose native handle is kept in array slot 2 at index 1; while it is non-null,
     * setKeyFrames marks the first keyframe.
     */
    private VisualM mask;

    private List<VisualM.FilterParams> keyframes;

    /**
     * Start and end rectangles as fractions of the frame: applyRange multiplies left and right by
     * the width and top and bottom by the height.
     */
    private RectF startRect;

    private RectF endRect;

    private RectF maskStart;

    private RectF maskEnd;

    /**
     * Clip points in fractional coordinates, each with a frame number; applyRange writes them in
     * list order into array slots 0 and 1.
     */
    private List<VideoObject.ClipPoint> clipPoints = new ArrayList<>();

    /**
     * Cleared when applyRange sees a different nonzero size than the stored one, and set again
     * from checkReady; it is carried through parceling.
     */
    private boolean ready;

    public AnimationEffects() {
        super();
        setLockedFlag(true, false);
    }

    public AnimationEffects(int start, int end) {
        this(0, start, end);
    }

    public AnimationEffects(int trans, int start, int end) {
        this(trans, 0, start, end);
    }

    /**
     * Layer and track index start at 0, which applyRange treats as unset, so the first applyRange
     * call does not clear ready.
     */
    public AnimationEffects(int trans, int frameIndex, int start, int end) {
        this();
        setTimeline(start, end);
        setLayer(0);
        setTrackIndex(0);
        setCenteredPoint(0, 0);
        setFrameAt(trans, frameIndex);
    }

    public AnimationEffects(int trackIndex, FilterParams params) {
        this(trackIndex, params, 0, 0);
    }

    /**
     * The trackIndex argument only reaches setFilterIndex; the track index field is reset to 0
     * because applyRange later stores the height there.
     */
    public AnimationEffects(int trackIndex, FilterParams params, int start, int end) {
        this();
        setTimeline(start, end);
        setLayer(0);
        setTrackIndex(0);
        setCenteredPoint(0, 0);
        setFilterIndex(trackIndex, params);
    }

    /**
     * 创建特效
     *
     * @param trackIndex
     * @param type
     * @param begTime
     * @param endTime
     */
    public AnimationEffects(int trackIndex, AnimationType2 type, int begTime, int endTime) {
        this(trackIndex, type, begTime, endTime, null, null);
    }

    /**
     * Here trackIndex goes to setPathCount, not setTrackIndex, and the rectangles are copied by
     * setRects.
     */
    public AnimationEffects(int trackIndex, AnimationType2 type, int begTime, int endTime, RectF start, RectF end) {
        this();
        setPathCount(trackIndex);
        setAnimationType(type);
        setRects(start, end);
        setTimeline(begTime, endTime);
        setCenteredPoint(0, 0);
    }

    /**
     * 创建特效。
     *
     * @param type
     * @param begTime
     * @param endTime
     */
    public AnimationEffects(AnimationType2 type, int begTime, int endTime) {
        this(0, type, begTime, endTime, null, null);
    }

    /**
     * 创建特效
     *
     * @param keyframes
     * @param begTime
     * @param endTime
     */
    public AnimationEffects(List<FilterParams> keyframes, int begTime, int endTime) {
        this();
        setTimeline(begTime, endTime);
        setLayer(0);
        setTrackIndex(0);
        setCenteredPoint(0, 0);
        setKeyFrames(keyframes);
    }

    @Override
    public M cloneObject() {
        throw new UnsupportedOperationException("Not support!");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to cloneObject, so callers get UnsupportedOperationException rather than
        // CloneNotSupportedException.
        return cloneObject();
    }

    /**
     * Calls native_removeArrayData on slot 0 (packed clip rectangles) and slot 1 (clip frames) and
     * returns true only when both results are non-negative; applyRange ignores the result.
     */
    private boolean hasArrayData() {
        // both removals always run
        boolean frameRemoved = native_removeArrayData(0) >= 0;
        boolean durationRemoved = native_removeArrayData(1) >= 0;
        return frameRemoved && durationRemoved;
    }

    /**
     * Writes one clip point as a pair: the packed pixel rectangle into array slot 0 and its frame
     * into slot 1, both with index -1.
     */
    private void setArrayRect(Rect rect, int duration) {
        native_setArrayData(0, -1, packRect(rect));
        native_setArrayData(1, -1, duration);
    }

    /**
     * 是否刷新位置
     *
     * @return
     */
    public boolean refreshPosition() {
        // True while flag 2 is set; setMaskEnabled(true) adds it, and setMaskObject with a
        // non-null mask removes it.
        return hasFlag(2L);
    }

    @Override
    public int getPathCount() {
        // With no path count set, the count falls back to the timeline length; for example, a
        // timeline from 1000 to 3000 with count 0 gives 2000.
        int count = super.getPathCount();
        return count == 0 ? getTimelineEnd() - getTimelineStart() : count;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public int applyFilters(int offset, VisualM.FilterParams filters, ByteWriter writer, boolean forceOffset) {
        // With forceOffset the offset is used as given and nothing is written for it; otherwise a
        // negative offset is clamped to 0 and written first. The unclamped offset is returned, so
        // -5 writes 0 but returns -5. A null filter is replaced by default params, so a filter
        // block is always written.
        int applied;
        if (forceOffset) {
            applied = offset;
        } else {
            applied = offset < 0 ? 0 : offset;
            writer.writeInt(applied);
        }
        if (null == filters) {
            filters = new VisualM.FilterParams();
        }
        filters.writeTo(writer);
        applyAdjustments(applied, filters, writer);
        return offset;
    }

    public void setFrameAt(int trans, int frameIndex) {
        // Wraps the frame index in a new FilterParams and stores it under the trans index.
        setFilterIndex(trans, new VisualM.FilterParams(frameIndex));
    }

    @Override
    public void applyRange(int width, int height, EnhanceVideoEditor vme) {
        // Converts each fractional rectangle to pixels for the given size and writes slot 14
        // (start), 15 (end), 16 (mask start) and 17 (mask end), with 0 for any rectangle that is
        // unset.
        synchronized (this) {
            synchronized (this) {
                // A stored layer or track index of 0 counts as unset, so only a real size change
                // forces checkReady again. For example, 1280x720 followed by 1920x1080 clears
                // ready, while the first call from 0x0 does not.
                if ((width != getLayer() && getLayer() != 0) || (height != getTrackIndex() && getTrackIndex() != 0)) {
                    ready = false;
                }
                // Width and height are kept in the layer and track index fields, which is what the
                // size check above compares against on the next call.
                setLayer(width);
                setTrackIndex(height);
                if (startRect != null) {
                    // Example: left 0.25 at width 1280 gives 320. An empty result, such as
                    // all-zero fractions, falls back to the full frame 0,0,width,height.
                    final Rect rect = new Rect(
                            Math.round(startRect.left * width),
                            Math.round(startRect.top * height),
                            Math.round(startRect.right * width),
                            Math.round(startRect.bottom * height));
                    if (rect.isEmpty()) {
                        rect.set(0, 0, width, height);
                    }
                    long r = packRect(rect);
                    native_setData(14, r);
                } else {
                    native_setData(14, 0);
                }
                if (endRect != null) {
                    final Rect rect = new Rect(
                            Math.round(endRect.left * width),
                            Math.round(endRect.top * height),
                            Math.round(endRect.right * width),
                            Math.round(endRect.bottom * height));
                    if (rect.isEmpty()) {
                        rect.set(0, 0, width, height);
                    }
                    long r = packRect(rect);
                    native_setData(15, r);
                } else {
                    native_setData(15, 0);
                }
                if (maskStart != null) {
                    final Rect rect = new Rect(
                            Math.round(maskStart.left * width),
                            Math.round(maskStart.top * height),
                            Math.round(maskStart.right * width),
                            Math.round(maskStart.bottom * height));
                    if (rect.isEmpty()) {
                        rect.set(0, 0, width, height);
                    }
                    long r = packRect(rect);
                    native_setData(16, r);
                } else {
                    native_setData(16, 0);
                }
                if (maskEnd != null) {
                    final Rect rect = new Rect(
                            Math.round(maskEnd.left * width),
                            Math.round(maskEnd.top * height),
                            Math.round(maskEnd.right * width),
                            Math.round(maskEnd.bottom * height));
                    if (rect.isEmpty()) {
                        rect.set(0, 0, width, height);
                    }
                    long r = packRect(rect);
                    native_setData(17, r);
                } else {
                    native_setData(17, 0);
                }
                // Runs the removal on array slots 0 and 1 before the loop writes them again from
                // clipPoints.
                hasArrayData();
                for (int i = 0; i < clipPoints.size(); i++) {
                    // Unlike the four rectangles above, an empty clip rectangle is not widened to
                    // the full frame.
                    final Rect rect = new Rect();
                    RectF cR = clipPoints.get(i).rect;
                    rect.set(Math.round(cR.left * width), Math.round(cR.top * height), Math.round(cR.right * width),
                            Math.round(cR.bottom * height));
                    setArrayRect(rect, clipPoints.get(i).frame);
                }
                // Consulted only while not ready; in this class checkReady returns true.
                if (!ready) {
                    ready = checkReady(vme);
                }
            }
        }
    }

    public void addClipPoint(RectF rect, int frame) {
        // The fractional rectangle is stored as given and reaches native data only at the next
        // applyRange.
        clipPoints.add(new VideoObject.ClipPoint(rect, frame));
    }

    @Override
    public void setRects(RectF start, RectF end) {
        // Copies both rectangles, so later edits to the caller's objects do not change them; they
        // are converted at the next applyRange.
        startRect = new RectF(start);
        endRect = new RectF(end);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Reads in the exact order writeToParcel writes. Each rectangle follows a presence byte,
        // and an absent one keeps its current value.
        ready = in.readByte() == 1;
        if (in.readByte() == 1) {
            startRect = in.readParcelable(AnimationEffects.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            endRect = in.readParcelable(AnimationEffects.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            maskStart = in.readParcelable(AnimationEffects.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            maskEnd = in.readParcelable(AnimationEffects.class.getClassLoader());
        }
        Parcelable[] array = in.readParcelableArray(AnimationEffects.class.getClassLoader());
        // A null array leaves an empty clip point list.
        clipPoints = new ArrayList<>();
        for (int i = 0; array != null && i < array.length; i++) {
            clipPoints.add((VideoObject.ClipPoint) array[i]);
        }
    }

    public boolean checkReady(EnhanceVideoEditor vme) {
        return true;
    }

    /**
     * 设置特效移动的类型
     *
     * @param type
     */
    @Override
    public void setAnimationType(AnimationType2 type) {
        // Interpolation defaults to LINER.
        setAnimationSource(type, Interpolation.LINER);
    }

    /**
     * 设置插值类型
     *
     * @param type
     * @param source
     */
    @Override
    public void setAnimationSource(AnimationType2 type, Interpolation source) {
        // Packs the type ordinal into the low bits and the interpolation ordinal into bits 32 to
        // 47 of slot 13. For example, type ordinal 3 with interpolation ordinal 1 gives
        // 0x100000003.
        long e = type.ordinal();
        int index = source.ordinal();
        native_setData(13, ((((long) index) << 32) & 0xffff00000000L) | e);
    }

    @Override
    public VisualM.AnimationType2 getAnimationTypeValue() {
        // Keeps only the low 16 bits of the integer read from slot 13, so the interpolation part
        // is dropped before valueOf maps the type back.
        int e = native_getInteger(13) & 0xffff;
        return VisualM.AnimationType2.valueOf(e);
    }

    public void setMaskObject(VisualM val) {
        mask = val;
        // Writes the mask's native handle into array slot 2 at index 1, or 0 when the mask is
        // cleared; release zeroes the same slot.
        native_setArrayData(2, 1, null == val ? 0L : val.m_lNativeHandle);
        if (null != mask) {
            setMaskEnabled(false);
        }
        // Re-applied so the first keyframe picks up the mask state; skipped while no keyframes
        // are set.
        if (null != keyframes) {
            setKeyFrames(keyframes);
        }
    }

    @Override
    public void setKeyFrames(List<FilterParams> frames) {
        // The list is kept by reference so setMaskObject and setMaskEnabled can re-run this
        // method. When a mask is set or flag 2 is on, the first non-null keyframe gets setFlags(1,
        // 15) before the base class stores the list. A null list fails at size().
        keyframes = frames;
        if (frames.size() > 0 && frames.get(0) != null) {
            if (null != mask || refreshPosition()) {
                frames.get(0).setFlags(1, 15);
            }
        }
        super.setKeyFrames(frames);
    }

    public AnimationEffects setMaskRect(RectF rect, RectF rect2) {
        // Copies both rectangles; they are written to slots 16 and 17 at the next applyRange, and
        // the method returns this for chaining.
        maskStart = new RectF(rect);
        maskEnd = new RectF(rect2);
        return this;
    }

    /**
     * 设置或清除遮罩标志，并重新应用关键帧
     *
     * @param val
     */
    public void setMaskEnabled(boolean val) {
        if (val) {
            addFlags(2L);
        } else {
            removeFlags(2L);
        }
        if (null != keyframes) {
            setKeyFrames(keyframes);
        }
    }

    @Override
    public void release() {
        // Drops the mask reference and zeroes its handle slot before the base release runs.
        mask = null;
        native_setArrayData(2, 1, 0L);
        super.release();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match readFromParcel: ready, then a presence byte and rectangle for start,
        // end, mask start and mask end, then the clip point array. The mask, buildinIndex and fade
        // times are not written by this method.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (ready ? 1 : 0));
        dest.writeByte((byte) (startRect != null ? 1 : 0));
        if (startRect != null) {
            dest.writeParcelable(startRect, flags);
        }
        dest.writeByte((byte) (endRect != null ? 1 : 0));
        if (endRect != null) {
            dest.writeParcelable(endRect, flags);
        }
        dest.writeByte((byte) (maskStart != null ? 1 : 0));
        if (maskStart != null) {
            dest.writeParcelable(maskStart, flags);
        }
        dest.writeByte((byte) (maskEnd == null ? 0 : 1));
        if (maskEnd != null) {
            dest.writeParcelable(maskEnd, flags);
        }
        VideoObject.ClipPoint[] array = new VideoObject.ClipPoint[clipPoints.size()];
        clipPoints.toArray(array);
        dest.writeParcelableArray(array, flags);
    }

    public static final Parcelable.Creator<AnimationEffects> CREATOR = new Parcelable.Creator<AnimationEffects>() {
        @Override
        public AnimationEffects createFromParcel(Parcel in) {
            // Uses the no-argument constructor, so the locked flag is set before the parcel is
            // read.
            AnimationEffects obj = new AnimationEffects();
            obj.readFromParcel(in);
            return obj;
        }

        @Override
        public AnimationEffects[] newArray(int size) {
            return new AnimationEffects[size];
        }
    };


    /**
     * Held only on the Java side; each setter marks change key 2 on notifier.
     */
    private int buildinIndex;
    private int fadeInTime;
    private int fadeOutTime;

    /** Index of the built-in theme animation this effect plays. */
    public void setBuildinIndex(int index) {
        buildinIndex = index;
        notifier.addKey(2L);
    }

    /** Fade in at the start and fade out at the end of the effect, in ms. */
    public void setFadeTimes(int fadeIn, int fadeOut) {
        fadeInTime = fadeIn;
        fadeOutTime = fadeOut;
        notifier.addKey(2L);
    }
}
