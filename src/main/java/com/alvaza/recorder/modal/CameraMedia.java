/*
 * Adapts a camera face frame into a video MediaObject with effectively unbounded duration, and
 * keeps the frame's crop region in step with a layer. attachLayer links the frame's parent group
 * into a timeline and stores the layer. refresh2 re-reads size and rotation. Both then run
 * applyClipRect, which picks a crop rect, rotates it into the frame's original orientation and
 * sets it on the face frame. detachLayer clears the layer so later refreshes leave the crop alone.
 * The public methods lock on this object.
 */
package com.alvaza.recorder.modal;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.internal.FragmentTimeLine;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.recorder.RecorderManager;
import com.alvaza.utils.MiscUtils;

/**
 * 封装相机数据
 *
 */
@SuppressLint("LongLogTag")
public class CameraMedia extends MediaObject {
    private PreviewFrame.FaceFrame params;
    private LayerInfoImpl layer;

    public CameraMedia(PreviewFrame.FaceFrame face) {
        applyMediaObjectParams(MediaType.MEDIA_VIDEO_TYPE, Float.MAX_VALUE, face.getWidth(), face.getHeight(), face.getInternalFrame().getRotation());
        params = face;
    }

    private void applyActualRect(Rect rect) {
        // Only angles that are not multiples of 180 need mapping; for 0 or 180 the rect is used as
        // is.
        if (getOriginalAngle() % 180 != 0) {
            Matrix matrix = new Matrix();
            final float angle = 360 - getOriginalAngle();
            matrix.preRotate(angle);
            // At 270° (original angle 90) a point (x,y) goes to (y,−x), so y is shifted by the
            // internal height. At 90° (original angle 270) it goes to (−y,x), so x is shifted by
            // the internal width. Either way the rect moves back to non-negative coordinates.
            if (angle == 270F) {
                matrix.postTranslate(0, getHeightInternal());
            } else {
                matrix.postTranslate(getWidthInternal(), 0);
            }
            RectF rectF = new RectF(rect);
            matrix.mapRect(rectF);
            // Rounds the mapped corners back into the caller's rect, which is changed in place.
            rectF.round(rect);
        }
    }

    /**
     * 应用裁剪参数
     */
    private void applyClipRect() {
        if (layer == null) {
            return;
        }
        // With no clip set, the crop is derived from the layer's aspect ratio over the media width
        // and height. Otherwise the float clip is truncated to whole pixels, e.g. a left edge of
        // 10.7 becomes 10.
        if (getClipRectF() == null || getClipRectF().isEmpty()) {
            Rect cameraRegion = new Rect();
            final float aspectRatio = layer.getAspectRatio();

            MiscUtils.fixClipRect(aspectRatio, getWidth(), getHeight(), cameraRegion);
            applyActualRect(cameraRegion);

            params.setRegion(cameraRegion);
        } else {
            Rect r = new Rect((int) getClipRectF().left, (int) getClipRectF().top, (int) getClipRectF().right, (int) getClipRectF().bottom);

            applyActualRect(r);

            params.setRegion(r);
        }
        // Output bounds are set to the recorder's configured video size only for frames at a
        // multiple of 180°; for other angles the bounds are left as they were.
        if (getOriginalAngle() % 180 == 0) {
            Rect r = new Rect(0, 0, RecorderManager.getInstance().getConfig().getVideoWidth(),
                    RecorderManager.getInstance().getConfig().getVideoHeight());
            params.setBounds(r);
        }
    }

    public synchronized void attachLayer(FragmentTimeLine timeLine, LayerInfoImpl layerInfo) {
        // Nothing is attached unless the face frame has a parent with a non-null internal frame.
        // In that case layer stays unset and applyClipRect returns early.
        if (params.getFrameParent() != null) {
            MGroup group = (MGroup) params.getFrameParent().getInternalFrame();
            if (group != null) {
                layer = layerInfo;
                timeLine.addGroup(group);
                group.setTag(layer.getRefId());

                applyClipRect();

            }
        }
    }

    public synchronized void refresh2() {
        // Re-reads size and rotation from the face frame before recomputing the crop, since
        // applyActualRect depends on the current angle and internal size.
        applyMediaObjectParams(MediaType.MEDIA_VIDEO_TYPE, Float.MAX_VALUE, params.getWidth(), params.getHeight(), params.getInternalFrame().getRotation());
        applyClipRect();
    }

    public synchronized void detachLayer() {
        layer = null;
    }
}
