/*
 * Sits in the frame draw pipeline: for each frame it makes a downsized bitmap copy, runs face
 * detection on it, and, when masking is on, segments it and draws the frame through the mask into
 * maskTexture, returning that texture's id instead of the input id. By default segmentation is
 * asynchronous, so each mask is stored with a full-size copy of the frame it came from and drawn
 * on later calls, while busy limits requests to one in flight unless forceSync is set. When no
 * mask could be drawn, when forceSync is set, or on a still image's first pass, renderMask instead
 * blocks on a worker-thread MaskRunnable until the engine answers.
 */
package com.bribeza.video.veimpl.analyzer.listener;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.bribeza.video.veimpl.analyzer.engine.FaceEngine;
import com.bribeza.video.veimpl.analyzer.engine.SegmentationEngine;
import com.bribeza.video.veimpl.analyzer.engine.face.DefaultFaceEngine;
import com.bribeza.video.veimpl.analyzer.engine.segmentation.MlKitSegmentationEngine;
import com.bribeza.video.veimpl.analyzer.recorder.Recorder;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MaskFrameListener implements ExtraDrawFrameListener {
    /**
     * Longest side of maskBitmap in pixels; updateSize never scales above the frame size.
     */
    public static final int MAX_DIMENSION = 256;
    public static final String TAG = "ExtraPreviewFrameListen";
    public final FaceEngine faceEngine;
    public final SegmentationEngine segmentationEngine;
    public final int mode;
    /**
     * -1 so a first frame with any other timestamp is not treated as a repeat.
     */
    public long lastTimestamp = -1;
    public ExtTexture extTexture;
    public RawTexture maskTexture;
    public Bitmap maskBitmap;
    /**
     * Copy of the frame the current maskFrame was computed from, so the mask is drawn over the
     * image it matches.
     */
    public RawTexture frameTexture;
    public ExtraDrawMaskFrame maskFrame;
    public int frameWidth;
    public int frameHeight;
    public int scaledWidth;
    public int scaledHeight;
    public GLES20Canvas canvas;

    public final ExtraDrawMaskFilterConfig maskFilterConfig = new ExtraDrawMaskFilterConfig();
    public boolean segmentEnabled = false;
    public boolean maskEnabled;
    public ContourListener contourListener;
    public int rotationOffset = 0;
    public boolean isImage = false;
    public boolean forceSync = false;
    /**
     * Set when renderMask could not draw a mask; the next call allowed to start a request then
     * takes the blocking path.
     */
    public boolean maskUnavailable = false;
    /**
     * True while a segmentation request is pending and after release; renderMask starts no new
     * request while set unless forceSync is on.
     */
    public boolean busy = false;
    /**
     * Keeps face detection to one pending detect call; cleared by the FaceListener callbacks.
     */
    public boolean segmenting = false;

    /**
     * Both engines are reset here so the segmenter exists before the first frame; the recorder
     * then feeds rotation changes into rotationOffset.
     */
    public MaskFrameListener(int mode, Recorder recorder, ContourListener listener) {
        this.faceEngine = new DefaultFaceEngine();
        this.segmentationEngine = new MlKitSegmentationEngine();
        this.mode = mode;
        this.contourListener = listener;
        maskEnabled = true;
        faceEngine.reset();
        segmentationEngine.reset();
        recorder.setRotationListener(this::setRotationOffset);
    }

    /**
     * For media: isImage enables a blocking first segmentation for stills, and contourListener
     * stays null, so segmentBitmap does nothing unless it is set later.
     */
    public MaskFrameListener(MediaObject mediaObject, int mode) {
        this.faceEngine = new DefaultFaceEngine();
        this.segmentationEngine = new MlKitSegmentationEngine();
        this.mode = mode;
        isImage = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        maskEnabled = true;
        faceEngine.reset();
        segmentationEngine.reset();
    }

    /**
     * Callback for the blocking path: stores the mask with the frame copy it came from and clears
     * maskUnavailable and busy, on whatever thread the engine reports on.
     */
    private void applyMask(RawTexture frameTexture, ByteBuffer buffer, int width, int height) {
        maskFrame = new ExtraDrawMaskFrame(buffer, width, height);
        this.frameTexture = frameTexture;
        maskUnavailable = false;
        busy = false;
    }

    /**
     * Drops the canvas so the next updateSize rebuilds it and maskTexture; busy blocks new
     * requests afterwards unless forceSync is on or a callback clears it.
     */
    public void release() {
        if (extTexture != null) {
            extTexture.recycle();
            extTexture = null;
        }
        if (maskTexture != null) {
            maskTexture.recycle();
            maskTexture = null;
        }
        canvas = null;
        busy = true;
    }

    /**
     * Runs face detection on maskBitmap only on a new timestamp, with segmentEnabled and a
     * contourListener set, and never while a previous detect is pending.
     */
    public final void segmentBitmap(int rotation, boolean same) {
        if (!segmenting && !same && segmentEnabled && contourListener != null) {
            segmenting = true;
            faceEngine.detect(maskBitmap, rotation, new FaceListener() {
                @Override
                public void onFace(PointF[] landmarks, PointF[] contour, float eyeDistance) {
                    // An empty list is still delivered when no landmarks came back; the contour
                    // array is not forwarded.
                    ArrayList<PointF[]> contours = new ArrayList<>();
                    if (landmarks != null) {
                        contours.add(landmarks);
                    }
                    contourListener.onSuccess(contours);
                    segmenting = false;
                }

                @Override
                public void onError(String error) {
                    segmenting = false;
                    contourListener.onFailure();
                }
            });
        }
    }

    public void setSegmentEnabled(boolean segmentEnabled) {
        this.segmentEnabled = segmentEnabled;
    }

    public ExtraDrawMaskFilterConfig getMaskFilterConfig() {
        return maskFilterConfig;
    }

    /**
     * Sizes are computed once, while scaled sizes are still zero. E.g. 1920x1080 at 90 degrees
     * becomes frame 1080x1920, scaled 144x256, since 256*1080/1920 = 144.
     */
    public final void updateSize(ExtraDrawFrame frame) {
        if (scaledWidth <= 0 || scaledHeight <= 0){
            // Rotations of 90 or 270 swap width and height so the sizes are upright.
            if ((frame.degress % 180) == 90) {
                setFrameSize(frame.height, frame.width);
            } else {
                setFrameSize(frame.width, frame.height);
            }

            // Scale the longer side down to MAX_DIMENSION, never above the frame size
            if (frameWidth > frameHeight) {
                scaledWidth = MAX_DIMENSION;
                scaledHeight = (int) (MAX_DIMENSION * frameHeight * 1F / frameWidth);
            } else {
                scaledHeight = MAX_DIMENSION;
                scaledWidth = (int) (MAX_DIMENSION * frameWidth * 1F / frameHeight);
            }

            // Only width is compared: a 200x100 frame first gives 256x128, and since 200 < 256 the
            // frame size is kept.
            if (frameWidth < scaledWidth) {
                scaledWidth = frameWidth;
                scaledHeight = frameHeight;
            }
        }
        // maskTexture has the full frame size, not the scaled size.
        if (canvas == null) {
            canvas = new GLES20Canvas();
            canvas.setSize(frameWidth, frameHeight);
            maskTexture = new RawTexture(frameWidth, frameHeight, false);
        }
        if (extTexture == null || extTexture.getId() != frame.textureId) {
            // flags 1 selects an external OES texture; any other value a plain 2D texture.
            extTexture = new ExtTexture(canvas, (frame.flags == 1) ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, frame.textureId);
            GLES20.glFinish();
            extTexture.setOpaque(false);
            extTexture.setFlipperVertically(false);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * segmentBitmap uses 360 minus this value, e.g. 90 gives 270.
     */
    private void setRotationOffset(int rotation) {
        rotationOffset = rotation;
    }

    public final void setFrameSize(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
    }

    /**
     * Returns true when a mask was drawn into maskTexture. A request is considered on a new
     * timestamp or while no usable mask exists.
     */
    public final boolean renderMask(ExtraDrawFrame frame, boolean same) {
        if (!same || maskUnavailable || maskFrame == null || frameTexture == null) {
            if (forceSync || !busy) {
                busy = true;
                // Full-size copy of the current frame, so a late result is drawn over the frame it
                // was computed from.
                final RawTexture rawTexture = new RawTexture(frameWidth, frameHeight, false);
                canvas.beginRenderTarget(rawTexture);
                // Overwrites the frame's own transform array, so the copy is drawn untransformed.
                Matrix.setIdentityM(frame.transforms, 0);
                canvas.drawTexture(extTexture, frame.transforms, 0, 0, frameWidth, frameHeight);
                canvas.endRenderTarget();
                canvas.deleteRecycledResources();
                // True only on a still image's first pass, before any mask or frame copy exists.
                boolean skip = isImage && maskFrame == null && frameTexture == null;
                // E.g. the first video frame goes async, finds no mask yet, sets maskUnavailable
                // and returns false; once the result clears busy, the next call with a new
                // timestamp blocks until a mask is ready.
                if (forceSync || skip || maskUnavailable) {
                    // Segment on a worker thread and block until it reports back
                    final MaskRunnable runnable = new MaskRunnable(segmentationEngine, rawTexture, maskBitmap, this::applyMask);
                    // On success applyMask stores the mask before done is set; on error nothing is
                    // stored and maskUnavailable stays true.
                    ThreadPoolUtils.execute(runnable);
                    synchronized (runnable.lock) {
                        try {
                            // Waits forever if the engine never calls back. The done flag keeps a
                            // notify sent before this wait from being missed.
                            while (!runnable.done) {
                                runnable.lock.wait();
                            }
                            // Cleared here too, because the error and bitmap callbacks do not
                            // clear busy.
                            busy = false;
                        } catch (InterruptedException e) {
                            // On interrupt busy stays true, so later calls start no request unless
                            // forceSync is on.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The result lands in maskFrame for a later call; this call draws the previous
                    // mask, if any.
                    segmentationEngine.segment(maskBitmap, new MaskListener() {
                        @Override
                        public void onBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void onMask(ByteBuffer buffer, int width, int height) {
                            maskFrame = new ExtraDrawMaskFrame(buffer, width, height);
                            frameTexture = rawTexture;
                            busy = false;
                        }

                        @Override
                        public void onError(String error) {
                            // The previous mask, if any, stays in use.
                            busy = false;
                        }
                    }, SegmentationEngine.MODE_MASK);
                }
            }
        }
        // textureId and flags are rewritten so the frame reads the stored copy as a plain 2D
        // texture.
        if (maskFrame != null && frameTexture != null) {
            canvas.beginRenderTarget(maskTexture);
            frame.textureId = frameTexture.getId();
            frame.flags = 0;
            frame.drawFrameWithMask(maskFrame, maskFilterConfig);
            canvas.endRenderTarget();
            canvas.deleteRecycledResources();
            return true;
        }
        maskUnavailable = true;
        return false;
    }

    public void setMaskEnabled(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
    }

    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    public final Bitmap frameToBitmap(ExtraDrawFrame frame, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.asBitmap(bitmap);
        return bitmap;
    }

    /**
     * Returns the id to draw next: 0 for a null frame, the input id when both features are off or
     * no mask was drawn, else maskTexture's id.
     */
    @Override
    public long onDrawFrame(ExtraDrawFrame frame, long timestamp, Object extaInfo) {
        if (frame == null) {
            return 0;
        }

        if (!segmentEnabled && !maskEnabled) {
            return frame.textureId;
        }

        updateSize(frame);

        // The previous frame's bitmap is recycled before a new one replaces it.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        // A repeated timestamp skips face detection and, when a mask exists, new segmentation.
        boolean same = lastTimestamp == timestamp;

        maskBitmap = frameToBitmap(frame, scaledWidth, scaledHeight);
        segmentBitmap(360 - rotationOffset, same);

        // Read before renderMask, which rewrites frame.textureId.
        long retId = frame.textureId;
        if (maskEnabled) {
            boolean maskValid = renderMask(frame, same);
            lastTimestamp = timestamp;
            if (maskValid) {
                retId = maskTexture.getId();
            } else {
                lastTimestamp = timestamp;
            }
        } else {
            lastTimestamp = timestamp;
        }

        return retId;
    }

    /**
     * Runs one segmentation for the blocking path; every callback sets done and notifies lock, so
     * a waiter arriving after the answer does not block.
     */
    public static class MaskRunnable implements Runnable {
        public final SegmentationEngine engine;
        public final RawTexture texture;
        public final Bitmap bitmap;
        public final TextureMaskCallback callback;
        public final Object lock = new Object();
        public boolean done = false;

        public MaskRunnable(SegmentationEngine engine, RawTexture texture, Bitmap bitmap, TextureMaskCallback callback) {
            this.engine = engine;
            this.texture = texture;
            this.bitmap = bitmap;
            this.callback = callback;
        }

        @Override
        public void run() {
            // segment may return before any callback fires; run itself does not wait.
            engine.segment(bitmap, new MaskListener() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onMask(ByteBuffer buffer, int width, int height) {
                    // The callback runs before done is set, so the waiter finds the stored mask
                    // when it wakes.
                    if (callback != null) {
                        callback.onMask(texture, buffer, width, height);
                    }
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }

                @Override
                public void onError(String error) {
                    synchronized (lock) {
                        done = true;
                        lock.notifyAll();
                    }
                }
            }, SegmentationEngine.MODE_MASK);
        }
    }

    /**
     * Hands over the frame copy together with its mask buffer and size.
     */
    public interface TextureMaskCallback {
        void onMask(RawTexture frameTexture, ByteBuffer buffer, int width, int height);
    }
}
