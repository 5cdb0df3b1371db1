/*
 * Works out where a media object is drawn inside imgRect and which part of its source is cropped,
 * writes both into the ImageObject, and returns the display rect. Objects shown by rect take one
 * of two paths: without a clip, the display rect comes from showRect or the fit mode and the crop
 * follows its aspect; with a clip, the crop is the clip and the display rect follows its aspect.
 * Other objects are shown by four corner points over the whole imgRect. After that the output
 * rect, an optional normalized core show rect, render mode 0, an anti-shake inset, the crop and
 * the rotation are applied in turn.
 */
package com.alvaza.utils.internal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.result.RectResult;

/**
 * 剪切RectF
 */
public class ClipRectCalculator {
    /**
     * 计算显示区域，并设置ImageObject的显示区域、剪切区域与角度
     */
    public static RectResult computeClipResult(boolean updateCoreRect, MediaObject obj, ImageObject imageObject, boolean onece,
                                               Rect imgRect, Rect viewRect) {
        RectResult result;
        // dr starts as all of imgRect in pixels and is narrowed to the display area; peek is
        // imgRect's height.
        RectF dr = new RectF(imgRect);
        int peek = imgRect.height();
        int width = imgRect.width();
        Rect rect2 = null;
        RectF ori_r = obj.getClipRectF();
        boolean hasClip = false;
        // A non-empty clip becomes the aligned crop and selects the clip path; otherwise the crop
        // is the full source size.
        if (ori_r != null && !ori_r.isEmpty()) {
            rect2 = VirtualVideoUtils.toAlignedRect(ori_r);
            hasClip = true;
        } else {
            rect2 = new Rect(0, 0, obj.getWidth(), obj.getHeight());
        }
        AspectRatioFitMode aspectRatioFitMode = obj.getAspectRatioFitMode();

        if (obj.isShowByRectF()) {
            RectF showRect = new RectF(obj.getShowRectF());
            if (!hasClip) {//使用外边距计算剪切区域
                // The aspect of the target area, e.g. 1600x900 gives about 1.778.
                float srcAsp = (float) imgRect.width() / (imgRect.height());
                // 已直接算出显示区域时，不再按showRect映射
                boolean isSpecial = false;
                // Expanding mode branches on show angle. At 0 the aspect is inverted for a
                // landscape or 90/270 source and normalized to imgRect. At 90/270 dr is built
                // directly and zoomed to cover. Other angles are mapped to pixels at once.
                if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    if (showRect.isEmpty()) {
                        showRect.set(0, 0, 1, 1);
                    }
                    float kAsp = (float) imgRect.width() / (imgRect.height());
                    if (obj.getShowAngle() == 0) {
                        if (obj.checkIsLandRotate() || obj.getAngle() == 90 || obj.getAngle() == 270) {
                            kAsp = 1 / kAsp;
                        }
                        RectF trr = new RectF(AlvaZaUtils.buildRect(kAsp, imgRect));
                        showRect.set(trr.left / imgRect.width(), trr.top / imgRect.height(),
                                trr.right / imgRect.width(), trr.bottom / imgRect.height());
                    } else if (obj.getShowAngle() == 90 || obj.getShowAngle() == 270) {
                        isSpecial = true;
                        RectF trr = new RectF(AlvaZaUtils.buildRect(kAsp, imgRect));
                        dr.set(trr);
                        // Width is compared with height and height with width because the content
                        // is turned 90 degrees; taking the larger factor makes it cover, e.g. a
                        // 1600x900 dr in a 1600x900 area gives max(0.5625, 1.778) = 1.778.
                        float zoom = Math.max((float) imgRect.height() / dr.width(), (float) imgRect.width() / dr.height());
                        dr = MiscUtils.zoomRectF(dr, zoom, zoom);
                    } else {
                        isSpecial = true;
                        RectF trr = new RectF(AlvaZaUtils.buildRect(kAsp, imgRect));
                        showRect.set(trr.left / imgRect.width(), trr.top / imgRect.height(),
                                trr.right / imgRect.width(), trr.bottom / imgRect.height());
                        AlvaZaUtils.mapRectToPixels(showRect, imgRect);
                        dr.set(showRect);
                    }
                } else if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO && onece) {
                    if (showRect.isEmpty()) {
                        showRect.set(0, 0, 1, 1);
                    }
                } else if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO && showRect.isEmpty()) {
                    // With no custom rect, the layout comes from the object's show aspect instead
                    // of imgRect's.
                    float sh = obj.getShowAsp();
                    if (obj.getShowAngle() == 0) {
                        if (obj.checkIsLandRotate() || obj.getAngle() == 90 || obj.getAngle() == 270) {
                            sh = 1 / sh;
                        }
                        // A show aspect within DELTA of the area's aspect is snapped to it, e.g.
                        // 1.77 against 1.778 becomes 1.778.
                        if (isNearlyEqual(sh, srcAsp)) {
                            sh = srcAsp;
                        }
                        RectF trr = new RectF(AlvaZaUtils.buildRect(sh, imgRect));
                        showRect.set(trr.left / imgRect.width(), trr.top / imgRect.height(),
                                trr.right / imgRect.width(), trr.bottom / imgRect.height());

                    } else if (obj.getShowAngle() == 90 || obj.getShowAngle() == 270) {//主动旋转90，在容器内缩放
                        isSpecial = true;
                        Rect viewSize = new Rect(imgRect);
                        RectF trr = new RectF(AlvaZaUtils.buildRect(obj.getSrcAsp(), viewSize));
                        dr.set(trr);
                        // Here the smaller factor is taken, so the turned content fits inside the
                        // area rather than covering it.
                        float zoom = Math.min((float) imgRect.height() / dr.width(), (float) imgRect.width() / dr.height());
                        dr = MiscUtils.zoomRectF(dr, zoom, zoom);
                    } else {
                        isSpecial = true;
                        RectF trr = new RectF(AlvaZaUtils.buildRect(sh, imgRect));
                        showRect.set(trr.left / imgRect.width(), trr.top / imgRect.height(),
                                trr.right / imgRect.width(), trr.bottom / imgRect.height());
                        AlvaZaUtils.mapRectToPixels(showRect, imgRect);
                        dr.set(showRect);
                    }
                }
                // Only the non-special cases still hold a normalized showRect to map; the special
                // ones already set dr, and an empty showRect leaves dr as all of imgRect.
                if (!showRect.isEmpty() && !isSpecial) {
                    AlvaZaUtils.mapRectToPixels(showRect, imgRect);
                    dr.set(showRect);
                }

                // The crop takes the display aspect; for a 90/270 source the width and height
                // passed are swapped.
                if (obj.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    rect2 = new Rect();
                    float kAsp = dr.width() / (dr.height());
                    int objWidth = obj.getWidth();
                    int objHeight = obj.getHeight();
                    if (obj.getAngle() == 90 || obj.getAngle() == 270) {
                        MiscUtils.fixClipRect(kAsp, objHeight, objWidth, rect2);
                    } else {
                        MiscUtils.fixClipRect(kAsp, objWidth, objHeight, rect2);
                    }
                } else if (obj.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    rect2 = new Rect();
                    float kAsp = dr.width() / (dr.height());
                    int objWidth = obj.getWidth();
                    int objHeight = obj.getHeight();
                    // Any show angle keeps the full source; an exact aspect match at 0 or 180
                    // degrees also keeps it; otherwise fixClipRect crops to the display aspect.
                    if (obj.getShowAngle() != 0) {
                        rect2 = new Rect(0, 0, objWidth, objHeight);
                    } else {
                        if (obj.getAngle() % 180 == 0) {
                            if (kAsp == srcAsp) {
                                rect2.set(0, 0, objWidth, objHeight);
                            } else {
                                MiscUtils.fixClipRect(kAsp, objWidth, objHeight, rect2);
                            }
                        } else {
                            MiscUtils.fixClipRect(kAsp, objHeight, objWidth, rect2);
                        }
                    }
                }
            } else {//使用Clip计算剪切区域
                RectF trr = new RectF();
                // The clip's aspect decides the display rect; trr is an offset relative to dr's
                // top-left corner.
                float ration = (float) rect2.width() / (rect2.height());
                if (obj.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    // A custom showRect is mapped into dr's bounds; otherwise a rect of the clip
                    // aspect is built inside width x peek.
                    if (isValidShowRect(showRect)) {
                        AlvaZaUtils.mapRectToPixels(showRect, new Rect((int) dr.left, (int) dr.top, (int) dr.right,
                                (int) dr.bottom));
                        dr.set(showRect);
                    } else {
                        MiscUtils.fixShowRectByExpanding(ration, width, peek, trr);

                        dr.set(dr.left + trr.left, dr.top + trr.top, dr.left + trr.right, dr.top
                                + trr.bottom);
                    }
                } else if (obj.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    if (isValidShowRect(showRect)) {
                        AlvaZaUtils.mapRectToPixels(showRect, new Rect((int) dr.left, (int) dr.top, (int) dr.right,
                                (int) dr.bottom));
                        dr.set(showRect);
                    } else {
                        Rect tr = new Rect();
                        MiscUtils.fixShowRect(ration, width, peek, tr);
                        float zoom = Math.min((float) imgRect.height() / tr.width(), (float) imgRect.width() / tr.height());
                        RectF tr2 = new RectF(tr);
                        // The fit zoom is applied only when the object reports a landscape
                        // rotation.
                        trr.set(obj.checkIsLandRotate() ? MiscUtils.zoomRectF(tr2, zoom, zoom) : tr2);
                        dr.set(dr.left + trr.left, dr.top + trr.top, dr.left + trr.right, dr.top
                                + trr.bottom);
                    }
                } else {
                    MiscUtils.fixShowRectF(ration, width, peek, trr);
                    // fixShowRectF returns fractions, scaled here to pixels, e.g. 0.25 of a 1000
                    // px width becomes 250.
                    trr.set(trr.left * width, trr.top * peek, trr.right * width, trr.bottom * peek);
                    dr.set(dr.left + trr.left, dr.top + trr.top, dr.left + trr.right, dr.top
                            + trr.bottom);
                }
            }
            result = new RectResult(dr);
        } else {
            PointF p1 = new PointF();
            PointF p2 = new PointF();
            PointF p3 = new PointF();
            PointF p4 = new PointF();
            // The four corner points come from the object, and dr stays the whole imgRect.
            obj.getShowPointFs(p1, p2, p3, p4);
            dr = new RectF(imgRect);
            result = new RectResult(dr, p1,
                    p2, p3, p4);
        }

        imageObject.setOutputRectOnly(new Rect(viewRect));

        if (!updateCoreRect) {
            // Written only when updateCoreRect is false, as fractions of imgRect, e.g. dr (0, 90,
            // 1600, 810) in 1600x900 gives (0, 0.1, 1, 0.9).
            obj.getInternalObj().setCoreShowRect(new RectF(dr.left / (float) imgRect.width(), dr.top
                    / (float) imgRect.height(), dr.right / (float) imgRect.width(), dr.bottom
                    / (float) imgRect.height()));
        }
        imageObject.setRenderMode(0);
        // 防抖：按等级向内收缩剪切区域（2为1%，3为4%）
        VisualFilterConfig.AntiShake shakeConfig = obj.getShakeConfig();
        if (null != shakeConfig) {
            // Any grade other than 2 or 3 leaves the crop unchanged; insets are truncated, e.g.
            // grade 3 on a 1920 px wide crop takes 76 px from each side.
            int antishakeGrade = shakeConfig.getGrade();
            int dxLeft = 0;
            int dxTop = 0;
            int dxRight = 0;
            int dxBottom = 0;
            if (antishakeGrade == 2) {
                dxRight = dxLeft = (int) (rect2.width() * 0.01f);
                dxTop = (int) (rect2.height() * 0.01f);
                dxBottom = dxTop;
            } else if (antishakeGrade == 3) {
                dxTop = (int) (rect2.height() * 0.04f);
                dxRight = dxLeft = (int) (rect2.width() * 0.04f);
                dxBottom = dxTop;
            }
            rect2.left += dxLeft;
            rect2.top += dxTop;
            rect2.right -= dxRight;
            rect2.bottom -= dxBottom;
        }
        // Set after the inset so the crop reflects the anti-shake margin.
        imageObject.setCrop(rect2);
        imageObject.setRotationDegrees(obj.getAngleInternal());
        return result;
    }

    /**
     * Tolerance used by isNearlyEqual when snapping aspect ratios.
     */
    final static float DELTA = 0.0234375f;

    /**
     * 判断两个浮点数是否相等。
     *
     * @return 若a与b的值接近或相等，返回true；否则，返回false。
     */
    private static boolean isNearlyEqual(float a, float b) {
        // The check is strictly less than, so a difference exactly equal to DELTA does not count.
        return Math.abs((a - b)) < DELTA;
    }

    /**
     * 判断ShowRect自定义区域是否有效
     */
    private static boolean isValidShowRect(RectF sr) {
        // Empty rects and the full unit rect (0, 0, 1, 1) count as no custom rect; the check
        // requires a 1x1 size ending at bottom 1.
        return !(sr.isEmpty() || (sr.width() == sr.height() && sr.height() == 1 && sr.bottom == 1));
    }

}
