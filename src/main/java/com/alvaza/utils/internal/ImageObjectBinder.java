/*
 * Places one ImageObject on the output canvas from a MediaObject's settings and copies over its
 * timing, filters, blend, repeat and mask. applyMediaToImageObject is the entry point. Unless the
 * call comes from a clip, it records the canvas rect on the media's internal object; it then has
 * computeShowRect work out the on-canvas rectangle, source crop, rotation and flip, and returns
 * that rectangle in canvas pixels. computeShowRect takes a rectangle path, steered by the optional
 * clip-rect crop and the aspect-ratio fit mode, or a four-corner quad path. applyRepeatSetting
 * runs after blending and handles videos and still images differently.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.Quad;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.ExtMediaObject;
import com.alvaza.utils.MiscUtils;

import java.util.Collections;

public class ImageObjectBinder {

    public static RectF applyMediaToImageObject(Context context, ImageObject imageObject, MediaObject mediaObject,
            boolean isFromClip, Rect originalRect, Rect showRect, boolean isAspectRatioMode, boolean isCropAspect) {
        // The canvas rect is stored before computeShowRect runs; the later normalized show rect is
        // stored on the same internal object, also only when not from a clip.
        if (!isFromClip) {
            mediaObject.getInternalObj().setCanvasRect(originalRect);
        }
        final ExtMediaObject extMediaObject = mediaObject.getInternalObj();
        extMediaObject.setAspectRatioMode(isAspectRatioMode);

        RectF displayRect = computeShowRect(isFromClip, mediaObject, imageObject, isAspectRatioMode, originalRect,
                showRect, isCropAspect);
        // A duration of zero or less leaves the path count unchanged.
        if (mediaObject.getIntrinsicDuration() > 0) {
            imageObject.setPathCount(MiscUtils.s2ms(mediaObject.getIntrinsicDuration()));
        }
        imageObject.setClipTime(MiscUtils.s2ms(mediaObject.getTrimStart()), MiscUtils.s2ms(mediaObject.getTrimEnd()));
        imageObject.setScale3(mediaObject.getSpeed());
        // A timelineTo of exactly 0 leaves the image object's timeline as it was.
        if (mediaObject.getTimelineTo() != 0) {
            imageObject.setTimeline(MiscUtils.s2ms(mediaObject.getTimelineFrom()),
                    MiscUtils.s2ms(mediaObject.getTimelineTo()));
        }

        // Falls back to 1 when the canvas rect is null or empty; e.g. a 1920x1080 rect gives about
        // 1.778.
        float expectAspectRatio = (originalRect == null || originalRect.isEmpty()) ? 1f
                : ((float) originalRect.width()) / originalRect.height();

        // Clip calls go through the shared filter helper with a one-element list; other calls let
        // the media object bind its filters itself.
        if (isFromClip)
            AlvaZaUtils.applyFiltersToImages(mediaObject, expectAspectRatio, Collections.singletonList(imageObject));
        else
            mediaObject.bindImageObjectInternal(imageObject, expectAspectRatio);

        AlvaZaUtils.applyAlphaBlend(mediaObject, imageObject);

        imageObject.setLocked(mediaObject.isBlendEnabled());
        imageObject.setFlag128(true);
        applyRepeatSetting(imageObject, mediaObject);

        // The mask is applied only when its media file is found through the context; otherwise it
        // is skipped without error.
        MaskObject mask = mediaObject.getMaskObject();
        if (mask != null && MiscUtils.existsFile(context, mask.getMediaPath())) {
            imageObject.setPathAndRect(mask.getMediaPath(), 1, 0xFF, mask.getClipRectF());
        }
        return displayRect;
    }

    /**
     * Returns the rectangle the media occupies, in the pixel coordinates of originalRect, and
     * configures imageObject's crop or quad, output rect, rotation and, unless isCropAspect,
     * centre and flip. originalRect must be non-null because its size is read first.
     */
    private static RectF computeShowRect(boolean isFromClip, MediaObject clipObject, ImageObject imageObject,
            boolean isAspectRatioMode, Rect originalRect, Rect showRect, boolean isCropAspect) {
        boolean isLocalFlag = false;

        int canvasWidth = originalRect.width();
        int canvasHeight = originalRect.height();

        // Starts as the whole canvas and is replaced or offset by each placement branch below.
        RectF viewRectF = new RectF(originalRect);

        RectF clipRectF = clipObject.getClipRectF();
        Rect veClipRect;
        // Without a usable clip rect the source crop is the full media size; with one, the aligned
        // crop is kept and isLocalFlag sends the placement through the branch that honours that
        // crop.
        if (clipRectF == null || clipRectF.isEmpty()) {
            veClipRect = new Rect(0, 0, clipObject.getWidth(), clipObject.getHeight());
        } else {
            veClipRect = VirtualVideoUtils.toAlignedRect(clipRectF);
            isLocalFlag = true;
        }

        AspectRatioFitMode mode = clipObject.getAspectRatioFitMode();
        Quad quad2 = null;
        if (clipObject.isShowByRectF()) {
            RectF srcShowRect = new RectF(clipObject.getShowRectF());
            RectF showRectF = srcShowRect;
            if (isLocalFlag) {
                final RectF localShowRect = new RectF();
                // Aspect ratio of the cropped region; adding 0f forces float division.
                final float aspectRatio = veClipRect.width() / (veClipRect.height() + 0f);
                if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    // The stored show rect is used as given unless it is empty or exactly 1 wide
                    // and 1 tall; in that case a fitted rect is computed from the crop's aspect
                    // ratio.
                    if (!srcShowRect.isEmpty() && !(srcShowRect.width() == srcShowRect.height()
                            && srcShowRect.height() == 1)) {
                        // Converts the normalized show rect to pixels of the current view rect,
                        // which then takes those coordinates.
                        AlvaZaUtils.mapRectToPixels(srcShowRect,
                                new Rect((int) viewRectF.left, (int) viewRectF.top, (int) viewRectF.right,
                                        (int) viewRectF.bottom));
                        viewRectF.set(srcShowRect);
                    } else {
                        // localShowRect comes back relative to the canvas size and is shifted by
                        // the view's top-left corner.
                        MiscUtils.fixShowRectByExpanding(aspectRatio, canvasWidth, canvasHeight, localShowRect);
                        float left = viewRectF.left;
                        float top = viewRectF.top;
                        viewRectF.set(localShowRect.left + left, localShowRect.top + top, left + localShowRect.right,
                                top + localShowRect.bottom);
                    }
                } else if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    if (!srcShowRect.isEmpty() && !(srcShowRect.width() == srcShowRect.height()
                            && srcShowRect.height() == 1)) {
                        AlvaZaUtils.mapRectToPixels(srcShowRect,
                                new Rect((int) viewRectF.left, (int) viewRectF.top, (int) viewRectF.right,
                                        (int) viewRectF.bottom));
                        viewRectF.set(srcShowRect);
                    } else {
                        Rect outPutRect = new Rect();
                        // Fills an integer rect fitted to the crop aspect ratio inside the canvas
                        // size.
                        MiscUtils.fixShowRect(aspectRatio, canvasWidth, canvasHeight, outPutRect);
                        final float scaleFactor = Math.min(((float) originalRect.height()) / (outPutRect.width()),
                                ((float) originalRect.width()) / (outPutRect.height()));
                        RectF normalizhOutputRectF = new RectF(outPutRect);
                        // The zoomed copy is used only when checkIsLandRotate is true; otherwise
                        // the fitted rect is used unchanged.
                        localShowRect.set(
                                clipObject.checkIsLandRotate() ? MiscUtils.zoomRectF(normalizhOutputRectF, scaleFactor,
                                        scaleFactor) : normalizhOutputRectF);

                        float left = viewRectF.left;
                        float top = viewRectF.top;
                        viewRectF.set(localShowRect.left + left, localShowRect.top + top, left + localShowRect.right,
                                top + localShowRect.bottom);
                    }
                } else {
                    // Gives a normalized rect; multiplying by canvas size and adding the view
                    // origin yields pixels, e.g. (0.1, 0, 0.9, 1) on a 1000x500 canvas at (0, 0)
                    // becomes (100, 0, 900, 500).
                    MiscUtils.fixShowRectF(aspectRatio, canvasWidth, canvasHeight, localShowRect);
                    localShowRect.left *= canvasWidth;
                    localShowRect.top *= canvasHeight;
                    localShowRect.right *= canvasWidth;
                    localShowRect.bottom *= canvasHeight;
                    float left = viewRectF.left;
                    float top = viewRectF.top;
                    viewRectF.set(localShowRect.left + left, localShowRect.top + top, left + localShowRect.right,
                            top + localShowRect.bottom);
                }
            } else {
                // true when viewRectF has already been computed directly and showRectF must not be mapped again
                boolean needMapToPixels = false;
                // An empty show rect becomes the unit rect, so by default the media fills the
                // whole canvas.
                if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    if (showRectF.isEmpty()) {
                        showRectF = new RectF(0, 0, 1, 1);
                    }

                    needMapToPixels = true;
                    final float aspectRatio = canvasWidth / (canvasHeight + 0f);

                    // At show angle 0 the rect is built from the canvas aspect ratio, inverted
                    // when the media is turned 90 or 270 degrees, then normalized so the shared
                    // mapping step below turns it into pixels.
                    if (clipObject.getShowAngle() == 0) {
                        float w = aspectRatio;
                        if (clipObject.checkIsLandRotate() || clipObject.getAngle() == 90
                                || clipObject.getAngle() == 270) {
                            w = 1 / aspectRatio;
                        }
                        RectF showRect2 = new RectF(AlvaZaUtils.buildRect(w, originalRect));
                        showRectF.set(showRect2.left / originalRect.width(), showRect2.top / originalRect.height(),
                                showRect2.right / originalRect.width(), showRect2.bottom / originalRect.height());
                        needMapToPixels = false;
                    } else if (clipObject.getShowAngle() == 90 || clipObject.getShowAngle() == 270) {
                        // For a quarter-turn show angle the factor is the larger of canvas height
                        // over view width and canvas width over view height, because the view's
                        // sides are swapped once the turn is applied.
                        viewRectF.set(new RectF(AlvaZaUtils.buildRect(aspectRatio, originalRect)));
                        int maxW = originalRect.height();
                        final float scaleFactor = Math.max((maxW) / (viewRectF.width()),
                                (originalRect.width()) / (viewRectF.height()));
                        viewRectF = MiscUtils.zoomRectF(viewRectF, scaleFactor, scaleFactor);
                    } else {
                        // Other show angles are normalized and mapped to pixels here, and
                        // needMapToPixels stays true so the shared step below does not map them a
                        // second time.
                        RectF showRect2 = new RectF(AlvaZaUtils.buildRect(aspectRatio, originalRect));
                        showRectF.set(showRect2.left / originalRect.width(), showRect2.top / originalRect.height(),
                                showRect2.right / originalRect.width(), showRect2.bottom / originalRect.height());
                        AlvaZaUtils.mapRectToPixels(showRectF, originalRect);
                        viewRectF.set(showRectF);
                    }
                } else if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    // In aspect-ratio mode an empty show rect means the full canvas; a non-empty
                    // one is kept and mapped below.
                    if (isAspectRatioMode) {
                        if (showRectF.isEmpty()) {
                            showRectF = new RectF(0, 0, 1, 1);
                        }
                    } else {
                        // Outside aspect-ratio mode only an empty show rect is recomputed, from
                        // getShowAsp; a non-empty one goes straight to the mapping step below.
                        if (showRectF.isEmpty()) {
                            needMapToPixels = true;
                            final float aspectRatio = clipObject.getShowAsp();
                            if (clipObject.getShowAngle() == 0) {
                                float w = aspectRatio;
                                if (clipObject.checkIsLandRotate() || clipObject.getAngle() == 90
                                        || clipObject.getAngle() == 270) {
                                    w = 1 / aspectRatio;
                                }
                                RectF showRect2 = new RectF(AlvaZaUtils.buildRect(w, originalRect));
                                showRectF.set(showRect2.left / originalRect.width(),
                                        showRect2.top / originalRect.height(),
                                        showRect2.right / originalRect.width(),
                                        showRect2.bottom / originalRect.height());
                                needMapToPixels = false;
                            } else if (clipObject.getShowAngle() == 90 || clipObject.getShowAngle() == 270) {
                                Rect originalRect2 = new Rect(originalRect);
                                viewRectF.set(new RectF(AlvaZaUtils.buildRect(clipObject.getSrcAsp(), originalRect2)));
                                final float scaleFactor = Math.min((originalRect.height()) / (viewRectF.width()),
                                        (originalRect.width()) / (viewRectF.height()));
                                viewRectF = MiscUtils.zoomRectF(viewRectF, scaleFactor, scaleFactor);
                            } else {
                                RectF showRect2 = new RectF(AlvaZaUtils.buildRect(aspectRatio, originalRect));
                                showRectF.set(showRect2.left / originalRect.width(), showRect2.top / originalRect.height(),
                                        showRect2.right / originalRect.width(), showRect2.bottom / originalRect.height());
                                AlvaZaUtils.mapRectToPixels(showRectF, originalRect);
                                viewRectF.set(showRectF);
                            }
                        }
                    }
                }
                // Shared conversion from normalized to pixel coordinates for every branch that
                // left showRectF normalized; fit modes other than the two handled above also reach
                // this step.
                if (!showRectF.isEmpty() && !needMapToPixels) {
                    AlvaZaUtils.mapRectToPixels(showRectF, originalRect);
                    viewRectF.set(showRectF);
                }
                // After placement, the source crop is refitted to the placed rect's aspect ratio,
                // with the media's width and height swapped when it is rotated a quarter turn.
                if (clipObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                    veClipRect = new Rect();
                    final float aspectRatio = viewRectF.width() / (viewRectF.height() + 0f);
                    final int iWidth = clipObject.getWidth(),
                            iHeight = clipObject.getHeight();
                    if (clipObject.getAngle() == 90 || clipObject.getAngle() == 270) {
                        MiscUtils.fixClipRect(aspectRatio, iHeight, iWidth, veClipRect);
                    } else {
                        MiscUtils.fixClipRect(aspectRatio, iWidth, iHeight, veClipRect);
                    }
                } else if (clipObject.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                    veClipRect = new Rect();
                    final float aspectRatio = viewRectF.width() / (viewRectF.height() + 0f);
                    final int iWidth = clipObject.getWidth(),
                            iHeight = clipObject.getHeight();
                    // A non-zero show angle keeps the whole source; otherwise the crop is fitted,
                    // swapping dimensions when the angle is not a multiple of 180.
                    if (clipObject.getShowAngle() != 0) {
                        veClipRect = new Rect(0, 0, iWidth, iHeight);
                    } else {
                        if (clipObject.getAngle() % 180 == 0) {
                            MiscUtils.fixClipRect(aspectRatio, iWidth, iHeight, veClipRect);
                        } else {
                            MiscUtils.fixClipRect(aspectRatio, iHeight, iWidth, veClipRect);
                        }
                    }
                }
            }
        } else {
            // Quad path: the four stored corners are normalized and are converted to canvas
            // pixels.
            PointF pointF = new PointF();
            PointF pointF2 = new PointF();
            PointF pointF3 = new PointF();
            PointF pointF4 = new PointF();
            clipObject.getShowPointFs(pointF, pointF2, pointF3, pointF4);

            PointF leftTop = AlvaZaUtils.toAbsolutePoint(pointF, originalRect);
            PointF rightTop = AlvaZaUtils.toAbsolutePoint(pointF2, originalRect);
            PointF leftBottom = AlvaZaUtils.toAbsolutePoint(pointF3, originalRect);
            PointF rightBottom = AlvaZaUtils.toAbsolutePoint(pointF4, originalRect);

            quad2 = new Quad(leftTop, rightTop, leftBottom, rightBottom);

            // The view rect is the corner points' bounding box, e.g. x values 100, 900, 80 and 920
            // give left 80 and right 920.
            float left = Math.min(Math.min(leftTop.x, rightTop.x), Math.min(leftBottom.x, rightBottom.x));

            float right = Math.max(Math.max(leftTop.x, rightTop.x), Math.max(leftBottom.x, rightBottom.x));

            float top = Math.min(Math.min(leftTop.y, rightTop.y), Math.min(leftBottom.y, rightBottom.y));

            float bottom = Math.max(Math.max(leftTop.y, rightTop.y), Math.max(leftBottom.y, rightBottom.y));

            viewRectF = new RectF(left, top, right, bottom);

        }
        if (clipObject.isShowByRectF()) {
            // In crop-aspect mode the caller's showRect becomes the crop and the computed view
            // rect is not set on the object.
            if (isCropAspect) {
                imageObject.setCrop(new Rect(showRect));
            } else {
                // Videos and objects with the default animation cleared get a fixed rect; other
                // images move from viewRectF to a copy zoomed by 1.05 in each direction.
                if (imageObject instanceof VideoObject || clipObject.isClearImageDefaultAnimation())
                    imageObject.setRectF(viewRectF);
                else {
                    imageObject.setAnimationType(VisualM.AnimationType2.MOVE);
                    imageObject.setRects(viewRectF, MiscUtils.zoomRectF(viewRectF, 1.05f, 1.05f));
                }
            }
            if (!isFromClip) {
                final ExtMediaObject extMediaObject = clipObject.getInternalObj();
                // Stored relative to canvas size, e.g. (100, 0, 900, 500) on a 1000x500 canvas
                // becomes (0.1, 0, 0.9, 1).
                extMediaObject.setCoreShowRect(new RectF(viewRectF.left / (canvasWidth), viewRectF.top / canvasHeight,
                        viewRectF.right / canvasWidth, viewRectF.bottom / canvasHeight));
            }
        } else {
            // The quad path clears any crop so only the quad decides placement.
            imageObject.setCrop((Rect) null);
            imageObject.setQuad(quad2);
        }
        imageObject.setLayer2(0);
        // Both paths set the source crop computed above, which stays the full media size in the
        // quad path.
        imageObject.setOutputRectOnly(veClipRect);
        imageObject.setRotationDegrees(clipObject.getAngleInternal());
        // Crop-aspect calls leave the centre and flip settings unchanged.
        if (!isCropAspect) {
            imageObject.setCenterAt(clipObject.getShowAngle());
            FlipUtils.setFlip(imageObject, clipObject);
        }
        return viewRectF;
    }

    /**
     * For a video the reverse flag is only ever turned on, and only when its timeline has positive
     * length and repeat is enabled; it is never cleared here. For a still image the flag always
     * follows the repeat setting.
     */
    private static void applyRepeatSetting(ImageObject imageObject, MediaObject mediaObject) {
        if (imageObject instanceof VideoObject) {
            if (imageObject.getTimelineStart() < imageObject.getTimelineEnd() && mediaObject.isEnableRepeat()) {
                imageObject.setReverse(true);
            }
        } else {
            imageObject.setReverse(mediaObject.isEnableRepeat());
        }
    }

}
