/*
 * Maps FlipType values to integer flip codes 0–3 and copies a MediaObject's animations, blend
 * parameters, flip and on-screen placement onto a VisualM. applyMediaToVisual chooses the
 * animation path by visual kind and media type, then sets blend and flip. Only when resetAnimation
 * is true does it call applyShowAnimation to place the visual from a RectResult. isFlipMatch
 * reverses flipToInt's codes, and like it, treats null as no flip.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.Quad;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.animation.AnimationProvider;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.result.RectResult;

public class FlipUtils {

    /**
     * Any value other than the three named flips, including FLIP_TYPE_NONE and null, yields 0.
     */
    public static int flipToInt(FlipType fp) {
        if (fp == FlipType.FLIP_TYPE_HORIZONTAL) {
            return 1;
        } else if (fp == FlipType.FLIP_TYPE_VERTICAL) {
            return 2;
        } else if (fp == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            return 3;
        }
        return 0;
    }

    public static void setFlip(VisualM visual, FlipType flip) {
        visual.setFlipMode(flipToInt(flip));
    }

    public static void setFlip(VisualM visual, MediaObject media) {
        setFlip(visual, media.getFlipType());
    }

    public static void applyMediaToVisual(MediaObject media, int changeFlag,
                                          VisualM pip, RectResult result,
                                          boolean resetAnimation) {
        // Returns before touching media, so a null visual leaves everything unchanged.
        if (pip == null) return;
        if (pip instanceof MGroup) {
            AnimationFilterUtils.applyMaskedMedia(media, media.getMaskObject(),
                    media.getDuration(), (MGroup) pip, changeFlag);
        } else {
            // Non-group visuals with media type 2 use media animations; any other type goes
            // through the AnimationProvider cast, which the media must implement.
            if (media.getInternalObj().getMediaType() == 2) {
                AnimationFilterUtils.applyMediaAnimations(media, pip, changeFlag);
            } else {
                AnimationFilterUtils.applyObjectAnimations((AnimationProvider) media, pip, changeFlag);
            }
        }
        pip.setBlendParameters(media.getBlendParameters());
        setFlip(pip, media);
        // Placement comes last, after blend and flip, and only on request.
        if (resetAnimation) {
            FlipUtils.applyShowAnimation(media, pip, result);
        }
    }

    public static void applyShowAnimation(MediaObject mo, VisualM pip, RectResult r) {
        // A null result or empty rect skips placement, but the show angle below is still applied.
        if (r != null && !r.getRect().isEmpty()) {
            if (mo.isShowByRectF()) {
                // Video-bound media, or media with the default animation cleared, get a fixed
                // rect; otherwise MOVE animates from the rect to a copy zoomed by 1.05 on each
                // axis.
                if (mo.getBindedImageObject() instanceof VideoObject || mo.isClearImageDefaultAnimation()) {
                    pip.setRectF(r.getRect());
                } else {
                    pip.setAnimationType(VisualM.AnimationType2.MOVE);
                    RectF rf = MiscUtils.zoomRectF(r.getRect(), 1.05f, 1.05f);
                    pip.setRects(r.getRect(), rf);
                }
            } else {
                // Without rect display, the four corner points form a quad that need not be
                // rectangular.
                pip.setQuad(new Quad(r.getLeftTop(), r.getRightTop(), r.getLeftBottom(), r.getRightBottom()));
            }
        }
        pip.setShowAngle(mo.getShowAngle());
    }

    /**
     * Code 0 matches FLIP_TYPE_NONE or null; codes outside 0–3 never match.
     */
    public static boolean isFlipMatch(int flag, FlipType flip) {
        if (flag == 1) {
            return flip == FlipType.FLIP_TYPE_HORIZONTAL;
        }
        if (flag == 2) {
            return flip == FlipType.FLIP_TYPE_VERTICAL;
        }
        if (flag == 3) {
            return flip == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        }
        if (flag == 0) {
            return flip == FlipType.FLIP_TYPE_NONE || flip == null;
        }
        return false;
    }


}
