/*
 * Models a transition between two visual clips on the editor timeline. It keeps private copies of
 * the outgoing and incoming clips, plus optional groups. applyRange moves it to a layer and track,
 * trims both copies with adjustLengths, lets the subclass's updateEditor push the result, and
 * passes the copies' native handles down. The linked flag, set from updateEditor's result, decides
 * whether duration and path count follow the outgoing copy or the stored duration.
 */
package com.alvaza.internal.editor.modal;

import android.os.Parcel;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.Logger;

public abstract class TransitionClip extends M implements RangeSettable {
    /**
     * Stored length: adjustLengths uses all of it when length is adjustable, otherwise half.
     */
    public int duration = 0;
    private MGroup fromGroup, toGroup;
    private VisualM fromVisual, toVisual;
    private boolean linked;

    public TransitionClip() {
    }

    public TransitionClip(MGroup fromGroup, MGroup toGroup) {
        this.fromGroup = fromGroup;
        this.toGroup = toGroup;
        // Group-based transitions start with length adjustment off.
        setLengthAdjustable(false);
    }

    // Prefers the group, then the editor's object with the same id, then the local copy
    private VisualM resolveFrom(boolean creating, EnhanceVideoEditor editor) {
        // Outside creation mode the local copy is returned as is, and getFromClip passes a null
        // editor, so it never does the id lookup.
        if (creating && null != fromGroup) {
            return fromGroup;
        }
        if (creating && fromVisual != null && null != editor) {
            VisualM vo = (VisualM) editor.findMedia(fromVisual.getId());
            if (vo != null) {
                return vo;
            }
        }
        return fromVisual;
    }

    private VisualM resolveTo(boolean creating, EnhanceVideoEditor editor) {
        if (creating && null != toGroup) {
            return toGroup;
        }
        if (creating && toVisual != null && null != editor) {
            VisualM vo = (VisualM) editor.findMedia(toVisual.getId());
            if (vo != null) {
                return vo;
            }
        }
        return toVisual;
    }

    private boolean updateClips(EnhanceVideoEditor editor) {
        adjustLengths(editor);
        return updateEditor(editor);
    }

    @Override
    public int getDuration() {
        if (fromVisual != null && linked) {
            return fromVisual.getDuration();
        }
        return duration;
    }

    @Override
    public synchronized void applyRange(final int layer, final int trackIndex, final EnhanceVideoEditor editor) {
        synchronized (this) {
            // Moving off a non-zero layer or track unlinks first, so getDuration and getPathCount
            // report the stored duration while updateClips runs.
            if ((layer != getLayer() && getLayer() != 0) ||
                    trackIndex != getTrackIndex() && getTrackIndex() != 0) {
                linked = false;
            }
            setLayer(layer);
            setTrackIndex(trackIndex);

            linked = updateClips(editor);

            // Array slot 2 gets the outgoing handle at index 0 and the incoming one at index 1, or
            // 0 when a copy is missing.
            native_setArrayData(2, 0, null == fromVisual ? 0 : fromVisual.m_lNativeHandle);
            native_setArrayData(2, 1, null == toVisual ? 0 : toVisual.m_lNativeHandle);
        }
    }

    @Override
    public void readFromParcel(final Parcel in) {
        // Field order must mirror writeToParcel: linked byte, duration, then a presence byte
        // before each clip.
        super.readFromParcel(in);
        linked = in.readByte() == 1;
        duration = in.readInt();
        if (in.readByte() == 1) {
            fromVisual = in.readParcelable(VisualM.class.getClassLoader());
        }
        if (in.readByte() == 1) {
            toVisual = in.readParcelable(VisualM.class.getClassLoader());
        }
    }

    // Trims the clip ends around the transition, keeping at least 5 on each side
    public void adjustLengths(EnhanceVideoEditor editor) {
        // Example: duration 30 without the adjustable flag gives 15.
        final int ehTimes = isLengthAdjustable() ? duration : duration / 2;
        // The editor must be non-null once either copy is set, since findMedia is called on it.
        // Outgoing side: with a real duration of 100, a neighbouring transition of 20 and ehTimes
        // 15, min(75,15)=15 and the copy keeps its last 15 units; with a real duration of 22 the
        // inner value is -3 and max lifts it to 5.
        if (fromVisual != null) {
            VisualM vo = resolveFrom(true, editor);
            TransitionClip tc = (TransitionClip) editor.findMedia(vo.getTransformType());
            final int dur = null != tc ? tc.getDuration() : 0;
            final int end = fromVisual.getClipEnd();
            fromVisual.setClipTime(end -
                            Math.max(5, Math.min(vo.getDuration(true) - 5 - dur, ehTimes)),
                    end);
        }

        // Incoming side: the neighbour's length is replaced by half the real duration when it plus
        // ehTimes plus 5 exceeds the clip's duration. With 100, 20 and 15, 40 is not above 100, so
        // dur is 20 and min(max(5,75),15) keeps the first 15 units; with both durations 30, dur
        // becomes 15 and the result is 10. The cap by ehTimes applies last, so the length falls
        // below 5 whenever ehTimes does.
        if (toVisual != null) {
            VisualM vo = resolveTo(true, editor);
            TransitionClip tc = (TransitionClip) editor.findMedia(vo.getStartTime());
            final int dur = null != tc ? (tc.getDuration() + ehTimes + 5 > vo.
                                            getDuration() ?
                                            vo.getDuration(true) / 2 : tc.getDuration()) :
                    0;
            final int start = toVisual.getClipStart();
            toVisual.setClipTime(start, start +
                    Math.min(Math.max(5, vo.getDuration(true) - 5 - dur), ehTimes));
        }
        // When the trimmed copies still differ, the longer one is cut to the shorter length.
        if (fromVisual != null && toVisual != null &&
                fromVisual.getDuration() != toVisual.getDuration()) {
            int dur = Math.min(fromVisual.getDuration(), toVisual.getDuration());
            if (fromVisual.getDuration() != dur) {
                final int end = fromVisual.getClipEnd();
                int start;
                if (fromVisual instanceof VideoObject) {
                    // For a video copy the kept span is dur times refreshPosition(): with dur 10
                    // and a factor of 2, the start moves 20 back from the end.
                    final float p = ((VideoObject) fromVisual).refreshPosition();
                    start = end - (int) (dur * p);
                } else {
                    start = end - dur;
                }
                fromVisual.setClipTime(start, end);
            }
            if (toVisual.getDuration() != dur) {
                final int start = toVisual.getClipStart();
                if (toVisual instanceof VideoObject) {
                    final float p = ((VideoObject) toVisual).refreshPosition();
                    // The compound assignment truncates the product to int, and dur is scaled only
                    // after the outgoing side has used it.
                    dur *= p;
                }
                toVisual.setClipTime(start, start + dur);
            }
        }
    }

    public void setClips(VisualM from, VisualM to) {
        // Stores copies, then gives them the originals' ids so resolveFrom and resolveTo can find
        // the live clips through findMedia; both arguments must be non-null.
        fromVisual = from instanceof VideoObject ?
                new VideoObject((VideoObject) from) : (VisualM) from.cloneObject();
        fromVisual.setId(from.getId());

        toVisual = to instanceof VideoObject ?
                new VideoObject((VideoObject) to) : (VisualM) to.cloneObject();
        toVisual.setId(to.getId());
    }

    public void bindClips(VisualM fromVisual, VisualM toVisual) {
        // Works on the arguments, which shadow the stored copies, not on the copies themselves.
        fromVisual.setMatrixParam(this);
        toVisual.setCropTransform(this);
    }

    public abstract boolean updateEditor(EnhanceVideoEditor editor);

    public VisualM getFromClip(boolean realtime) {
        return resolveFrom(realtime, null);
    }

    @Override
    public boolean setTimeline(int in, int out) {
        // Timing comes from setMinDuration and applyRange, so direct timeline and clip ranges are
        // refused with false.
        Logger.logInfoIfEnabled("AlvaZa(T)", "Not support call setTimelineRange");
        return false;
    }

    @Override
    public M cloneObject() {
        // Because cloneObject always throws, clone() surfaces a RuntimeException rather than
        // CloneNotSupportedException.
        throw new RuntimeException("Unsupport!");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneObject();
    }

    @Override
    public int getPathCount() {
        if (fromVisual != null && linked) {
            return fromVisual.getDuration();
        }
        return duration;
    }

    public VisualM getToClip(boolean realtime) {
        return resolveTo(realtime, null);
    }

    public void setLengthAdjustable(boolean lengthAdjustable) {
        if (lengthAdjustable) {
            addFlags(1L);
        } else {
            removeFlags(1L);
        }
    }

    @Override
    public boolean setClipTime(int in, int out) {
        Logger.logInfoIfEnabled("AlvaZa(T)", "Not support call setTimeRange");
        return false;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (null != fromVisual) {
            fromVisual.finalize();
            fromVisual = null;
        }
        if (null != toVisual) {
            toVisual.finalize();
            toVisual = null;
        }
    }

    @Override
    public void setPathCount(int count) {
        super.setPathCount(count);
    }

    public void setMinDuration(int duration) {
        // Lengths below 15 are raised: 10 stores 15.
        this.duration = Math.max(duration, 15);
        setPathCount(duration);
    }

    @Override
    public void release() {
        super.release();
        // The copies made in setClips belong to this object, so release frees them after the
        // parent and clears the references.
        if (null != fromVisual) {
            fromVisual.release();
            fromVisual = null;
        }
        if (null != toVisual) {
            toVisual.release();
            toVisual = null;
        }
    }

    public VisualM getFrom() {
        return getFromClip(false);
    }

    public VisualM getTo() {
        return getToClip(false);
    }

    public MGroup getToGroup() {
        return toGroup;
    }

    public boolean isLengthAdjustable() {
        return hasFlag(1L);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (linked ? 1 : 0));
        dest.writeInt(duration);
        if (fromVisual != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(fromVisual, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        if (toVisual != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(toVisual, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }
}
