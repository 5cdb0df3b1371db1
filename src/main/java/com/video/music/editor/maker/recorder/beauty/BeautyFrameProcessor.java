/*
 * Processes camera frames by segmenting each frame and redrawing it through the resulting mask.
 * onDrawFrame drives the work: updateSize sizes a downscaled snapshot and creates the canvas and
 * output texture, then applyMask renders the frame offscreen and runs the segmentation engine on
 * the snapshot. Segmentation either blocks in a MaskTask or completes asynchronously. In both
 * cases the callbacks leave the latest mask and its matching rendered texture in shared fields,
 * which later frames reuse. requestResult separately schedules a background job that reports a
 * FaceInfo to the delegate.
 */
package com.video.music.editor.maker.recorder.beauty;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.bribeza.video.veimpl.analyzer.engine.SegmentEngine;
import com.bribeza.video.veimpl.analyzer.engine.segmentation.DefaultSegmentEngine;
import com.bribeza.video.veimpl.analyzer.listener.FaceDetector;
import com.bribeza.video.veimpl.analyzer.listener.SegmentListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class BeautyFrameProcessor implements ExtraDrawFrameListener {
    public final int type;
    public final static String TAG = "ExtraPreviewFrameListen";
    /**
     * Target length in pixels of the snapshot's longer side.
     */
    public final static int MAX_SIZE = 256;
    public final ExtraDrawMaskFilterConfig maskConfig;
    public final SegmentEngine segmenter;
    public ResultCallback delegate;
    public int width, height;
    // size of the downscaled snapshot handed to the segmenter
    public int scaledWidth, scaledHeight;
    public boolean enabled;
    public RawTexture outputTexture;
    public GLES20Canvas canvas;
    public ExtraDrawMaskFrame maskFrame;
    public RawTexture resultTexture;
    /**
     * Set while a requestResult job is pending and cleared in its onEnd, so only one job runs at a
     * time.
     */
    public boolean busy;
    /**
     * True from the start of a segmentation until a callback clears it; while it is set, the
     * asynchronous path starts no new segmentation unless syncMode is on.
     */
    public boolean segmenting;
    public int faceCount;
    /**
     * When true and no mask exists yet, applyMask segments in blocking mode instead of
     * asynchronously.
     */
    public boolean skipMaskCheck;
    public Bitmap snapshot;
    public ExtTexture sourceTexture;
    /**
     * Presentation time of the previous frame, starting at -1; a frame with the same value counts
     * as a repeat and may reuse the stored mask.
     */
    public long lastTimestamp;
    public boolean useMask;
    public boolean syncMode;
    /**
     * Set when applyMask had no mask to draw, which makes the next segmentation block; storeMask
     * clears it.
     */
    public boolean maskFailed;

    /**
     * Only this constructor sets sigmaSpace to 0.5; both constructors initialise the segmenter
     * before any frame can reach it.
     */
    public BeautyFrameProcessor(Context context, int type, ResultCallback delegate, boolean useMask) {
        this.lastTimestamp = -1;
        this.maskConfig = new ExtraDrawMaskFilterConfig();
        this.maskConfig.sigmaSpace = 0.5f;
        this.segmenter = new DefaultSegmentEngine();
        this.enabled = false;
        this.faceCount = 0;
        this.skipMaskCheck = false;
        this.syncMode = false;
        this.maskFailed = false;
        this.segmenting = false;
        this.busy = false;
        this.segmenter.init();
        this.type = type;
        this.delegate = delegate;
        this.useMask = useMask;
    }

    public BeautyFrameProcessor(Context context, int type, final FaceDetector detector, ResultCallback delegate, boolean useMask) {
        this.lastTimestamp = -1;
        this.maskConfig = new ExtraDrawMaskFilterConfig();
        this.segmenter = new DefaultSegmentEngine();
        this.enabled = false;
        this.faceCount = 0;
        this.skipMaskCheck = false;
        this.syncMode = false;
        this.maskFailed = false;
        this.segmenting = false;
        this.busy = false;

        this.segmenter.init();
        this.type = type;
        this.delegate = delegate;
        this.useMask = useMask;
        // Keeps faceCount in step with the detector's reports.
        detector.setOnFaceCountListener(count -> BeautyFrameProcessor.this.setFaceCount(count));
    }

    /**
     * Nulling the canvas makes the next updateSize create a new canvas and output texture; the
     * snapshot size already computed is kept.
     */
    public void release() {
        if (this.sourceTexture != null) {
            this.sourceTexture.recycle();
            this.sourceTexture = null;
        }
        if (this.outputTexture != null) {
            this.outputTexture.recycle();
            this.outputTexture = null;
        }
        this.canvas = null;
    }

    /**
     * Does nothing when a job is already pending, when the frame is a repeat, when processing is
     * disabled, or when there is no delegate.
     */
    public final void requestResult(boolean sync, final ExtraDrawFrame frame) {
        if (this.busy || sync || !this.enabled || this.delegate == null) {
            return;
        }
        this.busy = true;
        if (this.snapshot == null) {
            this.snapshot = createSnapshot(frame, this.scaledWidth, this.scaledHeight);
        }
        this.snapshot.copy(Bitmap.Config.ARGB_8888, true);
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            // never filled, so the delegate receives null
            public ArrayList<FaceInfo> results;

            @Override
            public void onBackground() {
            }

            // busy is cleared before the delegate runs, so the delegate can start another request.
            @Override
            public void onEnd() {
                super.onEnd();
                BeautyFrameProcessor.this.busy = false;
                BeautyFrameProcessor.this.delegate.onResult(this.results != null && this.results.size() > 0 ? this.results.get(0) : null);
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ExtraDrawMaskFilterConfig getMaskConfig() {
        return this.maskConfig;
    }

    /**
     * The frame and snapshot sizes are computed only once, while the scaled dimensions are still
     * unset; afterwards only missing GL objects are created.
     */
    public final void updateSize(ExtraDrawFrame frame) {
        if (this.scaledWidth <= 0 || this.scaledHeight <= 0) {
            // A frame rotated by 90 or 270 degrees is stored with its width and height swapped.
            if (frame.degress % 180 == 90) {
                setSize(frame.height, frame.width);
            } else {
                setSize(frame.width, frame.height);
            }
            // True when the width exceeds the height; the larger side becomes MAX_SIZE and the
            // other side keeps the aspect ratio. For example, 1280x720 gives 256x144, and 720x1280
            // gives 144x256.
            boolean widthShorter = this.width > this.height;
            if (widthShorter) {
                this.scaledWidth = MAX_SIZE;
                this.scaledHeight = (int) (MAX_SIZE * this.height * 1.0f / this.width);
            } else {
                this.scaledHeight = MAX_SIZE;
                this.scaledWidth = (int) (MAX_SIZE * this.width * 1.0f / this.height);
            }
            // A frame smaller than the target keeps its full size instead of being upscaled. For
            // example, 200x100 would give a scaled width of 256, so the snapshot uses 200x100.
            if (this.width < this.scaledWidth) {
                this.scaledWidth = this.width;
                this.scaledHeight = this.height;
            }
        }
        // The canvas and output texture are created at full frame size, not at snapshot size.
        if (this.canvas == null) {
            this.canvas = new GLES20Canvas();
            this.canvas.setSize(this.width, this.height);
            this.outputTexture = new RawTexture(this.width, this.height, false);
        }
        // The frame texture is wrapped again whenever the frame brings a different texture id; the
        // flags value chooses the texture target.
        if (this.sourceTexture == null || this.sourceTexture.getId() != frame.textureId) {
            this.sourceTexture = new ExtTexture(this.canvas, frame.flags == 1 ? 36197 : 3553, frame.textureId);
            // Blocks until all GL commands queued so far have completed.
            GLES20.glFinish();
            this.sourceTexture.setOpaque(false);
            this.sourceTexture.setFlipperVertically(false);
        }
    }

    public int getType() {
        return this.type;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns true only when the frame was drawn through a mask into outputTexture; false leaves
     * the caller to use the original texture.
     */
    public final boolean applyMask(ExtraDrawFrame frame, boolean sync) {
        // A new segmentation starts unless the frame is a repeat and a valid mask and texture
        // already exist. It also needs syncMode to be on or no segmentation to be in flight.
        if (!(sync && !this.maskFailed && this.maskFrame != null && this.resultTexture != null) && (this.syncMode || !this.segmenting)) {
            this.segmenting = true;
            if (this.snapshot == null) {
                this.snapshot = createSnapshot(frame, this.scaledWidth, this.scaledHeight);
            }
            // Each segmentation renders into a new texture that becomes resultTexture when its
            // mask arrives, so each mask stays paired with the pixels it was computed from.
            final RawTexture renderTexture = new RawTexture(this.width, this.height, false);
            this.canvas.beginRenderTarget(renderTexture);
            // Overwrites the frame's transform matrix with identity before drawing.
            Matrix.setIdentityM(frame.transforms, 0);
            this.canvas.drawTexture(this.sourceTexture, frame.transforms, 0, 0, this.width, this.height);
            this.canvas.endRenderTarget();
            this.canvas.deleteRecycledResources();
            boolean forceSync = this.skipMaskCheck && this.maskFrame == null && this.resultTexture == null;
            // Blocks when syncMode is on, when skipMaskCheck forces it on a first mask, or when
            // the previous frame had no mask.
            if (this.syncMode || forceSync || this.maskFailed) {
                // segment on a worker thread and block until it reports back
                MaskTask task = new MaskTask(this.segmenter, renderTexture, this.snapshot, new FrameCallback() {
                    @Override
                    public void onFrame(RawTexture texture, ByteBuffer buffer, int width, int height) {
                        BeautyFrameProcessor.this.storeMask(texture, buffer, width, height);
                    }
                });
                ThreadPoolUtils.executeEx(task);
                // The loop guards against spurious wakeups, because every listener callback in
                // MaskTask sets done under this lock. If the wait is interrupted, it stops waiting
                // and segmenting is still cleared.
                synchronized (task.lock) {
                    try {
                        while (!task.done) {
                            task.lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                this.segmenting = false;
            } else {
                // On success the new mask replaces the old one and the previous texture is
                // recycled. onError only clears segmenting, so the older mask stays in use.
                this.segmenter.segment(this.snapshot, new SegmentListener() {
                    @Override
                    public void onError(String error) {
                        BeautyFrameProcessor.this.segmenting = false;

                    }

                    @Override
                    public void onBitmap(Bitmap bitmap) {
                    }

                    @Override
                    public void onMask(ByteBuffer maskBuffer, int width, int height) {
                        BeautyFrameProcessor.this.maskFrame = new ExtraDrawMaskFrame(maskBuffer, width, height);
                        if (BeautyFrameProcessor.this.resultTexture != null && BeautyFrameProcessor.this.resultTexture != renderTexture) {
                            BeautyFrameProcessor.this.resultTexture.recycle();
                        }
                        BeautyFrameProcessor.this.resultTexture = renderTexture;
                        BeautyFrameProcessor.this.segmenting = false;
                    }
                }, 1);
            }
        }

        // When no mask exists yet, for example on the first asynchronous frame, the failure is
        // recorded so that the next segmentation blocks.
        if (this.maskFrame == null || this.resultTexture == null) {
            this.maskFailed = true;
            return false;
        }
        this.canvas.beginRenderTarget(this.outputTexture);
        // The frame is redirected to the texture the mask belongs to, and flags 0 marks it as a
        // plain texture before the masked draw into outputTexture.
        frame.textureId = this.resultTexture.getId();
        frame.flags = 0;
        frame.drawFrameWithMask(this.maskFrame, this.maskConfig);
        this.canvas.endRenderTarget();
        this.canvas.deleteRecycledResources();
        return true;
    }

    public void setUseMask(boolean value) {
        this.useMask = value;
    }

    public void setSyncMode(boolean value) {
        this.syncMode = value;
    }

    /**
     * Allocates a new bitmap on every call and fills it from the frame; onDrawFrame recycles it at
     * the start of the next frame.
     */
    public final Bitmap createSnapshot(ExtraDrawFrame frame, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.asBitmap(bitmap);
        return bitmap;
    }

    @Override
    public long onDrawFrame(ExtraDrawFrame extraDrawFrame, long pts, Object user) {
        // A null frame yields texture id 0.
        if (extraDrawFrame == null) {
            return 0;
        }

        if (this.enabled || this.useMask) {
            updateSize(extraDrawFrame);
            // The previous frame's snapshot is dropped, so applyMask takes a new one from this
            // frame.
            if (this.snapshot != null) {
                if (!this.snapshot.isRecycled()) {
                    this.snapshot.recycle();
                }
            }
            this.snapshot = null;
            boolean sync = pts == this.lastTimestamp;
            boolean updated = false;
            if (this.useMask && applyMask(extraDrawFrame, sync)) {
                updated = true;
            }
            this.lastTimestamp = pts;
            // The output texture id is returned only when a mask was drawn; otherwise the incoming
            // frame's own texture id is returned.
            return updated ? (long) this.outputTexture.getId() : (long) extraDrawFrame.textureId;
        } else {
            return (long) extraDrawFrame.textureId;
        }
    }

    private void setFaceCount(int count) {
        this.faceCount = count;
    }

    /**
     * Called from MaskTask's onMask before done is signalled, so a blocked applyMask sees the new
     * mask when it wakes. Clearing maskFailed returns later frames to the asynchronous path.
     */
    private void storeMask(RawTexture texture, ByteBuffer maskBuffer, int width, int height) {
        this.maskFrame = new ExtraDrawMaskFrame(maskBuffer, width, height);
        if (this.resultTexture != null && this.resultTexture != texture) {
            this.resultTexture.recycle();
        }
        this.resultTexture = texture;
        this.maskFailed = false;
        this.segmenting = false;
    }

    /**
     * Receives the rendered texture together with the mask buffer and its width and height.
     */
    public interface FrameCallback {
        void onFrame(RawTexture texture, ByteBuffer byteBuffer, int i, int i2);
    }

    /**
     * Runs one segmentation of a bitmap and signals completion through lock and done, whichever of
     * error, bitmap or mask the engine reports.
     */
    public static class MaskTask implements Runnable {
        public final Object lock = new Object();
        public boolean done;
        public final FrameCallback callback;
        public final SegmentEngine segmenter;
        public final RawTexture texture;
        public final Bitmap bitmap;

        public MaskTask(SegmentEngine segmenter, RawTexture texture, Bitmap bitmap, FrameCallback callback) {
            this.segmenter = segmenter;
            this.texture = texture;
            this.bitmap = bitmap;
            this.callback = callback;
        }

        @Override
        public void run() {
            this.segmenter.segment(this.bitmap, new SegmentListener() {
                @Override
                public void onError(String error) {
                    synchronized (MaskTask.this.lock) {
                        MaskTask.this.done = true;
                        MaskTask.this.lock.notifyAll();
                    }
                }

                @Override
                public void onBitmap(Bitmap bitmap) {
                    synchronized (MaskTask.this.lock) {
                        MaskTask.this.done = true;
                        MaskTask.this.lock.notifyAll();
                    }
                }

                @Override
                public void onMask(ByteBuffer maskBuffer, int width, int height) {
                    // The callback runs before done is set, so the mask is stored before the
                    // waiting thread resumes.
                    if (MaskTask.this.callback != null) {
                        MaskTask.this.callback.onFrame(MaskTask.this.texture, maskBuffer, width, height);
                    }
                    synchronized (MaskTask.this.lock) {
                        MaskTask.this.done = true;
                        MaskTask.this.lock.notifyAll();
                    }
                }
            }, 1);
        }
    }
}
