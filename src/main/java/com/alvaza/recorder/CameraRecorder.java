/*
 * Shows the camera preview through a GL surface renderer, records it with microphone audio and
 * takes still shots. A dedicated handler thread does the camera work. The renderer's size callback
 * posts a preview request, which marks the view previewing, picks a camera and posts an open
 * request. Opening sets the preview size and parameters, starts preview on the renderer's surface
 * texture and runs any record start that was held back. Each camera frame then posts a tick that
 * advances the preview helper's effect layers; for source type 3 a 16 ms loop drives those ticks
 * instead. Shots wait in pendingShot under lock until the renderer callbacks consume them, either
 * through the camera's takePicture or as a rendered bitmap.
 */
package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.internal.view.GL2ViewBase;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.ExtraDrawBridge;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.Callback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderTextureCallBackEx;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderExtraDrawFrameListener;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.recorder.modal.FilterParam;
import com.alvaza.recorder.modal.PreviewFrame;
import com.alvaza.recorder.modal.ShotPictureParam;
import com.alvaza.recorder.modal.VideoParams;
import com.alvaza.recorder.utils.CameraUtil;
import com.alvaza.recorder.utils.ErrorLogger;
import com.alvaza.recorder.utils.FocusUtils;
import com.alvaza.recorder.utils.PreviewSizeChooser;
import com.alvaza.recorder.utils.ShotSaver;
import com.alvaza.utils.internal.NativeLoader;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Handler.Callback serves its own handler thread, Camera.PreviewCallback receives frames from the
 * open camera, and the audio listener receives microphone samples. Two monitors are in use: lock
 * for the pending shot, and this for camera open and release and for the frame-tick state
 * (previewDelay, previewPaused).
 */
@SuppressWarnings("deprecation")
class CameraRecorder extends GL2ViewBase implements Handler.Callback, Camera.PreviewCallback, AudioRecorderThread.AudioDataListener {
    private final static String TAG = "RecorderCore(Preview)";
    /**
     * REQUEST_PREVIEW also serves as the success code. onSizeApplied sends it as arg1 when a
     * preview texture exists, and openCamera passes it to notifyPrepared.
     */
    private static final int REQUEST_PREVIEW = 1;
    private static final int REQUEST_OPEN_CAMERA = 2;
    private static final int REQUEST_SWITCH_CAMERA = 3;
    /**
     * One tick is posted per camera frame, or every 16 ms for source type 3. Queued ticks are
     * dropped when an effect is added, when preview pauses and when release is scheduled.
     */
    private static final int MSG_PREVIEW_FRAME = 4;
    /**
     * arg1 carries the flag. requestPreviewRefresh sends 1, which enables layers. The empty
     * message from stopRecording carries 0 and disables them.
     */
    private static final int MSG_UPDATE_LAYERS = 5;
    private static final int MSG_PREPARE_LAYERS = 6;
    private static final int MSG_DESTROY_LAYERS = 7;
    private static final int MSG_RELEASE_CAMERA = 8;
    /**
     * It is built from the renderer, recorder and handler in the constructor, so those must be
     * assigned first. The renderer is still null in edit mode, and the recorder is null when
     * recording is simulated.
     */
    private final RecorderPreviewUtil previewUtil;
    /**
     * Guards pendingShot and its flags. They are touched from the caller's thread, the renderer
     * callbacks, posted UI-thread runnables and the focus callbacks.
     */
    private final Object lock = new Object();
    /**
     * openCamera and releaseCamera keep the helper's camera in step with the camera field,
     * including setting it to null.
     */
    private CameraParameterHelper cameraManager = new CameraParameterHelper();
    /**
     * onSizeApplied takes it from the preview helper. The camera previews into it, and every
     * feature frame reads its transform matrix.
     */
    private SurfaceTexture surfaceTexture;
    private HandlerThread handlerThread;
    private final Handler handler;
    private AudioRecorderThread audioRecorder;
    private SurfaceRenderer renderer;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    /**
     * Non-null while a shot waits. enabled means the shot waits for focus; pending then marks
     * focus as done. takePictureInternal's callback, handleShotBitmap and deliverShot each set it
     * to null.
     */
    private ShotPictureParam pendingShot;
    private Recorder recorder;
    private CameraMedia cameraMedia;
    /**
     * The value is 0 or 1. It cycles modulo getUsableCameraCount, and handleMessage sets it from
     * the facing constants.
     */
    private int cameraId;
    /**
     * Stored only while the recorder exists and is not recording. getPreviewRotation maps it to
     * the rotation passed to the recorder.
     */
    private int rotation;
    /**
     * switchCamera sets it on the caller's thread, and openCamera clears it on the handler thread
     * whether the open succeeds or fails. Until then a second switch is refused.
     */
    private volatile boolean switchingCamera;
    /**
     * previewing means a preview request with a valid texture has been handled; onSizeApplying
     * clears it. cameraOpened is set only after startPreview succeeds. torchOn outlives the
     * camera, so the next open applies it again.
     */
    private boolean torchOn, cameraOpened, previewing;
    /**
     * pictureInProgress is set by onFrameStart for a rendered-frame shot, so that onFeature grabs
     * the raw frame. shotInProgress rejects new shots until the current one is delivered.
     * previewPaused stops onPreviewFrame from posting ticks.
     */
    private boolean pictureInProgress, shotInProgress, previewPaused;
    /**
     * authPending makes the next successful open report readiness exactly once. startPending holds
     * a record start until openCamera can run it.
     */
    private boolean authPending, startPending;
    private ICameraZoomHandler zoomHandler;
    private int displayOrientation;
    /**
     * Width then height, given by the caller. It is read only to derive the video aspect when the
     * configured scale is NaN.
     */
    private int[] previewSize;
    /**
     * Milliseconds the next frame tick waits after a camera frame. The add-layer methods set it to
     * 100, and the tick resets it to 0.
     */
    private int previewDelay;

    /**
     * The order matters: previewSize is assigned before initRenderer because fixRendererAspect
     * reads it, and the handler exists before the preview helper receives it.
     */
    public CameraRecorder(Context context, int[] previewSize) {
        super(context);
        this.previewSize = previewSize;
        // The layout editor has no native library or GL context, so no renderer is made there.
        if (!isInEditMode()) {
            initRenderer(false, 0, 8);
        }
        // hashCode makes the thread name unique per instance. Camera open, switch, release and
        // frame ticks all run on this looper.
        handlerThread = new HandlerThread("RecorderPThread-" + hashCode());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        // With simulated recording enabled there is no Recorder. Every recorder call below is
        // either null-guarded or runs only on the non-simulated path.
        if (!getRecordConfig().isEnableSimulateRecord()) {
            recorder = new Recorder(RecorderManager.getInstance().getSourceType());
            // On an encoder error only the microphone thread is stopped and dropped, so a later
            // start creates a new one.
            recorder.setErrorListener(new Recorder.ErrorListener() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (audioRecorder != null) {
                        audioRecorder.stopRecording();
                        audioRecorder = null;
                    }
                }
            });
        }
        previewUtil = new RecorderPreviewUtil(getContext(), renderer, recorder, handler);
    }

    /**
     * Takes the larger screen side, raises it to at least 1280, then to the configured preview and
     * video maximums. A 1080×2340 screen with smaller maximums gives 2340; a 720×1280 screen gives
     * 1280.
     */
    private void updateRendererSize() {
        int max = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
        max = Math.max(getRecordConfig().getMaxPreviewSize(), Math.max(max, 1280));
        max = Math.max(getRecordConfig().getMaxVideoSize(), max);
        renderer.setMaxTextureSize(max);
    }

    /**
     * Works only while cameraOpened. It stops preview, detaches texture and callbacks, then
     * releases and clears the camera field, so later calls here do nothing.
     */
    private synchronized void releaseCamera() {
        if (cameraOpened && camera != null) {
            camera.stopPreview();
            try {
                camera.setPreviewTexture(null);
            } catch (IOException ignored) {
            }
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            cameraOpened = false;
            camera.release();
            cameraManager.setCamera(camera = null);
        }
    }

    /**
     * A NaN scale is treated as unset. The video size is then derived from previewSize with the
     * short side at 720: {1280, 720} gives ratio 1.777 and 1280×720; {720, 1280} gives ratio
     * 0.5625 and 720×1280 (720 / 0.5625). A {0, 0} size yields NaN, leaving the size untouched and
     * passing NaN on.
     */
    private void fixRendererAspect() {
        float scale = getRecordConfig().getVideoScale();
        if (Float.isNaN(scale)) {
            float size;
            size = 1.0f * (previewSize[0]) / (previewSize[1]);
            if (!Float.isNaN(size)) {
                if (size >= 1.0f) {
                    getRecordConfig().setVideoSize((int) (720.0F * size), 720);
                } else {
                    getRecordConfig().setVideoSize(720, (int) (720.0F / size));
                }
                scale = getRecordConfig().getVideoScale();
            }
            LogUtil.i(TAG, "fixRendererAsp: fixed " + scale + " " + size + " mWh:" + Arrays.toString(previewSize));
        }
        renderer.setScale(scale);
    }

    /**
     * Read from the singleton on every call, so configuration changes take effect at the next
     * read.
     */
    private RecorderSettings getRecordConfig() {
        return RecorderManager.getInstance().getRecorderConfig();
    }

    //当前可用摄像头数量
    private int getUsableCameraCount() {
        // Clamped to the range 1 to 2. A device reporting 0 cameras still counts 1, and one
        // reporting 3 counts 2, so the id cycle never leaves 0 and 1. With a single camera, (id +
        // 1) % 1 is 0 and the same camera reopens.
        return Math.max(1, Math.min(2, Camera.getNumberOfCameras()));
    }

    /**
     * The starting flag is set first; while it holds, canStartRecording returns true, so another
     * startRecord only sets startPending. When the recorder is null (simulated recording) nothing
     * happens and startPending stays as it was.
     */
    private void startAudioRecording() {
        Recorder recorder = this.recorder;
        if (recorder == null) return;
        recorder.setResumed(false);
        recorder.setStarting(true);
        // This path runs when an audio config exists and no microphone thread is running yet. The
        // microphone starts before the recorder, with this object as its sample listener.
        if (RecorderManager.getInstance().getRecorderConfig().getAudioConfig() != null && audioRecorder == null) {
            try {
                audioRecorder = new AudioRecorderThread(RecorderManager.getInstance().getRecorderConfig().getAudioConfig(), this);
                audioRecorder.startRecording();
                recorder.startRecord();
            } catch (Exception e) {
                recorder.setStarting(false);
                recorder.scheduleStop(false);
                audioRecorder = null;
                RecorderManager.getInstance().notifyRecordFailed(-3, "Audio recorder start failed," + e.getMessage());
                ErrorLogger.log(e);
            }
        } else if (audioRecorder == null || audioRecorder.isRunning()) {
            try {
                recorder.startRecord();
            } catch (RecorderRemoteException e) {
                RecorderManager.getInstance().notifyRecordFailed(-4, "Audio recorder start failed," + e.getMessage());
            }
        }
        // Cleared on every path, so a held start runs at most once.
        startPending = false;
    }

    /**
     * Runs on the handler thread under this monitor, the same monitor releaseCamera uses.
     * Releasing first avoids holding two cameras at once on a reopen. The zoom handler gets the
     * camera before the parameters are applied, because applyCameraParameters reads its zoom
     * value; zoom is initialized only after that.
     */
    private synchronized void openCamera() {
        try {
            releaseCamera();
            camera = Camera.open(cameraId);
            cameraManager.setCamera(camera);
            if (camera != null) {
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);

                if (zoomHandler != null) {
                    zoomHandler.setMainCamera(camera);
                }
                //configuration camera
                configurePreviewSize();
                applyCameraParameters();

                //after prepared params
                if (zoomHandler != null) {
                    zoomHandler.initializeZoom();
                }

                // Computed before preview starts; frame setup, the texture callback and
                // captureBitmap later read it through displayOrientation.
                displayOrientation = CameraUtil.getDisplayOrientation(getContext(), cameraId);
                try {
                    // The texture and callback must be attached before startPreview, or no frames
                    // reach the renderer or onPreviewFrame.
                    camera.setPreviewTexture(surfaceTexture);
                    camera.setPreviewCallback(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
                focusCenter();
                // Set only after startPreview, so canStartRecording keeps holding record starts
                // until this point. The held start then runs.
                cameraOpened = true;
                switchingCamera = false;
                if (startPending) {
                    startAudioRecording();
                }
                previewUtil.onCameraFrame(displayOrientation, cameraMedia);
                String cameraMsg = String.format(Locale.getDefault(), "Use camera %d ,facing front:%s", cameraId, isFrontCamera());
                // Sent only for the first open after a preview request. A switch or reopen does
                // not report readiness again, and a failed editor-support check reports -401 with
                // no texture.
                if (authPending) {
                    if (RecorderManager.checkEditorSupport()) {
                        RecorderManager.getInstance().notifyPrepared(REQUEST_PREVIEW, cameraMsg, surfaceTexture);
                    } else {
                        RecorderManager.getInstance().notifyPrepared(-401, "Auth failed", null);
                    }
                    authPending = false;
                }

                if (RecorderManager.getInstance().getTextureCallBack() instanceof IRecorderTextureCallBackEx) {
                    ((IRecorderTextureCallBackEx) RecorderManager.getInstance().getTextureCallBack()).onGetCameraPreviewSize(getRecordConfig().getVideoFrameRate(), getRecordConfig().getVideoBitrate(), displayOrientation);
                }
                RecorderManager.getInstance().notifyCameraEvent(1, cameraMsg);
            }
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                cameraManager.setCamera(camera = null);
            }
            RecorderManager.getInstance().notifyCameraEvent(-2, e.getMessage());
            Logger.logError(TAG, "Camera open failed," + e.getMessage());
            e.printStackTrace();
            switchingCamera = false;
        }
    }

    /**
     * Fills in the camera's preview size and copies it into the video configuration. The first
     * attempt uses the configured video size, or the low-preview chooser; any exception falls back
     * to a 640×480 target. Mirroring and the renderer texture limit are updated afterwards either
     * way.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private void configurePreviewSize() {
        Camera.Size videoSize;
        Camera.Parameters parameters;
        int cameraRotation = CameraUtil.getDisplayOrientation(getContext(), cameraId);

        try {
            parameters = camera.getParameters();
            // A null pair here throws inside the try and lands in the fallback, which checks pair
            // for null.
            if (getRecordConfig().isEnableLowPreview()) {
                RecorderManager.IntPair pair = PreviewSizeChooser.chooseLowPreviewSize(camera, parameters.getSupportedPreviewSizes());
                parameters.setPreviewSize(pair.first, pair.second);
                getRecordConfig().getVideoConfiguration().setPreviewSize(pair.first, pair.second);
            } else {
                videoSize = camera.new Size(getRecordConfig().getVideoConfiguration().getVideoWidth(), getRecordConfig().getVideoConfiguration().getVideoHeight());
                LogUtil.i(TAG, "view:" + getWidth() + "*" + getHeight() + " size:" + videoSize.width + "*" + videoSize.height);
                // videoSize is read back after the chooser call, so whatever the chooser leaves in
                // it becomes the preview size. The view aspect ratio passed here is 0 before
                // layout, and for a 1080×1920 view it is 0.5625.
                if (getRecordConfig().isEnableCameraAutoClip() && !getRecordConfig().isEnableRecordingHint()) {
                    float scale = 0.0f;
                    if (getWidth() != 0 && getHeight() != 0) {
                        scale = getWidth() * 1.0f / getHeight();
                    }
                    PreviewSizeChooser.chooseClippedPreviewSize(getRecordConfig().getVideoScale(), cameraRotation, videoSize, parameters.getSupportedPreviewSizes(), scale);
                } else {
                    PreviewSizeChooser.choosePreviewSize(videoSize, parameters.getSupportedPreviewSizes());
                }
                LogUtil.i(TAG, videoSize.width + ":" + videoSize.height);
                getRecordConfig().getVideoConfiguration().setPreviewSize(videoSize.width, videoSize.height);
                parameters.setPreviewSize(videoSize.width, videoSize.height);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            Logger.logError(TAG, "preparePreview->" + e.getMessage());
            e.printStackTrace();
            videoSize = camera.new Size(640, 480);
            parameters = camera.getParameters();
            if (getRecordConfig().isEnableLowPreview()) {
                RecorderManager.IntPair pair = PreviewSizeChooser.chooseLowPreviewSize(camera, parameters.getSupportedPreviewSizes());
                if (pair != null) {
                    parameters.setPreviewSize(pair.first, pair.second);
                    getRecordConfig().getVideoConfiguration().setPreviewSize(pair.first, pair.second);
                } else {
                    PreviewSizeChooser.choosePreviewSize(videoSize, parameters.getSupportedPreviewSizes());
                    parameters.setPreviewSize(videoSize.width, videoSize.height);
                    getRecordConfig().getVideoConfiguration().setPreviewSize(videoSize.width, videoSize.height);
                }
            } else {
                PreviewSizeChooser.choosePreviewSize(videoSize, parameters.getSupportedPreviewSizes());
                parameters.setPreviewSize(videoSize.width, videoSize.height);
                getRecordConfig().getVideoConfiguration().setPreviewSize(videoSize.width, videoSize.height);
            }
            camera.setParameters(parameters);
        }
        // Runs after both paths, so the mirror flag that isFrontCamera reads always matches
        // cameraId.
        updateFrontFacing(cameraId);
        updateRendererSize();
    }

    public boolean isRecorderPaused() {
        return recorder != null && recorder.isPaused();
    }

    /**
     * A true result means recording cannot start yet, and startRecord then only sets
     * startPending. Source type 3 only needs previewing. Other types also need an open camera.
     * Once the recorder is starting, the answer is always true.
     */
    public boolean canStartRecording() {
        int sourceType = RecorderManager.getInstance().getSourceType();
        if (sourceType == 3)
            return !previewing || (recorder != null && recorder.isStarting());
        return !(previewing && cameraOpened) || (recorder != null && recorder.isStarting());
    }

    /**
     * Affects only shots that wait for focus. Shots that do not wait are consumed without this
     * flag. It may run several times per shot: from the focus callback and from the 2 s fallback.
     */
    private void markShotReady() {
        synchronized (lock) {
            if (pendingShot != null && pendingShot.enabled) {
                pendingShot.pending = true;
            }
        }
    }

    public boolean isShotInProgress() {
        synchronized (this) {
            return shotInProgress;
        }
    }

    /**
     * Called once per open, after the preview size is set. It returns false when the camera is
     * closed or when any parameter call throws; openCamera does not check the result.
     */
    @SuppressLint("NewApi")
    private boolean applyCameraParameters() {
        if (camera == null) {
            Logger.logWarning(TAG, "The Camera is closed the time!");
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Camera FPS ranges are in thousandths, so a configured 30 becomes 30000.
            CameraUtil.setPreviewFpsRange(parameters, getRecordConfig().getPreviewFrameRate() * 1000);
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            // Prefers continuous video focus, then auto focus. If neither is supported, the
            // camera's current mode is kept.
            if (CameraUtil.isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, supportedFocusModes)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (CameraUtil.isSupported(Camera.Parameters.FOCUS_MODE_AUTO, supportedFocusModes)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            parameters.setRecordingHint(RecorderManager.getInstance().getRecorderConfig().isEnableRecordingHint());
            // Vendor-specific keys: spot metering is set only when the front camera lists it among
            // its exposure values.
            if (isFrontCamera()) {
                String exposureModes = parameters.get("auto-exposure-values");
                if (exposureModes != null && exposureModes.contains("spot-metering")) {
                    parameters.set("auto-exposure", "spot-metering");
                }
            }

            if (parameters.isZoomSupported()) {
                if (zoomHandler != null) {
                    parameters.setZoom(zoomHandler.getZoomValue());
                }
            }
            // Restores the remembered torch state on every open, including after a switch.
            if (CameraUtil.isSupported(Camera.Parameters.FLASH_MODE_TORCH, parameters.getSupportedFlashModes())) {
                parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            }
            if (getRecordConfig().isToggleVideoStabilization()) {
                parameters.setVideoStabilization(true);
            }
            // An empty name, or one this camera does not support, falls back to auto white
            // balance.
            String whiteBalance = getRecordConfig().getWhiteBalance();
            if (TextUtils.isEmpty(whiteBalance)) {
                parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            } else {

                List<String> list = parameters.getSupportedWhiteBalance();
                if (list != null && list.contains(whiteBalance)) {
                    parameters.setWhiteBalance(whiteBalance);
                } else {
                    parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                }
            }

            CameraUtil.setExposureCompensation(camera, RecorderManager.getInstance().getRecorderConfig().getExposureCompensation());
            camera.setParameters(parameters);
        } catch (Exception e) {
            Logger.logError(TAG, "setCameraParameters: " + e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Does nothing until a preview request has set previewing. Source type 3 has no camera, so it
     * starts the tick loop. Other types replace any queued open request with a single new one.
     */
    private void scheduleRender() {
        if (!previewing) return;
        if (RecorderManager.getInstance().getSourceType() == 3) {
            handler.sendEmptyMessage(MSG_PREVIEW_FRAME);
        } else {
            handler.removeMessages(REQUEST_OPEN_CAMERA);
            handler.obtainMessage(REQUEST_OPEN_CAMERA).sendToTarget();
        }
    }

    /**
     * Drops queued ticks and any earlier release request, so exactly one release is queued.
     */
    private void scheduleRelease() {
        handler.removeMessages(MSG_PREVIEW_FRAME);
        handler.removeMessages(MSG_RELEASE_CAMERA);
        handler.obtainMessage(MSG_RELEASE_CAMERA).sendToTarget();
    }

    /**
     * Clears every queued message and runnable, including the duration stop and the focus
     * fallbacks, before queueing the release.
     */
    private synchronized void stopAndRelease() {
        if (isCapturing()) {
            stopRecording();
        }
        handler.removeCallbacksAndMessages(null);
        scheduleRelease();
    }

    /**
     * quitSafely lets messages already due, such as the queued release, run before the looper
     * ends; join then waits for them. The renderer is released next. The direct releaseCamera call
     * does nothing if the handler thread already released the camera.
     */
    public void release() {
        stopAndRelease();
        if (recorder != null) {
            recorder.release();
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
            try {
                this.handlerThread.join();
            } catch (InterruptedException ignored) {
            }
            this.handlerThread = null;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        releaseCamera();
        if (previewUtil != null) {
            previewUtil.getOverlay().clearAll();
            previewUtil.release();
        }
    }

    /**
     * Runs on the UI thread, posted from onFrameStart while holding lock. The picture size comes
     * from the shot's previewSize, then a chooser fed height then width, then FocusUtils, and
     * finally 1280×720.
     */
    private void takePictureInternal() {
        final long startTime = System.currentTimeMillis();
        camera.getParameters().getPreviewSize();
        List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
        Camera.Size finalSize = pendingShot.previewSize;
        if (finalSize == null || finalSize.width <= 0 || finalSize.height <= 0) {
            finalSize = PreviewSizeChooser.choosePictureSize(sizes, pendingShot.height, pendingShot.width);
            if (finalSize == null) {
                finalSize = FocusUtils.getPictureSize(camera, getWidth(), getHeight());
            }
        }
        Camera.Parameters cameraParameters = camera.getParameters();
        if (finalSize != null) {
            cameraParameters.setPictureSize(finalSize.width, finalSize.height);
        } else {
            cameraParameters.setPictureSize(1280, 720);
        }
        // JPEG at quality 100. The configured picture size is read back and logged, because the
        // camera may adjust it.
        cameraParameters.setJpegQuality(100);
        cameraParameters.setPictureFormat(ImageFormat.JPEG);
        camera.setParameters(cameraParameters);
        Camera.Size size2 = camera.getParameters().getPictureSize();
        LogUtil.i(TAG, "takePicture: setPictureSize:" + size2.width + "*" + size2.height);
        final ShotSaver ss = new ShotSaver(getContext(), pendingShot);
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        }, null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                LogUtil.i(TAG, "onPictureTaken: " + data.length + "  " + (System.currentTimeMillis() - startTime) + " ms");
                ThreadPoolUtils.executeEx(new Runnable() {
                    @Override
                    public void run() {
                        String filePath = ss.save(data);
                        LogUtil.i(TAG, "onPictureTaken: " + (System.currentTimeMillis() - startTime) + " ms");
                        RecorderManager.getInstance().notifyScreenShot(1, filePath);
                    }
                });
                CameraRecorder.this.camera.startPreview();
                shotInProgress = false;
                pendingShot = null;
            }
        });
    }

    /**
     * Allocates an ARGB_8888 bitmap of w×h and lets the frame draw into it.
     */
    private Bitmap renderFrameToBitmap(ExtraDrawFrame frame, int w, int h) {
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        frame.asBitmap(bitmap);
        return bitmap;
    }

    /**
     * Runs under lock from onBitmap. A shot with no size takes the bitmap's size. The shot is
     * copied to a local first because the field is cleared before the pool thread runs.
     */
    private void handleShotBitmap(final Bitmap bitmap) {
        if (pendingShot.height == 0 || pendingShot.width == 0) {
            pendingShot.width = bitmap.getWidth();
            pendingShot.height = bitmap.getHeight();
        }
        final ShotPictureParam shot = pendingShot;
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                //释放原bitmap资源
                deliverShot(shot, bitmap, shot.bitmap);
            }
        });
        pendingShot = null;
    }

    /**
     * Runs on a pool thread. When the caller gave a callback, it receives newBitmap and owns it;
     * the finally block recycles newBitmap only when there is no callback. Otherwise oldBitmap,
     * the raw frame captured by onFeature, is flipped and saved to originalPath and then recycled,
     * and newBitmap is saved to path.
     */
    @SuppressLint("WrongThread")
    private void deliverShot(final ShotPictureParam shot, Bitmap newBitmap, Bitmap oldBitmap) {
        try {
            if (shot.callback != null) {
                shot.callback.onShotPicture(newBitmap);
            } else {
                if (oldBitmap != null) {
                    if (!TextUtils.isEmpty(shot.originalPath)) {
                        oldBitmap = rotateBitmap(oldBitmap);
                        ShotSaver.saveBitmap(shot, oldBitmap, shot.originalPath);
                    }
                    if (!oldBitmap.isRecycled()) {
                        oldBitmap.recycle();
                    }
                }
                if (!TextUtils.isEmpty(shot.path)) {
                    ShotSaver.saveBitmap(shot, newBitmap, shot.path);
                }
                RecorderManager.getInstance().notifyScreenShot(1, shot.path);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            if (shot.callback != null) shot.callback.onShotFailed(-7, e.getMessage());
            else
                RecorderManager.getInstance().notifyScreenShot(-7, e.getMessage());
        } finally {
            //whether recycle result bitmap
            if (shot.callback == null && newBitmap != null) {
                try {
                    if (!newBitmap.isRecycled()) {
                        newBitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both are cleared here too, so a failed save still frees the next shot.
            pendingShot = null;
            shotInProgress = false;
        }
    }

    /**
     * For the front camera the image is mirrored: scale(-1, 1) maps x to -x, and translating by
     * the width brings it back into 0..w. Otherwise it is rotated 180° about the centre. The input
     * is recycled, so callers must use only the returned bitmap.
     */
    private Bitmap rotateBitmap(Bitmap b) {
        Matrix m = new Matrix();
        if (RecorderCore.isFaceFront()) {
            m.postScale(-1, 1);   //镜像水平翻转
            m.postTranslate(b.getWidth(), 0);
        } else {
            m.postRotate(180, b.getWidth() / 2F, b.getHeight() / 2F);
        }
        Bitmap bb = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        b.recycle();
        return bb;
    }

    /**
     * isFrontCamera reads this mirror flag, so front-facing state follows the last id passed here.
     */
    private void updateFrontFacing(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        getRecordConfig().getVideoConfiguration().setMirrored(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Runs for each microphone buffer. Samples are scaled in place only when volume is below 1, so
     * sound is never amplified. At 0.5, 1000 becomes 500; the cast truncates. A non-positive
     * encode result is only logged.
     */
    @Override
    public void onAudioData(final short[] data, final int length) {
        if (volume < 1f) {
            for (int i = 0; i < length; i++) {
                data[i] = (short) (data[i] * volume);
            }
        }
        int size = recorder.audioEncodeAndTransmit(data, length);
        if (size <= 0) {
            NativeErrorInfo info = NativeErrorInfo.fromResultCode(size);
            Logger.logWarning(TAG, "Audio encode failed," + info.errorInfo);
        }
    }


    /**
     * True only while a simulated recording is active. Real recordings are reported by
     * isCapturing.
     */
    @Override
    public boolean isRecording() {
        return previewUtil != null && previewUtil.isSimulateActive();
    }

    /**
     * Only posts MSG_PREPARE_LAYERS; the layer work runs later on the handler thread.
     */
    public void stopPreviewUpdates() {
        handler.sendEmptyMessage(MSG_PREPARE_LAYERS);
    }

    public int getRecorderStatus() {
        return recorder != null ? recorder.pauseRecord() : -1;
    }

    public void initPreviewUtil() {
        previewUtil.updateWatermark(getContext());
    }

    /**
     * Only posts MSG_DESTROY_LAYERS; the work runs later on the handler thread.
     */
    public void resumePreviewUpdates() {
        handler.sendEmptyMessage(MSG_DESTROY_LAYERS);
    }

    /**
     * Resets speed to 1 and posts a layer update with arg1 0. A simulated recording just ends and
     * reports 1. Otherwise the microphone stops before the recorder's stop is scheduled.
     */
    public boolean stopRecording() {
        previewUtil.setSpeed(1d);
        handler.sendEmptyMessage(MSG_UPDATE_LAYERS);
        if (getRecordConfig().isEnableSimulateRecord()) {
            previewUtil.setSimulating(false);
            RecorderManager.getInstance().notifyRecordEnd(1, null);
            return true;
        }
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            audioRecorder = null;
        }

        return recorder.scheduleStop(true);
    }

    /**
     * Works only for source type 0. The mirror flag flips at once on the caller's thread, so
     * isFrontCamera shows the target camera before the reopen runs. The handler then computes the
     * same next id.
     */
    public boolean switchCamera() {
        if (handler != null && RecorderManager.getInstance().getSourceType() == 0) {
            if (switchingCamera) {
                Logger.logWarning(TAG, "Camera switching...");
                return false;//is switching. later.
            }
            switchingCamera = true;
            updateFrontFacing((cameraId + 1) % getUsableCameraCount());
            handler.obtainMessage(REQUEST_SWITCH_CAMERA).sendToTarget();
            return true;
        }
        return false;
    }

    public void requestPreviewRefresh() {
        handler.obtainMessage(MSG_UPDATE_LAYERS, 1, 0).sendToTarget();
    }

    /**
     * Like the other add methods, it works only while previewing. It clears previewPaused and
     * queued ticks and sets a 100 ms delay, so the next camera frame schedules its tick 100 ms
     * later. It returns null when not previewing.
     */
    synchronized public RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo info, RecorderAEFragmentCtrl.Parameters loadParams) {
        if (previewUtil != null && previewing) {
            previewPaused = false;
            handler.removeMessages(MSG_PREVIEW_FRAME);
            previewDelay = 100;
            RecorderAEFragmentCtrl control = previewUtil.getMainLayer().addFragment(getContext(), info, loadParams);
            // The fragment duration times 1000, so 2.5 gives 2500.
            previewUtil.setMaxPreviewFrames((int) (info.getDuration() * 1000.0F));
            return control;
        }
        return null;
    }

    public boolean hasBlendEffect() {
        return previewUtil != null && previewing ? previewUtil.getOverlay().clearAll() : false;
    }

    public RecorderBlendEffectCtrl addBlendEffect(BlendEffectObject object) {
        if (previewUtil != null && previewing) {
            previewPaused = false;
            handler.removeMessages(MSG_PREVIEW_FRAME);
            previewDelay = 100;
            return previewUtil.getOverlay().getController(object);
        }
        return null;
    }

    public boolean hasFilterEffect() {
        return previewUtil != null && previewing ? previewUtil.getStickerLayer().clearAll() : false;
    }

    /**
     * Unlike the other add methods, it leaves previewPaused, queued ticks and previewDelay
     * untouched.
     */
    public RecorderFilterEffectCtrl addFilterEffect(EffectInfo effectInfo, int loop) {
        return previewUtil != null && previewing ? previewUtil.getStickerLayer().createEffect(effectInfo, loop) : null;
    }

    public boolean hasMediaObject() {
        return previewUtil != null && previewing ? previewUtil.getBitmapLayer().clearAll() : false;
    }

    public RecorderMediaObjectCtrl addMediaObject(MediaObject mediaObject, boolean forceVideo) {

        if (previewUtil != null && previewing) {
            previewPaused = false;
            handler.removeMessages(MSG_PREVIEW_FRAME);
            previewDelay = 100;
            return previewUtil.getBitmapLayer().createController(mediaObject, forceVideo);
        }
        return null;
    }

    public boolean hasParticleEffect() {
        return previewUtil != null && previewing ? previewUtil.getVideoLayer().clearAll() : false;
    }

    public RecorderParticleEffectCtrl addParticleEffect(Particle particle) {
        if (previewUtil != null && previewing) {
            previewPaused = false;
            handler.removeMessages(MSG_PREVIEW_FRAME);
            previewDelay = 100;
            return previewUtil.getVideoLayer().attachParticle(particle);
        }
        return null;
    }

    public int getRecordDuration() {
        return recorder != null ? recorder.resumeRecord() : -1;
    }

    public boolean isCameraLocked() {
        return cameraManager.isAutoExposureLocked();
    }

    public boolean isCameraBusy() {
        return cameraManager.isAutoWhiteBalanceLocked();
    }

    public Camera getCamera() {
        return camera;
    }

    public void setPreviewFilterStrength(float strength) {
        if (previewUtil != null) {
            previewUtil.getPreviewLayer().setFilterStrength(strength);
        }
    }

    /**
     * Ignored while recording and when no recorder exists, so rotation changes take effect only
     * before a recording starts.
     */
    public void setRotation(int rotation) {
        if (recorder != null && !recorder.isRecording()) {
            if (this.rotation != rotation) {
                this.rotation = rotation;
            }
        }
    }

    public void onRecordProgress(int encodeCount, int failedCount, double duration) {

    }

    public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment faceAdjustment) {
        PreviewFrame.FaceFrame faceFrame = previewUtil.getPreviewLayer();
        if (faceFrame != null) {
            faceFrame.setFaceAdjustment(faceAdjustment);
        }
    }

    public void setFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra f) {
        PreviewFrame.FaceFrame faceFrame = previewUtil.getPreviewLayer();
        if (faceFrame != null) {
            faceFrame.setFaceAdjustmentExtra(f);
        }
    }

    /**
     * A null value is ignored here, while the other face setters pass theirs on.
     */
    public void setSkinBeauty(VisualFilterConfig.SkinBeauty s) {
        PreviewFrame.FaceFrame faceFrame = previewUtil.getPreviewLayer();
        if (faceFrame != null && s != null) {
            faceFrame.setSkinBeauty(s);
        }
    }

    public void setVisualFilter(VisualFilterConfig loadSaturation) {
        if (previewUtil != null) {
            previewUtil.getPreviewLayer().setFilter(getContext(), loadSaturation);
        }
    }

    public void setZoomHandler(ICameraZoomHandler zoomHandler) {
        this.zoomHandler = zoomHandler;
    }

    public void setFilterPath(String filter) {
        if (previewUtil != null) {
            previewUtil.getPreviewLayer().setFilterPath(getContext(), filter);
        }
    }

    /**
     * Throws -4 only when a simulated recording is active. A real start records the mix paths and
     * rotation first. If the camera or preview is not ready, or a start is under way, only
     * startPending is set and openCamera runs the start later.
     */
    public void startRecord(String audioPath, String audioPlayPath, double speed) throws RecorderRemoteException {
        if (isRecording()) {
            throw new RecorderRemoteException(-4, "Recording...");
        }
        Logger.logDebugIfEnabled(TAG, "startRecord(" + speed + "): " + audioPath);
        previewUtil.setSpeed(speed);
        if (getRecordConfig().isEnableSimulateRecord()) {
            previewUtil.setSimulating(true);
            RecorderManager.getInstance().dispatchRecordBegin(1, null);
        } else {
            recorder.setMixAudioPaths(audioPath, audioPlayPath, speed);
            recorder.setFeatureOption(getPreviewRotation());
            if (canStartRecording()) {
                startPending = true;
                return;
            }
            startAudioRecording();
        }
    }

    public void setVisualFilters(List<VisualFilterConfig> visualFilterConfigs) {
        if (previewUtil != null) {
            previewUtil.getPreviewLayer().setFilterList(getContext(), visualFilterConfigs);
        }
    }

    /**
     * Releases a pending focus-bound shot through markShotReady, either from the focus callback or
     * from a 2 s fallback, so the shot proceeds even if focus never reports.
     */
    public void focusCamera(boolean af, int x, int y, final AutoFocusCallback callback, boolean isAutoClear) {
        // Front cameras, or no open camera, skip focusing and are ready at once.
        if (!isFrontCamera() && camera != null) {
            // In "auto" mode with af set, the camera's own autoFocus runs. Otherwise FocusUtils
            // focuses on the touched point, mapped from the view size to the preview size.
            if (af && "auto".equals(camera.getParameters().getFocusMode())) {
                try {
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (callback != null) {
                                callback.onAutoFocus(success);
                            }
                            markShotReady();
                        }
                    });
                } catch (RuntimeException e) {
                    LogUtil.w(TAG, "cameraFocus: " + e.getMessage());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        markShotReady();
                    }
                }, 2000);
            } else {
                int videoWidth = getRecordConfig().getPreviewWidth();
                int videoHeight = getRecordConfig().getPreviewHeight();
                // Cleared only by the focus callback, so isAutoFocusing stays true if that
                // callback never comes.
                autoFocusing = true;
                FocusUtils.focusAt(camera, x, y, getWidth(), getHeight(), videoWidth, videoHeight, new AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success) {
                        autoFocusing = false;
                        if (callback != null) {
                            callback.onAutoFocus(success);
                        }
                        markShotReady();
                    }
                }, isAutoClear);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        markShotReady();
                    }
                }, 2000);
            }
        } else {
            markShotReady();
        }
    }

    /**
     * Ignored while another shot is in progress. When enabled, the shot waits for centre focus;
     * otherwise it is taken at the next frame.
     */
    public void takeShot(boolean enabled, ShotPictureCallBack callback) {
        synchronized (lock) {
            if (shotInProgress) return;
            pendingShot = new ShotPictureParam();
            if (enabled) {
                pendingShot.enabled = true;
                focusCenter();
            } else {
                pendingShot.enabled = false;
            }
            pendingShot.callback = callback;
            shotInProgress = true;
        }
    }

    public void setFilterEnabled(boolean filterEnabled, boolean layersEnabled) {
        previewUtil.getPreviewLayer().setRenderFlags(filterEnabled, layersEnabled);
    }

    /**
     * With width or height at 0, the size comes from FocusUtils for the view and is oriented to
     * it. For a 1920×1080 picture size and a 1080×1920 view, the ratio 0.5625 is below 1, so width
     * becomes 1080 and height 1920. It returns false when a shot is already in progress.
     */
    public boolean shotPicture(boolean enabled, String originPath, String path, int width, int height, int quality, Callback c) {
        Camera.Size ps = null;
        if (width == 0 || height == 0) {
            int w = getWidth(), h = getHeight();
            ps = FocusUtils.getPictureSize(camera, w, h);
            width = Math.max(ps.width, ps.height);
            height = Math.min(ps.width, ps.height);
            if (w * 1.0f / h < 1) {
                width = Math.min(ps.width, ps.height);
                height = Math.max(ps.width, ps.height);
            }
        }
        LogUtil.i(TAG, "shotPicture: " + width + "*" + height);
        FilterParam filterParam = (previewUtil.getPreviewLayer()).getFilterParam();
        // An idle preview whose caller gave a callback, or that has no face adjustment, uses the
        // three-argument param and keeps the picture size. Every other case sets hasCallback
        // false, which onFrameStart sends to the rendered-frame capture.
        if (previewUtil.isIdle() && (c != null || (filterParam.getFaceAdjustment() == null && filterParam.getFaceAdjustmentExtra() == null))) {
            synchronized (lock) {
                if (shotInProgress) return false;
                pendingShot = new ShotPictureParam(true, c, filterParam);
                pendingShot.previewSize = ps;
                if (enabled) {
                    pendingShot.enabled = true;
                    focusCenter();
                } else {
                    pendingShot.enabled = false;
                }
                // The originPath argument goes into path and the path argument into originalPath.
                // deliverShot saves the rendered bitmap to path and the raw frame to originalPath.
                pendingShot.path = originPath;
                pendingShot.width = width;
                pendingShot.height = height;
                pendingShot.quality = quality;
                pendingShot.originalPath = path;
                shotInProgress = true;
                return true;
            }
        } else {
            synchronized (lock) {
                if (shotInProgress) return false;
                pendingShot = new ShotPictureParam();
                pendingShot.hasCallback = false;
                if (enabled) {
                    pendingShot.enabled = true;
                    focusCenter();
                } else {
                    pendingShot.enabled = false;
                }
                pendingShot.path = originPath;
                pendingShot.width = width;
                pendingShot.height = height;
                pendingShot.quality = quality;
                pendingShot.originalPath = path;
                shotInProgress = true;
                return true;
            }
        }
    }

    /**
     * Unwinds as the catch in startAudioRecording does, but marks the recorder as resumed.
     */
    @Override
    public void onStartFailed() {
        recorder.setResumed(true);
        recorder.setStarting(false);
        recorder.scheduleStop(false);
        audioRecorder = null;
        RecorderManager.getInstance().notifyRecordFailed(-3, "Audio recorder start failed,");

    }

    @Override
    public void setAudioPaused(boolean paused) {
        recorder.setCallbackEnabled(paused);
    }

    /**
     * Throws unless the native library is loaded. It asks for a GLES 3 context. The renderer must
     * exist before fixRendererAspect and updateRendererSize, which both write to it.
     */
    public void initRenderer(boolean shared, int masterVersion, int slaveVersion) {
        if (!NativeLoader.isLoaded()) {
            throw new IllegalStateException("RecorderCore not initialized!");
        }
        setEGLContextClientVersion(3);
        initEGL(shared, masterVersion, slaveVersion);
        renderer = new SurfaceRenderer(this);
        // Fit modes map to scale modes 0, 1 and 2; any other value leaves the renderer's default.
        AspectRatioFitMode ratioFitMode = getRecordConfig().getAspectRatioFitMode();
        if (ratioFitMode == AspectRatioFitMode.IGNORE_ASPECTRATIO) {
            renderer.setScaleMode(0);
        } else if (ratioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO) {
            renderer.setScaleMode(1);
        } else if (ratioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            renderer.setScaleMode(2);
        }
        fixRendererAspect();
        updateRendererSize();
        renderer.setFrameListener(new SurfaceRenderer.FrameListener() {
            // Undoes onSizeApplied: frame listening stops, the draw listener is told, and transmit
            // is torn down when a recorder exists.
            @Override
            public void onViewDestroyed(SurfaceRenderer renderer) {
                if (surfaceTexture != null) {
                    surfaceTexture.setOnFrameAvailableListener(null);
                }
                if (RecorderManager.getInstance().getExtraDrawFrameListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderManager.getInstance().getExtraDrawFrameListener()).onDestroyed();
                }
                if (!getRecordConfig().isEnableSimulateRecord() && recorder != null) {
                    recorder.uninitializeTransmit();
                }
            }

            // Clears previewing and authPending, so the REQUEST_PREVIEW that follows passes
            // handleMessage's guard and reports readiness again.
            @Override
            public void onSizeApplying(SurfaceRenderer renderer, int width, int height) {
                previewing = false;
                authPending = false;
                previewUtil.setVideoSize(width, height);
                LogUtil.i(TAG, String.format("onInitializing size:(%d,%d)", width, height));
            }

            @Override
            public void onFrameRendered(SurfaceRenderer renderer, long renderTime) {
                if (RecorderManager.getInstance().getExtraDrawFrameListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderManager.getInstance().getExtraDrawFrameListener()).onDrawFrameEnd();
                } else if (RecorderManager.getInstance().getTextureCallBack() instanceof IRecorderTextureCallBackEx) {
                    ((IRecorderTextureCallBackEx) RecorderManager.getInstance().getTextureCallBack()).onDrawFrameEnd();
                }
            }

            // A missing texture is sent as -6, which handleMessage reports through notifyPrepared.
            // Transmit is initialized with the EGL context current on the calling thread.
            @Override
            public void onSizeApplied(SurfaceRenderer renderer) {
                surfaceTexture = previewUtil.getPreviewTexture();
                int code = (surfaceTexture != null) ? REQUEST_PREVIEW : -6;
                if (code == REQUEST_PREVIEW && !getRecordConfig().isEnableSimulateRecord() && recorder != null) {
                    recorder.applyFeatures(renderer);
                    recorder.initializeTransmit(EGL14.eglGetCurrentContext());
                }
                handler.obtainMessage(REQUEST_PREVIEW, code, 0).sendToTarget();
            }

            // Returns 1 to the renderer when a shot is ready and has no callback, and marks
            // pictureInProgress so onFeature grabs the raw frame. A ready shot with a callback
            // posts takePictureInternal once, because busy blocks reposting, and the frame
            // continues with 0.
            @Override
            public int onFrameStart(SurfaceRenderer renderer) {
                synchronized (lock) {
                    if (pendingShot != null && (!pendingShot.enabled || pendingShot.pending)) {
                        if (pendingShot.hasCallback) {
                            if (!pendingShot.busy) {
                                pendingShot.busy = true;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (lock) {
                                            takePictureInternal();
                                        }
                                    }
                                });
                            }
                        } else {
                            pictureInProgress = true;
                            return 1;
                        }
                    }
                }
                pictureInProgress = false;
                if (RecorderManager.getInstance().getExtraDrawFrameListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderManager.getInstance().getExtraDrawFrameListener()).onDrawFrameBegin();
                }
                return 0;
            }
        });
        renderer.setEventListener(new SurfaceRenderer.EventListener() {
            @Override
            public void onMessage(SurfaceRenderer renderer, int what, int arg1, Object data) {
                RecorderManager.getInstance().dispatchInfo(what, arg1, data);
            }
        });
        renderer.setFeatureListener(new SurfaceRenderer.FeatureListener() {
            // Reused across frames by the extra-draw path. captureBitmap uses its own frame and
            // array instead.
            private float[] transformMatrix = new float[16];
            private ExtraDrawFrame drawFrame;

            // The frame always takes the preview size and displayOrientation + 180 as degress; 90
            // gives 270.
            private void fillFrame(ExtraDrawFrame frame, float[] transform, int textureId, int flags) {
                surfaceTexture.getTransformMatrix(transform);
                frame.textureId = textureId;
                frame.width = getRecordConfig().getPreviewWidth();
                frame.height = getRecordConfig().getPreviewHeight();
                frame.degress = displayOrientation + 180;
                frame.flags = flags;
            }

            // Swaps the sides when degress is 90 modulo 180. With preview 1280×720 and
            // displayOrientation 90, degress is 270, giving 720 wide and 1280 tall. maxWidth
            // becomes 1280 × 720 / 1280 = 720, so the bitmap comes out 720×1280; a 1280×720 frame
            // comes out 1280×720.
            private Bitmap captureBitmap(SurfaceRenderer renderer, int textureId, int flags) {
                float[] transform = new float[16];
                final ExtraDrawFrame frame = new ExtraDrawFrame();
                frame.internalObj = new ExtraDrawBridge(renderer);
                fillFrame(frame, transform, textureId, flags);
                int width = ((frame.degress % 180) == 90) ? frame.height : frame.width;
                int height = ((frame.degress % 180) == 90) ? frame.width : frame.height;
                int maxHeight = Math.max(width, height);
                int maxWidth = Math.max(width, height);
                if (width > height) {
                    maxHeight = (int) (maxWidth * height * 1.0f / width);
                } else {
                    maxWidth = (int) (maxHeight * width * 1.0f / height);
                }
                int h = Math.min(width, maxWidth);
                int w = Math.min(height, maxHeight);
                return renderFrameToBitmap(frame, h, w);
            }

            // Grabs the raw camera texture for a shot's originalPath at most once per shot. Then
            // an extra-draw listener, or else the texture callback, may return a replacement
            // texture id. With neither present it returns 0.
            @Override
            public long onFeature(SurfaceRenderer renderer, int textureId, int flags, Object data) {
                if (pictureInProgress) {
                    synchronized (lock) {
                        if (pendingShot != null) {
                            if (!TextUtils.isEmpty(pendingShot.originalPath) && pendingShot.bitmap == null) {
                                pendingShot.bitmap = captureBitmap(renderer, textureId, flags);
                            }
                        }
                    }
                }
                if (RecorderManager.getInstance().getExtraDrawFrameListener() != null) {
                    if (drawFrame == null) {
                        drawFrame = new ExtraDrawFrame();
                        drawFrame.internalObj = new ExtraDrawBridge(renderer);
                    }
                    fillFrame(drawFrame, transformMatrix, textureId, flags);
                    long r = RecorderManager.getInstance().getExtraDrawFrameListener().onDrawFrame(drawFrame, previewUtil.getTimestamp(), null);
                    if (r > 0 && r != textureId) { //is new texture,finish it
                        GLES20.glFinish();
                    }
                    return r;
                } else if (RecorderManager.getInstance().getTextureCallBack() != null) {
                    surfaceTexture.getTransformMatrix(transformMatrix);
                    int r = RecorderManager.getInstance().getTextureCallBack().onDrawFrame(textureId, transformMatrix, flags);
                    if (r > 0 && r != textureId) { //is new texture,finish it
                        GLES20.glFinish();
                    }
                    return r;
                }
                return 0;
            }
        });

        // Consumes the rendered bitmap only for a shot that is ready. Otherwise the bitmap is left
        // untouched.
        renderer.setBitmapCallback(new SurfaceRenderer.BitmapCallback() {
            @Override
            public void onBitmap(SurfaceRenderer renderer, Bitmap bitmap) {
                synchronized (lock) {
                    if (pendingShot != null && (!pendingShot.enabled || pendingShot.pending)) {
                        handleShotBitmap(bitmap);
                    }
                }
            }


        });
        // Called only after all listeners are set, so the first callbacks find them in place.
        setRenderer(renderer);
    }

    /**
     * Both setters below do nothing without a recorder, as in simulated recording.
     */
    public void applyVideoSettings() {
        if (recorder != null) {
            recorder.setEncodeOption(RecorderManager.getInstance().getBeautifyLevel());
        }
    }

    public void applyRecordSettings() {
        if (recorder != null) {
            recorder.setFilterType(RecorderManager.getInstance().getMusicFilterType().ordinal());
            recorder.setCaptureMode(RecorderManager.getInstance().getEffectType());
        }
    }

    /**
     * Like the add methods, each remove works only while previewing and otherwise returns false.
     */
    public synchronized boolean removeAEFragment(AEFragmentInfo info) {
        return previewUtil != null && previewing ? previewUtil.getMainLayer().removeFragment(info) : false;
    }

    public boolean removeBlendEffect(BlendEffectObject object) {
        return previewUtil != null && previewing ? previewUtil.getOverlay().remove(object) : false;
    }

    public boolean removeFilterEffect(EffectInfo object) {
        return previewUtil != null && previewing ? previewUtil.getStickerLayer().removeEffect(object) : false;
    }

    public boolean removeMediaObject(MediaObject mediaObject) {
        return previewUtil != null && previewing ? previewUtil.getBitmapLayer().remove(mediaObject) : false;
    }

    public boolean removeParticleEffect(Particle particle) {
        return previewUtil != null && previewing ? previewUtil.getVideoLayer().removeParticle(particle) : false;
    }

    public boolean setCameraEffect(String effect) {
        return cameraManager.setWhiteBalance(effect);
    }

    public boolean setCameraOption(boolean effect) {
        return cameraManager.setAutoExposureLock(effect);
    }

    public boolean setCameraFlag(boolean effect) {
        return cameraManager.setAutoWhiteBalanceLock(effect);
    }

    public void setBeautyEnabled(boolean effect) {
        PreviewFrame.FaceFrame faceFrame = previewUtil.getPreviewLayer();
        if (faceFrame != null) {
            faceFrame.setSkinBeautyEnabled(effect);
        }
    }

    /**
     * Stops ticks and sets the paused flag, so onPreviewFrame posts no more ticks while it is
     * true. It hides the preview layer, detaches the camera media, then reattaches it on the
     * handler thread with a fresh orientation. It returns whether the main layer still holds
     * fragments.
     */
    public synchronized boolean pausePreviewRecording(boolean paused) {
        if (previewUtil != null && previewing) {
            handler.removeMessages(MSG_PREVIEW_FRAME);
            previewPaused = paused;
            final PreviewFrame previewFrame = previewUtil.getPreviewLayer();
            if (previewFrame != null) {
                previewFrame.setVisible(false);
                if (cameraMedia != null) {
                    cameraMedia.detachLayer();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int orientation = CameraUtil.getDisplayOrientation(getContext(), cameraId);
                        previewUtil.onCameraFrame(orientation, cameraMedia);
                    }
                });
            }
            return previewUtil.getMainLayer().hasFragments();
        }
        return false;
    }

    /**
     * The state is remembered even with no camera, and the next open applies it. It returns true
     * when the camera takes the parameters, even if the torch is not supported.
     */
    public boolean setTorch(boolean on) {
        torchOn = on;
        if (camera != null) {
            try {
                Camera.Parameters param = camera.getParameters();
                List<String> flashModes = param.getSupportedFlashModes();
                if (CameraUtil.isSupported(Camera.Parameters.FLASH_MODE_TORCH, flashModes)) {
                    param.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(param);
                }
                return true;
            } catch (Exception e) {
                Logger.logError(TAG, "setFlashMode->" + e.getMessage() + "..");
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public void setRecordPaused(boolean paused) {
        if (recorder != null) {
            recorder.setFlipped(paused);
        }
    }

    /**
     * Focuses the view centre with auto focus requested and no callback, which also releases a
     * waiting shot.
     */
    public void focusCenter() {
        int w = getWidth(), h = getHeight();
        focusCamera(true, w / 2, h / 2, null, false);
    }

    /**
     * Volatile because the focus callback may clear it on another thread.
     */
    private volatile boolean autoFocusing;

    public boolean isPreviewing() {
        return previewing;
    }

    /** The camera is open. */
    public boolean isSourceReady() {
        return cameraOpened;
    }

    /** The camera is open and previewing. */
    public boolean isPrepared() {
        return cameraOpened && previewing;
    }

    /** A recording runs (paused or not), a simulated one included. */
    public boolean isCapturing() {
        return isRecording() || recorder != null && recorder.isRecording();
    }

    /** A recording runs and is not paused. */
    public boolean isEncoding() {
        return isCapturing() && !isRecorderPaused();
    }

    /**
     * Both read encoded frames; without a recorder this one returns 0 and getFrameCount returns
     * -1.
     */
    public int getRecordedFrames() {
        return recorder != null ? recorder.getEncodedFrames() : 0;
    }

    public int getFrameCount() {
        return recorder != null ? recorder.getEncodedFrames() : -1;
    }

    public boolean isAutoFocusing() {
        return autoFocusing;
    }

    public String getCurrentFocusMode() {
        return camera != null ? camera.getParameters().getFocusMode() : null;
    }

    public List<String> getSupportedFlashModes() {
        return camera != null ? camera.getParameters().getSupportedFlashModes() : null;
    }

    public boolean isFlashSupported() {
        return CameraUtil.isSupported(Camera.Parameters.FLASH_MODE_TORCH, getSupportedFlashModes());
    }

    /**
     * torchOn becomes true only for torch mode; any other supported mode clears it.
     */
    public boolean setFlashMode(String mode) {
        if (camera == null || !CameraUtil.isSupported(mode, getSupportedFlashModes())) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            torchOn = Camera.Parameters.FLASH_MODE_TORCH.equals(mode);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Continuous focus when on and the camera has it, else auto focus on request. */
    public boolean setAutoFocus(boolean useAuto) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            String mode = useAuto && CameraUtil.isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, modes)
                    ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_AUTO;
            if (!CameraUtil.isSupported(mode, modes)) {
                return false;
            }
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Zoom step, kept within the camera's range. */
    public void setZoom(int value) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                // Clamped to 0 through the maximum: with a maximum of 30, 45 gives 30 and -2 gives
                // 0.
                parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), value)));
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The default of 1 lets samples pass through unchanged.
     */
    private float volume = 1f;

    /** The camera can detect faces in its preview. */
    public boolean isFaceDetectionEnabled() {
        return camera != null && camera.getParameters().getMaxNumDetectedFaces() > 0;
    }

    public boolean isHardwareEncoding() {
        return getRecordConfig().isEnableHW();
    }

    /** Volume of the recorded microphone sound, 0 to 1; the samples are scaled by it. */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public boolean isMuted() {
        return volume <= 0f;
    }

    /** Mirrors the front camera's recording. */
    public boolean setMirrorEnabled(boolean enable) {
        getRecordConfig().setEnableFrontMirror(enable);
        return true;
    }

    /** The recording has begun, so a start waiting for the camera is no longer pending. */
    public void onRecordStarted() {
        startPending = false;
    }

    /**
     * A single instance, so updateRecordDuration can cancel the previous post before scheduling a
     * new one.
     */
    private final Runnable stopAtDuration = new Runnable() {
        @Override
        public void run() {
            RecorderManager.getInstance().stop();
        }
    };

    /** Stops the recording once the duration set on the manager has been recorded. */
    public void updateRecordDuration() {
        handler.removeCallbacks(stopAtDuration);
        long duration = RecorderManager.getInstance().getRecordDuration();
        if (duration > 0 && isCapturing()) {
            // The duration is treated as milliseconds. 15000 with 4000 recorded posts the stop
            // after 11000; when the recorded time already exceeds it, the delay is 0.
            handler.postDelayed(stopAtDuration, Math.max(0, duration - getRecordedDurationMs()));
        }
    }

    private long getRecordedDurationMs() {
        return previewUtil != null ? previewUtil.getTimestamp() : 0;
    }

    /** The recorded video takes this size; frameInterval is not used by the camera. */
    public void setCropRegion(int width, int height, double frameInterval) {
        getRecordConfig().setVideoSize(width, height);
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    /**
     * Runs on the handler thread. The only branch that returns true is a repeated preview request,
     * which also skips initPreviewUtil.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_PREVIEW:
                // arg1 is the code from onSizeApplied: 1 when a texture exists, otherwise -6.
                if (msg.arg1 == REQUEST_PREVIEW) {
                    if (previewing) {
                        return true;
                    }
                    previewing = true;
                    authPending = true;
                    // Camera source only: the facing constants serve as ids 1 and 0. Front is
                    // chosen only when the mirror flag says front and two cameras are usable.
                    if (RecorderManager.getInstance().getSourceType() == 0) {
                        if (isFrontCamera() && getUsableCameraCount() > 1) {
                            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        } else {
                            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                        }
                    }
                    scheduleRender();
                } else {
                    // onSizeApplied attaches no object, so the error text is null on that path.
                    String errorInfo = (msg.obj != null) ? msg.obj.toString() : null;
                    RecorderManager.getInstance().notifyPrepared(msg.arg1, errorInfo, surfaceTexture);
                }
                initPreviewUtil();
                break;
            case REQUEST_OPEN_CAMERA:
                openCamera();
                break;
            // Releases before the id changes; openCamera's own release then finds nothing left to
            // do.
            case REQUEST_SWITCH_CAMERA:
                releaseCamera();
                cameraId = (cameraId + 1) % getUsableCameraCount();
                openCamera();
                break;
            case MSG_DESTROY_LAYERS:
                if (previewUtil != null) previewUtil.destroyLayers();
                break;
            case MSG_PREVIEW_FRAME:
                // The tick resets the delay set by the add methods. Source type 3 reposts itself
                // every 16 ms while attached, roughly 60 ticks per second; detaching ends the
                // loop.
                synchronized (this) {
                    previewDelay = 0;
                    previewUtil.onFrameTick();
                    if (RecorderManager.getInstance().getSourceType() == 3 &&
                            isAttachedToWindow()) {
                        handler.sendEmptyMessageDelayed(MSG_PREVIEW_FRAME, 16);
                    }
                }
                break;
            case MSG_UPDATE_LAYERS:
                if (previewUtil != null) previewUtil.setLayersEnabled(msg.arg1 == 1);
                break;
            case MSG_PREPARE_LAYERS:
                if (previewUtil != null) previewUtil.prepareLayers();
                break;
            case MSG_RELEASE_CAMERA:
                releaseCamera();
                break;
        }
        return false;
    }

    /**
     * Created on first call around the preview layer and reused after that. openCamera and
     * pausePreviewRecording pass it along, and it stays null until this is called.
     */
    public MediaObject getMediaObject() {
        if (cameraMedia == null) {
            cameraMedia = new CameraMedia(previewUtil.getPreviewLayer());
        }
        return cameraMedia;
    }

    /**
     * Quarter turns are shifted by 180, while 0 and 180 are kept: 90 gives 270, 270 gives 90 (450
     * % 360), 180 stays 180. A negative -90 stays -90 after % 360, then adds 180 to give 90.
     */
    public int getPreviewRotation() {
        int r = rotation % 360;
        if (r % 180 != 0) {
            r += 180;
            r = r % 360;
        }
        return r;
    }

    public Recorder getRecorder() {
        return recorder;
    }

    public RecorderPreviewUtil getPreviewUtil() {
        return previewUtil;
    }

    /**
     * Returns 0 while the camera is closed or its info is not yet loaded.
     */
    public int getCameraOrientation() {
        return cameraOpened && cameraInfo != null ? cameraInfo.orientation : 0;
    }

    public Camera.Parameters getCameraParameters() {
        return camera != null ? camera.getParameters() : null;
    }

    /**
     * Runs for each camera frame. Frames that arrive after release are dropped. The raw data goes
     * to the preview callback with the configured preview size, or null and 0×0 when the data is
     * null.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (this.camera == null) return;
        if (RecorderManager.getInstance().getPreviewCallBack() != null) {
            VideoParams v = getRecordConfig().getVideoConfiguration();
            if (data != null) {
                RecorderManager.getInstance().getPreviewCallBack().onPreviewFrame(data, v.getPreviewWidth(), v.getPreviewHeight());
            } else {
                RecorderManager.getInstance().getPreviewCallBack().onPreviewFrame(null, 0, 0);
            }
        }
        // Under this monitor so that previewDelay and previewPaused match what the tick and add
        // methods write.
        synchronized (this) {
            if (!previewPaused) {
                if (previewDelay > 0) {
                    handler.sendEmptyMessageDelayed(MSG_PREVIEW_FRAME, previewDelay);
                } else {
                    handler.sendEmptyMessage(MSG_PREVIEW_FRAME);
                }
            }
        }
    }

    /**
     * Under this monitor, recording stops and release is queued. The renderer forgets its surface
     * size, and only then does the base class tear the surface down.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this) {
            stopAndRelease();
            if (renderer != null) {
                renderer.invalidateSurfaceSize();
            }
            super.surfaceDestroyed(holder);
        }
    }

    public List<String> getSupportedCameraEffects() {
        return cameraManager.getSupportedWhiteBalance2();
    }

    public String getCameraEffect() {
        return cameraManager.getWhiteBalance2();
    }

    /**
     * Follows the mirror flag written by updateFrontFacing, not the open camera's info.
     */
    public boolean isFrontCamera() {
        return getRecordConfig().getVideoConfiguration().isMirrored();
    }

    public boolean isRecorderRunning() {
        return recorder != null && recorder.isFlipped();
    }

    /**
     * These static accessors give same-package code direct access to private state and helpers;
     * each setter returns the value it assigned.
     */
    public static Bitmap renderFrame(CameraRecorder record, ExtraDrawFrame frame, int w, int h) {
        return record.renderFrameToBitmap(frame, w, h);
    }

    public static SurfaceTexture setSurfaceTexture(CameraRecorder record, SurfaceTexture preview) {
        return record.surfaceTexture = preview;
    }

    public static AudioRecorderThread getAudioRecorder(CameraRecorder record) {
        return record.audioRecorder;
    }

    public static AudioRecorderThread setAudioRecorder(CameraRecorder record, AudioRecorderThread p1) {
        return record.audioRecorder = p1;
    }

    public static ShotPictureParam setPendingShot(CameraRecorder record, ShotPictureParam shot) {
        return record.pendingShot = shot;
    }

    public static void dispatchShotBitmap(CameraRecorder record, Bitmap bitmap) {
        record.handleShotBitmap(bitmap);
    }

    public static void saveShot(CameraRecorder record, ShotPictureParam s1, Bitmap newBitmap, Bitmap oldBitmap) {
        record.deliverShot(s1, newBitmap, oldBitmap);
    }

    public static boolean setPreviewing(CameraRecorder record, boolean p1) {
        return record.previewing = p1;
    }

    public static void takePicture(CameraRecorder record) {
        record.takePictureInternal();
    }

    public static boolean setPictureInProgress(CameraRecorder record, boolean p1) {
        return record.pictureInProgress = p1;
    }

    public static boolean isPictureInProgress(CameraRecorder record) {
        return record.pictureInProgress;
    }

    public static boolean setShotInProgress(CameraRecorder record, boolean p1) {
        return record.shotInProgress = p1;
    }

    public static int getDisplayOrientation(CameraRecorder record) {
        return record.displayOrientation;
    }

    public static boolean setNotifyStart(CameraRecorder record, boolean p1) {
        return record.authPending = p1;
    }

    public static int getCameraId(CameraRecorder record) {
        return record.cameraId;
    }

    public static CameraMedia getCameraMedia(CameraRecorder record) {
        return record.cameraMedia;
    }

    public static void notifyShotReady(CameraRecorder record) {
        record.markShotReady();
    }

    public static android.hardware.Camera fetchCamera(CameraRecorder record) {
        return record.camera;
    }

    public static RecorderPreviewUtil fetchPreviewUtil(CameraRecorder record) {
        return record.previewUtil;
    }

    public static SurfaceTexture fetchSurfaceTexture(CameraRecorder record) {
        return record.surfaceTexture;
    }

    public static RecorderSettings fetchRecordConfig(CameraRecorder record) {
        return record.getRecordConfig();
    }

    public static Recorder fetchRecorder(CameraRecorder record) {
        return record.recorder;
    }

    public static Handler fetchHandler(CameraRecorder record) {
        return record.handler;
    }

    public static Object fetchLock(CameraRecorder record) {
        return record.lock;
    }

    public static ShotPictureParam fetchPendingShot(CameraRecorder record) {
        return record.pendingShot;
    }
}
