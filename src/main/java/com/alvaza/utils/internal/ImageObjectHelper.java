/*
 * Builds and configures engine ImageObject, VideoObject and MGroup instances from a MediaObject.
 * prepareImageObject creates the object and sets its speed, trim and blend. setupImage and
 * setupGroupImage apply the trim and timeline, then setupAnimatedObject computes the clip result
 * and turns the media's animation keyframes into engine keyframes. copyImageState clones display
 * and timing state from one ImageObject onto another.
 */
package com.alvaza.utils.internal;

import android.graphics.PointF;
import android.graphics.Rect;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.Quad;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.result.MediaResult;
import com.alvaza.utils.internal.result.RectResult;

import java.util.ArrayList;
import java.util.List;

public class ImageObjectHelper {

    /**
     * The copy keeps keyframe quads from sharing PointF instances with the AnimationObject.
     */
    private static PointF copyPoint(PointF point) {
        return new PointF(point.x, point.y);
    }

    /**
     * Clip and output rects are written to the internal object only when newMode is false. The
     * duration is always set before createMediaImage. Speed goes to VideoObject speed settings, or
     * to setScale3 for other images.
     */
    public static ImageObject prepareImageObject(boolean newMode, MediaObject mo, Rect clipRect, Rect outputRect, int vDuration, boolean needAnimations) {
        if (!newMode) {
            mo.getInternalObj().setClipRect(clipRect);
            mo.getInternalObj().setOutputRect(outputRect);
        }
        mo.getInternalObj().setDuration(vDuration);
        final ImageObject im = mo.getInternalObj().createMediaImage();
        im.setAnimationType(VisualM.AnimationType2.STATIC);
        if (im instanceof VideoObject) {
            ((VideoObject) im).setFrozen(mo.isForceSWDecoder());
            ((VideoObject) im).setSpeedAndPitch(mo.getSpeed(), mo.getSpeedHoldPitch());
            ((VideoObject) im).setSpeedCurve(mo.getSpeedCurvePoints());
            // Trim times are in seconds and converted to ms; the trim is skipped unless start <
            // end.
            if (mo.getTrimStart() < mo.getTrimEnd()) {
                im.setClipTime(MiscUtils.s2ms(mo.getTrimStart()), MiscUtils.s2ms(mo.getTrimEnd()));
            }
        } else {
            im.setScale3(mo.getSpeed());
        }
        if (needAnimations) {
            AlvaZaUtils.applyAlphaBlend(mo, im);
        }
        // os is the clip aspect ratio, 1 when there is no clip. For example, a 1920x1080 clip
        // gives 1.777.
        float os = 1f;
        if (clipRect != null && !clipRect.isEmpty()) {
            os = clipRect.width() / (clipRect.height() + 0f);
        }
        mo.bindImageObjectInternal(im, os);
        im.setReverse(true);
        im.setLayer2(0);
        return im;
    }

    /**
     * Converts seconds to ms, copies the four corners into a Quad and stores the alpha as
     * transparency flags.
     */
    private static VisualM.KeyFrame toKeyFrame(AnimationObject animationObject) {
        final VisualM.KeyFrame keyFrame = new VisualM.KeyFrame(
                MiscUtils.s2ms(animationObject.getAtTime()),
                new Quad(
                        copyPoint(animationObject.getLt()),
                        copyPoint(animationObject.getRt()),
                        copyPoint(animationObject.getLb()),
                        copyPoint(animationObject.getRb())));
        keyFrame.setFlags(AlvaZaUtils.alphaToTransparency(animationObject.getAlpha()));
        return keyFrame;
    }

    /**
     * Rect-based variant: the rect position is scaled against the output size, and the rotation is
     * kept.
     */
    private static VisualM.KeyFrame toRectKeyFrame(
            AnimationObject animationObject, BaseVirtual.Size outSize) {
        final VisualM.KeyFrame keyFrame = new VisualM.KeyFrame(
                MiscUtils.s2ms(animationObject.getAtTime()),
                AnimationFilterUtils.scaleRect(animationObject.getRectPosition(), outSize),
                animationObject.getRotate());
        keyFrame.setFlags(AlvaZaUtils.alphaToTransparency(animationObject.getAlpha()));
        return keyFrame;
    }

    /**
     * Resets previous keyframes and quad and locks the object before rebuilding. Only the first
     * AnimationGroup is used. The first keyframe's isShowByRectF chooses between rect and quad
     * keyframes for the whole list. Only an MGroup receives the built keyframes.
     */
    private static MediaResult prepareAnimations(MediaObject mo, Rect outDisplayRect, VisualM vm) {
        final List<AnimationGroup> agl = mo.getAnimGroupList();
        final boolean hasAnims = agl != null && agl.size() > 0;
        final MediaResult computeResult = new MediaResult(hasAnims);
        mo.getInternalObj().setHasAnimations(hasAnims);
        final boolean isGroup = vm instanceof MGroup;
        if (isGroup)
            ((MGroup) vm).setKeyFrames4(null);
        vm.clearQuad();
        vm.setLocked(true);
        if (hasAnims) {
            final AnimationGroup ag = agl.get(0);
            final List<AnimationObject> kfl = ag.getAnimationObjectList();
            final int kfc = kfl.size();
            float tDuration;
            // The duration is the timeline window when it is valid, otherwise the group's line
            // duration, otherwise the media duration.
            if (mo.getTimelineFrom() >= 0 && mo.getTimelineTo() > mo.getTimelineFrom()) {
                tDuration = mo.getTimelineTo() - mo.getTimelineFrom();
            } else {
                tDuration = ag.getLineDuration();
                if (tDuration == 0) {
                    tDuration = mo.getDuration();
                }
            }
            final List<VisualM.KeyFrame> keyFrames = new ArrayList<>();
            if (kfl.get(0).isShowByRectF()) {
                final BaseVirtual.Size outSize = new BaseVirtual.Size(outDisplayRect.width(),
                        outDisplayRect.height());
                for (int j = 0; j < kfc; j++) {
                    final AnimationObject kf = kfl.get(j);
                    // The loop stops at the first keyframe outside [0, tDuration], so keyframes
                    // must be in time order. For example, with tDuration 5 and times 0, 2, 6, 3,
                    // only 0 and 2 are kept.
                    if (kf.getAtTime() < 0 || kf.getAtTime() > tDuration) {
                        break;
                    }
                    keyFrames.add(
                            toRectKeyFrame(kf, outSize));
                }
            } else {
                for (int j = 0; j < kfc; j++) {
                    final AnimationObject kf = kfl.get(j);
                    if (kf.getAtTime() < 0 || kf.getAtTime() > tDuration) {
                        break;
                    }
                    keyFrames.add(
                            toKeyFrame(kf));
                }
            }
            if (isGroup) {
                ((MGroup) vm).setKeyFrames4(keyFrames);
            }

        }
        return computeResult;
    }

    /**
     * The image itself receives both the trim and the animation keyframes.
     */
    public static MediaResult setupImage(MediaObject mediaObj, ImageObject im, Rect cx, Rect outputRect) {

        applyTrim(mediaObj, im);
        return setupAnimatedObject(false, mediaObj, im, outputRect, cx, im);
    }

    /**
     * The trim goes to the inner image, while the keyframes go to the group.
     */
    public static MediaResult setupGroupImage(MediaObject mediaObj, MGroup ig, ImageObject im, Rect cx, Rect outputRect) {

        applyTrim(mediaObj, im);
        return setupAnimatedObject(false, mediaObj, im, outputRect, cx, ig);
    }

    /**
     * The clip result is computed before the animations, and cx serves as their display rect. In
     * non-new mode the aligned clip rect is written back to the internal object.
     */
    public static MediaResult setupAnimatedObject(boolean newMode, MediaObject mediaObj, ImageObject im, Rect outputRect, Rect cx, VisualM vm) {

        final RectResult cr = ClipRectCalculator.computeClipResult(newMode, mediaObj, im, false, outputRect, cx);

        final MediaResult computeResult = prepareAnimations(mediaObj, cx, vm);

        if (!newMode) {
            mediaObj.getInternalObj().setClipRect(VirtualVideoUtils.toAlignedRect(cr.getRect()));
        }
        computeResult.setResult(cr);
        return computeResult;
    }

    /**
     * Display and output rects, duration and timeline are copied as new Rect instances. The target
     * is locked only when alpha < 1, and it is marked with setFlag128.
     */
    public static void copyImageState(ImageObject origin, ImageObject im, float alpha) {
        final Rect cx = new Rect(0, 0, im.getBaseHeight(), im.getBaseWidth());
        im.setRectPair(new Rect(cx), new Rect(cx));
        im.setRects(new Rect(origin.getDisplayRect()), new Rect(origin.getOutputRect()));
        im.setDuration(origin.getDuration());
        im.setTimeline(origin.getTimelineStart(), origin.getTimelineEnd());
        im.setAnimationType(VisualM.AnimationType2.STATIC);
        im.setReverse(true);
        im.setLayer2(0);
        if (alpha < 1f) {
            im.setLocked(true);
        } else {
            im.setLocked(false);
        }
        AlvaZaUtils.applyAlpha(im, alpha);
        im.setFlag128(true);
    }

    /**
     * The trim applies to video objects or motion images when start < end. The timeline always
     * starts at 0 and lasts the line duration when the timeline window is valid, otherwise the
     * media duration.
     */
    public static void applyTrim(MediaObject media, ImageObject imageObject) {
        if ((imageObject instanceof VideoObject || media.isMotionImage())
                && media.getTrimStart() < media.getTrimEnd()) {
            imageObject.setClipTime(MiscUtils.s2ms(media.getTrimStart()),
                    MiscUtils.s2ms(media.getTrimEnd()));
        }
        if (media.getTimelineFrom() >= 0 && media.getTimelineFrom() < media.getTimelineTo()) {
            imageObject.setTimeline(0, MiscUtils.s2ms(media.getLineDuration()));
        } else {
            imageObject.setTimeline(0, MiscUtils.s2ms(media.getDuration()));
        }
    }
}
