/*
 * Builds the filter key-frame lists that each VisualM plays: mask segments, entry and exit
 * animation segments, and, for media on image objects, visual filters gathered by AlvaZaUtils.
 * Each public apply method starts a fresh list, lets applyMask and collectAnimations append to it
 * in a fixed order, and hands the result to the VisualM in one call. applyMask also changes state
 * outside the list: blending on the MediaObject, lock, path and rect on the bound image object,
 * and the mask's gray-media flag, which a later call reads to decide whether to clear.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.animation.AnimationProvider;
import com.alvaza.models.internal.SimpleAnimation;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimationFilterUtils {


    /**
     * Multiplies the x edges by sz.width and the y edges by sz.height on a copy, leaving src
     * unchanged, so left 0.25 with a width of 1280 gives 320. A null src gives null, but sz must
     * be non-null.
     */
    public static RectF scaleRect(RectF src, BaseVirtual.Size sz) {
        if (src != null) {
            RectF ret = new RectF(src);
            ret.left = ret.left * sz.width;
            ret.right = ret.right * sz.width;
            ret.top = ret.top * sz.height;
            ret.bottom = ret.bottom * sz.height;
            return ret;
        }
        return null;
    }

    /**
     * Converts mask key frames into filter segments, where each segment runs from one frame's time
     * to the next frame's time, in milliseconds.
     */
    private static List<VisualM.FilterParams> buildMaskKeyFrames(MaskObject maskObject, float endTime) {
        final List<VisualM.FilterParams> ret = new ArrayList<>();
        final List<MaskObject.KeyFrame> frameList = maskObject.getFrameList();
        // With no key frames the whole mask is one static filter built from the mask's current
        // values.
        if (frameList == null || frameList.size() <= 0) {
            ret.add(maskObject.build());
        } else {
            final int tEnd = MiscUtils.s2ms(endTime);
            // Frames at 0, 1 and 2 s with endTime 3 s give three segments, 0–1000, 1000–2000 and
            // 2000–3000 ms, each built from a frame and its successor.
            for (int i = 0; i < frameList.size(); i++) {
                final MaskObject.KeyFrame cur = frameList.get(i);
                final int t1 = MiscUtils.s2ms(cur.getAtTime());
                // Frames at or after the end time produce no segment.
                if (t1 < tEnd) {
                    MaskObject.KeyFrame next;
                    if (i < frameList.size() - 1) {
                        next = frameList.get(i + 1);
                    } else {
                        // After the last key frame, a frame at endTime is made from the mask's
                        // current values, so the final segment runs from the last frame toward
                        // them.
                        next = new MaskObject.KeyFrame(endTime);
                        next.setAngle(maskObject.getAngle())
                                .setCenter(maskObject.getCenter())
                                .setCornerRadius(maskObject.getCornerRadius())
                                .setDisf(maskObject.getDisf())
                                .setFeather(maskObject.getFeather())
                                .setInvert(maskObject.isInvert())
                                .setSize(maskObject.getSize());
                    }
                    final VisualM.FilterParams fp = cur.build(next);

                    // The last segment is clamped to tEnd, not to the synthetic frame's own time,
                    // so both agree on the end.
                    fp.setRange(t1, i == frameList.size() - 1 ? tEnd : MiscUtils.s2ms(next.getAtTime()));
                    // Every segment is tagged with the mask id in type.
                    fp.type = maskObject.getMaskId();
                    ret.add(fp);

                    // Once a segment reaches endTime exactly, later frames would lie past the end,
                    // so the loop stops.
                    if (next.getAtTime() == endTime)
                        break;
                }
            }

        }
        return ret;
    }

    /**
     * Builds a media's key frames as its visual filters (only when vm is an ImageObject) followed
     * by its mask segments, with no entry or exit animations.
     */
    public static void applyMediaAnimations(MediaObject mo, VisualM vm, int vDuration) {
        final List<VisualM.FilterParams> filters = new ArrayList<>();
        if (vm instanceof ImageObject) {
            AlvaZaUtils.collectVisualFilters(mo, 1f, (ImageObject) vm, filters);
        }
        // Runs even when vm is null; only setKeyFrames is guarded.
        applyMask(filters, mo.getMaskObject(), mo, vDuration, vm);
        if (vm != null) {
            vm.setKeyFrames(filters);
        }
    }

    /**
     * Puts mask segments ahead of the entry and exit animations and refreshes vm through
     * setKeyFramesAndRefresh. vm must be non-null here, unlike in the other two apply methods.
     */
    public static void applyMaskedMedia(MediaObject mo, MaskObject maskObject, float maxEndTime, VisualM vm, int vDuration) {
        final List<VisualM.FilterParams> filters = new ArrayList<>();
        applyMask(filters, maskObject, mo, maxEndTime, vm);
        collectAnimations(filters, mo, vDuration, false);

        vm.setKeyFramesAndRefresh(filters, true);
    }

    /**
     * Visual filters are collected only for a MediaObject whose vm is not a group. Any provider
     * then contributes its entry and exit animations with b2 false, and a null vm just gets
     * nothing set.
     */
    public static void applyObjectAnimations(AnimationProvider<?> mo, VisualM vm, int vDuration) {
        final List<VisualM.FilterParams> filters = new ArrayList<>();

        if (!(vm instanceof MGroup) && mo instanceof MediaObject) {
            // This cast assumes that every non-group vm here is an ImageObject.
            AlvaZaUtils.collectVisualFilters((MediaObject) mo, 1f, (ImageObject) vm, filters);
        }
        collectAnimations(filters, mo, vDuration, false);
        if (vm != null)
            vm.setKeyFrames(filters);
    }

    /**
     * Three exclusive cases: a mask file on disk, a built-in mask id, or clearing a previously set
     * gray media.
     */
    private static void applyMask(List<VisualM.FilterParams> filters, MaskObject maskObject, MediaObject mo, float maxEndTime, VisualM vm) {
        // A null mask changes nothing, so a gray media set by an earlier call is left in place.
        if (maskObject != null) {
            // A file-based mask feeds the bound image object, either with a fixed clip rect in
            // legacy mode or with key-framed filters.
            if (MiscUtils.existsFile(EnhanceVideoEditor.getContext(), maskObject.getMediaPath())) {
                mo.setBlendEnabled(true);
                VisualM imo = mo.getBindedImageObject();
                if (imo != null) {
                    // Marking the mask as gray media is what lets a later call, whose mask has
                    // neither a file nor an id, reach the clearing branch below.
                    maskObject.setGrayMedia(true);
                    imo.setLocked(true);//遮罩设置锁定模式
                    if (maskObject.isLegacyMode()) {
                        imo.setPathAndRect(maskObject.getMediaPath(), 0, 255, maskObject.getClipRectF());
                    } else {
                        // Key-framed mask segments go to the bound image object here and are not
                        // appended to filters.
                        imo.setPathAndFilters(maskObject.getMediaPath(), maskObject.isRepeat(), buildMaskKeyFrames(maskObject, maxEndTime));
                    }
                }
            } else if (maskObject.getMaskId() > 0) {
                // A built-in mask is applied as filters on vm itself, and the bound image object
                // has its path cleared.
                if (vm != null) {
                    vm.setLocked(true);
                }
                //内建遮罩
                mo.setBlendEnabled(true);
                VisualM imo = mo.getBindedImageObject();
                if (imo != null) {
                    maskObject.setGrayMedia(false);
                    imo.setPathAndRect(null, 0, 0, null);
                }
                // Unlike the file case, built-in mask segments join the caller's list and so end
                // up on vm with its other key frames.
                filters.addAll(buildMaskKeyFrames(maskObject, maxEndTime));
            } else if (maskObject.isGrayMedia()) {
                final VisualM imo = mo.getBindedImageObject();

                if (imo != null) {
                    // Resetting the flag means the bound object is cleared once, not on every
                    // rebuild.
                    maskObject.setGrayMedia(false);
                    imo.setPathAndRect(null, 1, 255, null);
                }
            }
        }
    }

    /**
     * Adds an entry animation from time 0 and an exit animation that ends at vDuration. When b2 is
     * true, flag 4 is added; otherwise the flags are set to (1, 15).
     */
    public static void collectAnimations(List<VisualM.FilterParams> ret, AnimationProvider<?> ao, int vDuration, boolean b2) {
        final SimpleAnimation i = ao.getAnimation(1);
        if (i != null && (i.getDuration() >= 0f || i.isKok())) {
            final VisualM.FilterParams fp = new VisualM.FilterParams();

            fp.setRange(0, MiscUtils.s2ms(i.getDuration()));
            // A duration of 0, or isKok, makes the entry animation span the whole clip, so the
            // range set just above is overwritten.
            if (i.isKok() || i.getDuration() == 0f) {
                fp.setRange(0, vDuration);
            } else {
                fp.setRange(0, MiscUtils.s2ms(i.getDuration()));
            }
            fp.type = i.getAnimId();
            if (i.isScreen()) {
                fp.setFlags(2);
            }
            // Entry and exit segments both take their cycle length from the animation's cycle
            // duration, converted to milliseconds.
            fp.setCycle(MiscUtils.s2ms(i.getCycleDuration()));
            if (b2) {
                fp.setFlags(4);
            } else {
                fp.setFlags(1, 15);
            }
            ret.add(fp);
        }

        final SimpleAnimation o = ao.getAnimation(2);
        // The exit animation needs a strictly positive duration. An exit longer than vDuration,
        // such as 6 s against 5000 ms, gives a negative start of -1000.
        if (o != null && o.getDuration() > 0) {
            final VisualM.FilterParams fp = new VisualM.FilterParams();
            fp.setCycle(MiscUtils.s2ms(o.getCycleDuration()));
            // The exit segment ends at vDuration. For example, vDuration 5000 with a 1.5 s
            // animation gives the range 3500–5000.
            fp.setRange(vDuration - MiscUtils.s2ms(o.getDuration()), vDuration);
            fp.type = o.getAnimId();
            if (o.isScreen()) {
                fp.setFlags(2);
            }
            if (b2) {
                fp.setFlags(4);
            } else {
                fp.setFlags(1, 15);
            }
            ret.add(fp);
        }
    }


}
