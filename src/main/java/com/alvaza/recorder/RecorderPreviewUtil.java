/*
 * Builds each preview and recording frame on a timer. An ordered list of PreviewFrame layers is
 * mirrored into an array of internal frames, which goes to native preview and, outside simulated
 * recording, to the Recorder for encoding. onFrameTick turns real elapsed time into a frame index
 * at the configured rate and skips ticks that land on an already handled index. It then picks a
 * timestamp, draws the main canvas layer, moves the layer managers and the music controller to
 * that time, and pushes the frames. Native feature calls 5 and 6 bracket each tick. Playback
 * state, speed and reset are applied to the managers and the music controller together.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.SystemClock;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.RenderNode;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.SurfaceTextureProvider;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.ShaderEffect;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.recorder.modal.FrameGroup;
import com.alvaza.recorder.modal.ImageLayer;
import com.alvaza.recorder.modal.PreviewFrame;
import com.alvaza.recorder.modal.VideoParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RecorderPreviewUtil {

    public static native void native_init();

    private boolean simulateRecording;
    private List<PreviewFrame> layers;
    private final ImageLayer mainLayer;
    /**
     * Rebuilt from layers on every add or remove, in the same order, and passed to native code on
     * each tick.
     */
    private M[] frames;
    private BlendEffectCtrlManager overlay;
    private long timestamp;
    private FilterEffectManager stickerLayer;
    private MediaObjectManager bitmapLayer;
    private ParticleEffectRegistry videoLayer;
    private FrameGroup recordLayer;
    /**
     * Frame index of the last tick that was drawn; later ticks with the same or a lower index are
     * skipped.
     */
    private int lastFrameIndex;
    private long m_lNativeContext;
    private Recorder recorder;
    /**
     * Zero means the tick clock restarts on the next onFrameTick; getPreviewTexture resets it.
     */
    private long startNanos;
    /**
     * -1 means simulated time has no origin yet; computeTimestamp sets it on the first active
     * tick.
     */
    private long simulateStart = -1;
    private RenderNode renderRoot;
    private PreviewFrame.FaceFrame previewLayer;
    private PreviewFrame watermarkLayer;
    /**
     * lastSecondMark and frameCounter count ticks per second of simulated time to produce
     * framesPerSecond.
     */
    private long lastSecondMark = 0;
    private int frameCounter = 0;
    private Handler handler;
    private double speed = 1.0d;
    private int framesPerSecond;
    private int maxPreviewFrames = Integer.MAX_VALUE;

    public RecorderPreviewUtil(Context context, SurfaceRenderer editor, Recorder recorder,
                               Handler handler) {
        this.handler = handler;
        layers = new ArrayList<PreviewFrame>();
        overlay = new BlendEffectCtrlManager(this);
        stickerLayer = new FilterEffectManager(this);
        bitmapLayer = new MediaObjectManager(this);
        videoLayer = new ParticleEffectRegistry(this);
        // Layer order after construction: main is added to the empty list, then preview and record
        // layers are each inserted before it. The result is [preview, record, main].
        mainLayer = PreviewFrame.createOverlayFrame(0, 0, this);
        addLayer(mainLayer);
        mainLayer.setVisible(false);
        previewLayer =
                PreviewFrame.FaceFrame.createFaceFrame(getRecorderConfig().getVideoConfiguration().getPreviewWidth(),
                        getRecorderConfig().getVideoConfiguration().getPreviewHeight(), this);
        recordLayer = FrameGroup.createGroup(this, new PreviewFrame[]{previewLayer});
        addLayer(previewLayer);
        addLayer(recordLayer);
        renderRoot = RenderNode.createRootNode();


        // Native setup runs after the layer list is complete; the recorder is assigned after it.
        native_setup(new WeakReference<RecorderPreviewUtil>(this), editor);
        this.recorder = recorder;
    }

    /**
     * Resolves the weak reference, then ignores every event.
     */
    private static Object postEventFromNative(Object weakThiz, int mediaType, int processed, int total,
                                              Object obj) {
        RecorderPreviewUtil me = (RecorderPreviewUtil) ((WeakReference) weakThiz).get();
        if (me == null) {
            return null;
        }

        return null;
    }

    public void prepareLayers() {
        stickerLayer.setPlaybackState(false, true);
        overlay.setPlaybackState(false, true);
        videoLayer.setPlaybackState(false, true);
        bitmapLayer.setPlaybackState(false, true);
        mainLayer.setPlaybackState(false, true);
        RecorderManager.getInstance().getMusicController().setPlaybackState(false, true);
    }

    /**
     * Drawing happens under the mainLayer lock, and only when it has fragments. renderRoot.end
     * always runs in finally. Any exception during draw returns false, which makes onFrameTick
     * hide the main layer.
     */
    private boolean drawLayers(long time) {
        synchronized (mainLayer) {
            if (mainLayer.hasFragments()) {
                Canvas canvas = renderRoot.start(mainLayer.getWidth(), mainLayer.getHeight());
                try {
                    mainLayer.draw(canvas, time);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    renderRoot.end(canvas);
                }
                return true;
            }
        }
        return false;
    }

    private native Object native_applyFeature(int type, int action, int param, Object dataParam);

    public void setSpeed(double speed) {
        this.speed = speed;
        applySpeed(speed);
    }

    public void setMaxPreviewFrames(int maxFrames) {
        this.maxPreviewFrames = maxFrames;
    }

    /**
     * In simulate mode, time is measured from the first active tick and divided by speed. For
     * example, time 3000 with start 1000 and speed 2 gives 1000. Once a full second has passed
     * since the last mark, framesPerSecond takes the count, capped at the configured frame rate,
     * and it is sent with the timestamp as record status. The tick that closes a second is not
     * counted. Otherwise, the base timestamp plus the recorder's encoded frame count is used.
     */
    private long computeTimestamp(long time) {
        if (getRecorderConfig().isEnableSimulateRecord()) {
            if (isSimulateActive()) {
                if (simulateStart == -1) {
                    simulateStart = time;
                    frameCounter = 0;
                    lastSecondMark = 0L;
                }
            }
            int sec = (int) ((time - lastSecondMark) / 1000L);
            if (sec >= 1) {
                lastSecondMark = time;
                framesPerSecond = frameCounter;
                frameCounter = 0;
            } else {
                frameCounter += 1;
            }
            long ts = (long) ((time - simulateStart) / speed);
            if (framesPerSecond > 0) {
                framesPerSecond = Math.min(framesPerSecond, RecorderManager.getInstance().getRecorderConfig().getVideoFrameRate());
                RecorderManager.getInstance().sendRecordStatus((int) ts, framesPerSecond);
            }
            return ts;
        }

        if (recorder != null) {
            return RecorderManager.getInstance().getBaseTimestamp() + recorder.getEncodedFrames();
        }
        return 0;
    }

    private void applySpeed(double speed) {
        // Speed reaches the video, overlay, bitmap and music controllers through onProgress; the
        // sticker layer is not given it.
        videoLayer.onProgress(speed);
        overlay.onProgress(speed);
        bitmapLayer.onProgress(speed);
        RecorderManager.getInstance().getMusicController().onProgress(speed);
    }

    public void setVideoSize(int videoW, int videoH) {
        VideoParams config = RecorderManager.getInstance().getRecorderConfig().getVideoConfiguration();
        // Native code gets the configured video size and the render root, while the arguments only
        // size the main layer. Filter shaders are serialized and sent only when at least one
        // filter exists.
        native_applyFeature(2, config.getVideoWidth(), config.getVideoHeight(),
                renderRoot);
        mainLayer.setSize(videoW, videoH);
        List<ShaderEffect> filters = EnhanceVideoEditor.listFilters();
        if (filters.size() > 0) {
            byte[][] shaders = new byte[filters.size()][];
            int i = 0;
            for (ShaderEffect f : filters) {
                shaders[i] = f.toBytes();
                i++;
            }
            native_applyFeature(4, 0, 0, shaders);
        }
    }

    public void onCameraFrame(int cameraIndex, CameraMedia item) {
        int width = getRecorderConfig().getVideoConfiguration().getPreviewWidth();
        int height = getRecorderConfig().getVideoConfiguration().getPreviewHeight();
        previewLayer.setSize(width, height);
        previewLayer.setFrameIndex(cameraIndex);
        if (getRecorderConfig().isEnableCameraAutoClip()) {
            Rect region = new Rect();
            float ratio = width / (float) height;
            // Index values that are not a multiple of 180 invert the aspect ratio, e.g. 1280x720
            // gives 1.778, which becomes 0.5625 for 90. The cover rect is computed against the
            // recording size.
            if (cameraIndex % 180 != 0) {
                ratio = 1f / ratio;
            }
            M.getCoverRect(ratio, getRecorderConfig().getVideoWidth(),
                    getRecorderConfig().getVideoHeight(), region);
            previewLayer.setBounds(region);
            previewLayer.setRegion(null);
        }
        if (item != null) {
            item.refresh2();
        }
    }

    public void updateWatermark(Context context) {
        Watermark w = RecorderManager.getInstance().getWatermark();
        if (watermarkLayer != null) {
            // The old watermark is removed first, so at most one watermark layer is in the list.
            removeLayer(watermarkLayer);
        }
        if (w == null) {
            watermarkLayer = null;
        } else {
            watermarkLayer = PreviewFrame.createWatermarkFrame(context, w, this);
            // Option 0 falls through to the final branch, and since this layer is the watermark it
            // is appended at the end.
            if (watermarkLayer != null)
                addLayerAt(watermarkLayer, 0);
        }
    }

    public synchronized void addLayer(PreviewFrame layer) {
        addLayerAt(layer, 1);
    }

    /**
     * Layers already present are ignored. Option 2 inserts before the preview layer, and option 1
     * inserts before the main layer when it is present. Otherwise the layer goes before the
     * watermark if one exists, or at the end. The frames array is then rebuilt to match.
     */
    public synchronized void addLayerAt(PreviewFrame layer, int option) {
        if (!layers.contains(layer)) {
            int mainPos = layers.indexOf(mainLayer);
            if (option == 2) {
                int pos = layers.indexOf(previewLayer);
                layers.add(pos, layer);
            } else if (option == 1 && mainPos >= 0) {
                layers.add(mainPos, layer);
            } else {
                if (layer != watermarkLayer && watermarkLayer != null) {
                    int pos = layers.indexOf(watermarkLayer);
                    layers.add(pos, layer);
                } else {
                    layers.add(layer);
                }
            }
            frames = new M[layers.size()];

            for (int i = 0; i < layers.size(); i++) {
                frames[i] = layers.get(i).getInternalFrame();
            }
        }
    }

    public void setLayersEnabled(boolean enabled) {
        stickerLayer.setPlaybackState(true, enabled);
        overlay.setPlaybackState(true, enabled);
        videoLayer.setPlaybackState(true, enabled);
        bitmapLayer.setPlaybackState(true, enabled);
        mainLayer.setPlaybackState(true, enabled);
        RecorderManager.getInstance().getMusicController().setPlaybackState(true, enabled);
    }

    public void applyLayerFeature(PreviewFrame l) {
        // Layer progress is scaled by 10000 and truncated for native code, e.g. 0.5 gives 5000.
        native_applyFeature(3, (int) (l.getProgress() * 10000.0F), 0,
                l.getInternalFrame());
    }

    public void setSimulating(boolean simulate) {
        if (simulate) {
            simulateRecording = true;
        } else {
            simulateRecording = false;
            // Clearing the origin makes the next simulated session start its time from zero again.
            simulateStart = -1;
        }
    }

    public boolean isIdle() {
        // Looks only at the particle, bitmap and overlay managers.
        return !videoLayer.hasParticles() && !bitmapLayer.hasEntries() && !overlay.hasEntries();
    }

    public BlendEffectCtrlManager getOverlay() {
        return overlay;
    }

    public Object getLayerFeature(PreviewFrame l) {
        return native_applyFeature(1, 0, 0, l.getInternalFrame());
    }

    public PreviewFrame.FaceFrame getPreviewLayer() {
        return previewLayer;
    }

    public boolean isLayerReleased(PreviewFrame l) {
        // A null result from the native lookup is read as released.
        Object o = native_applyFeature(1, 1, 0, l.getInternalFrame());
        return o == null;
    }

    public SurfaceTexture getPreviewTexture() {
        // Restarting the tick clock here means frames after a new preview texture start their time
        // from zero.
        startNanos = 0L;
        Object o = getLayerFeature(previewLayer);
        if (o instanceof SurfaceTextureProvider) {
            return ((SurfaceTextureProvider) o).getSurfaceTexture();
        }
        return null;
    }

    public synchronized void removeLayer(PreviewFrame layer1) {
        layers.remove(layer1);
        frames = new M[layers.size()];

        for (int i = 0; i < layers.size(); i++) {
            frames[i] = layers.get(i).getInternalFrame();
        }
    }

    public RecorderSettings getRecorderConfig() {
        return RecorderManager.getInstance().getRecorderConfig();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    private native void native_setup(Object weakThiz, Object editor);

    private native void native_release();

    private native int native_setPreviewFrames(Object[] frames, long timestamp);

    public ImageLayer getMainLayer() {
        return mainLayer;
    }

    public FilterEffectManager getStickerLayer() {
        return stickerLayer;
    }

    public Handler getHandler() {
        return handler;
    }

    public MediaObjectManager getBitmapLayer() {
        return bitmapLayer;
    }

    public ParticleEffectRegistry getVideoLayer() {
        return videoLayer;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getMaxPreviewFrames() {
        return maxPreviewFrames;
    }

    /**
     * With simulated recording enabled, the simulate flag decides. Otherwise the recorder's state
     * decides, and false is returned without a recorder.
     */
    public boolean isSimulateActive() {
        if (getRecorderConfig().isEnableSimulateRecord()) {
            return simulateRecording;
        }

        if (recorder != null) {
            return recorder.isRecording();
        }
        return false;
    }

    public void release() {

        if (renderRoot != null) {
            renderRoot.destroy();
        }

        // The context is zeroed after native release, so a second release or the finalizer does
        // not free it again.
        if (m_lNativeContext != 0) {

            native_release();
            m_lNativeContext = 0;
        }
        for (PreviewFrame l : layers) {
            l.release();
        }
        layers.clear();
    }

    public void destroyLayers() {
        videoLayer.resetAll();
        overlay.stopAll();
        stickerLayer.release();
        mainLayer.reset();
        bitmapLayer.stopAll();
        RecorderManager.getInstance().getMusicController().reset();
    }

    public void renderCameraFrame() {
        recordLayer.rebuild();
    }

    public void onFrameTick() {
        if (0 == startNanos) {
            startNanos = SystemClock.elapsedRealtimeNanos();
        }
        // Example at 30 fps: 50 ms gives 0.05 s, which rounds to frame 2. A later tick at 60 ms
        // also gives 2 and returns early. The ms > 0 test lets the first tick after a clock reset
        // through even when lastFrameIndex is higher.
        long elapsedTime = SystemClock.elapsedRealtimeNanos() - startNanos;
        long ms = elapsedTime / 1000000L;
        double secs = ms / 1000D;
        int frameIndex = (int) Math.round(secs *
                RecorderManager.getInstance().getRecorderConfig().getVideoFrameRate());
        if (frameIndex <= lastFrameIndex && ms > 0) return;
        lastFrameIndex = frameIndex;
        long t = -1;
        if (isSimulateActive()) {
            t = computeTimestamp(ms);
        }
        try {
            native_applyFeature(5, 0, 0, null);
            // Uses simulated time when simulating; otherwise it uses real milliseconds since the
            // clock started.
            this.timestamp = isSimulateActive() ? t : ms;
            if (drawLayers(timestamp)) {
                mainLayer.setVisible(true);
            } else {
                mainLayer.setVisible(false);
            }
            stickerLayer.updateTime(timestamp);
            overlay.seekFrame(timestamp);
            bitmapLayer.seekFrame(timestamp);
            videoLayer.seekAll(timestamp);
            RecorderManager.getInstance().getMusicController().updateTime(timestamp);
            // The timestamp is multiplied by 1000 for native preview. The recorder instead gets
            // raw elapsed nanoseconds, and only when simulated recording is disabled.
            native_setPreviewFrames(frames, timestamp * 1000L);
            if (!getRecorderConfig().isEnableSimulateRecord()) {
                if (recorder != null) {
                    recorder.pushRecordFrames(frames, elapsedTime);
                }
            }
        } finally {
            // Runs in finally, so the native call that closes the tick is made even if drawing or
            // pushing throws.
            native_applyFeature(6, 0, 0, null);
        }
    }

}
