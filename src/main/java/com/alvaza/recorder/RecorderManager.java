/*
 * Keeps one shared recorder manager that owns at most one capture source and forwards camera,
 * effect, audio and recording calls to it. The source is either a CameraRecorder view placed into
 * a caller's ViewGroup, or a CustomSourceRecorder built around a VirtualVideoView. sourceType
 * records which source was chosen, and release and destroy reset it to -1. When no source exists,
 * calls return fixed fallbacks such as false, null, 0 or -1. Settings like volume, overlay path
 * and visual filters are cached in fields and applied again when the recorder reports it is
 * prepared. Recorder events come back through the notify methods, which post to a main-looper
 * Handler so callbacks run on the UI thread. init must run before anything else.
 */
package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alvaza.Music;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.ireader.ExImageReader;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.DeviceSupportUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Particle;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.Callback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.IRecorderCallBackShot;
import com.alvaza.recorder.api.IRecorderEncodeDataCallBack;
import com.alvaza.recorder.api.IRecorderExtSourceCallBack;
import com.alvaza.recorder.api.IRecorderInfoCallBack;
import com.alvaza.recorder.api.IRecorderPreivewCallBack;
import com.alvaza.recorder.api.IRecorderSourceCustom;
import com.alvaza.recorder.api.IRecorderTextureCallBack;
import com.alvaza.recorder.api.OSDBuilder;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.RecorderParticleEffectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.modal.VideoParams;
import com.alvaza.recorder.utils.CameraUtil;
import com.alvaza.recorder.utils.ErrorLogger;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.NativeLoader;
import com.alvaza.utils.internal.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Manager recorder resources and capture.
 *
 */
public class RecorderManager {
    /**
     * Lazily created shared instance. It keeps the application Context, and a parent ViewGroup
     * until release clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static RecorderManager instance;

    /**
     * Camera creation is gated on the CAMERA permission on M and above. When that permission is
     * missing, the callback receives -101 with "Request permission android.permission.CAMERA" and
     * cameraRecorder is left unchanged. The draw flags are pushed at the end so that a recorder
     * created here picks up listener or texture settings made before it existed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initCameraRecorder(Context context, int[] previewSize) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The message always starts with this prefix, and each missing permission is appended
            // after it.
            StringBuilder sb = new StringBuilder();
            sb.append("Request permission ");
            boolean requestDeny = false;
            if (MiscUtils.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                requestDeny = true;
                sb.append("android.permission.CAMERA");
            }
            if (requestDeny) {
                if (callBack != null) {
                    callBack.onPermissionFailed(-101, sb.toString());
                }
            } else {
                cameraRecorder = new CameraRecorder(context, previewSize);
            }
        } else {
            cameraRecorder = new CameraRecorder(context, previewSize);
        }
        // Runs on both branches, but it reaches the recorder only if one now exists.
        setDrawFlags(extraDrawEnabled, previewMirror);
    }

    /**
     * Both flags are stored even when no recorder exists, so that initCameraRecorder can apply
     * them later.
     */
    private void setDrawFlags(boolean extraDraw, boolean mirror) {
        extraDrawEnabled = extraDraw;
        previewMirror = mirror;
        if (cameraRecorder != null){
            cameraRecorder.setFilterEnabled(extraDrawEnabled, previewMirror);
        }
    }

    /** Ids of the registered paths, in the order they were registered. */
    public List<String> getPathList() {
        // Returns a new list, so changing it leaves the registry untouched.
        return new ArrayList<>(pathIdMap.keySet());
    }

    /**
     * Mutable pair of ints that compares by value. The hash is first * 32713 + second, so (1, 2)
     * hashes to 32715.
     */
    public static class IntPair {
        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        public int first;
        public int second;

        @Override
        public boolean equals(Object o) {
            // Also returns false for null, because instanceof fails on null.
            if (!(o instanceof IntPair)) {
                return false;
            }
            IntPair pair = (IntPair) o;

            return this.first == pair.first && this.second == pair.second;
        }

        @Override
        public int hashCode() {
            return this.first * 32713 + this.second;
        }
    }

    private Context context;
    private IRecorderCallBack callBack;
    private IRecorderInfoCallBack infoCallBack;
    private IRecorderPreivewCallBack previewCallBack;
    private ExtraDrawFrameListener extraDrawListener;
    private IRecorderTextureCallBack textureCallBack;
    private IRecorderEncodeDataCallBack encodeDataCallBack;
    /**
     * Recording length limit in milliseconds, set from seconds by setRecordDuration. Only stop()
     * on an idle recorder resets it to 0.
     */
    private long recordDuration;
    /**
     * Set by stop() while a recording is running, and cleared by notifyRecordEnd, which then calls
     * stop() again.
     */
    private boolean pendingRestart;
    /**
     * Last path given to setOverlayPath. notifyPrepared applies it again, and
     * setVisualFilterConfig clears it.
     */
    private String overlayPath;
    private List<VisualFilterConfig> visualFilters;
    /**
     * Kept within 0 to 1 by setVolume. It starts at 1 and release sets it back to 1.
     */
    private float volume;
    private boolean extraDrawEnabled;
    private boolean previewMirror;
    private Watermark watermark;
    private RecorderSettings recorderConfig;
    private boolean debugEnabled;
    /**
     * Starts at -1, the value set before setEffectType has been called.
     */
    private int effectType;
    private boolean soundEnabled;
    private MusicFilterType musicFilterType;
    private MusicPlayerController musicController;
    private OSDBuilder osdBuilder;
    /**
     * Kept within 0 to 1000 by setBeautifyLevel; starts at 100.
     */
    private int beautifyLevel;
    /**
     * sourceType -1 means no source has been chosen yet.
     */
    private RecorderManager() {
        recorderConfig = new RecorderSettings();
        sourceType = -1;
        volume = 1;
        soundEnabled = true;
        musicFilterType = null;
        effectType = -1;
        beautifyLevel = 100;
    }

    /**
     * Returns false only for an empty id; any other input returns true, whatever the authorization
     * outcome. Full initialization runs when packageCode is empty or the main authorization is not
     * initialized yet. Otherwise only the package code is registered on top of it.
     */
    private boolean initAuth(String id, String authCode, String packageCode) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (TextUtils.isEmpty(packageCode) || !AlvaZaAuth.isMainIsInited()) {
            AlvaZaAuth.init(context, id, authCode, packageCode);
        } else {
            AlvaZaAuth.initOther(packageCode);
        }
        return true;
    }

    /**
     * The PE check runs only when the editor check returns something other than 0. A result of 0
     * gives true, 1 and -1 give false, and any other code gives true. For example, 2 from both
     * checks returns true.
     */
    public static boolean checkEditorSupport() {
        int auth = AlvaZaAuth.enableEditorBase();
        if (auth != 0) {
            auth = AlvaZaAuth.enablePEBase();
        }
        if (auth == 0) {
            return true;
        }
        if (auth == 1) {
            return false;
        }
        return auth != -1;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RecorderManager getInstance() {
        if (instance == null) {
            instance = new RecorderManager();
        }
        return instance;
    }

    public List<String> getSupportedFlashModes() {
        return cameraRecorder != null ? cameraRecorder.getSupportedFlashModes() : null;
    }

    public IRecorderTextureCallBack getTextureCallBack() {
        return textureCallBack;
    }

    public Watermark getWatermark() {
        return watermark;
    }

    public String getCurrentFocusMode() {
        return cameraRecorder != null ? cameraRecorder.getCurrentFocusMode() : null;
    }

    /**
     * Recreated on demand if the field is null, so callers never get null here.
     */
    public RecorderSettings getRecorderConfig() {
        if (recorderConfig == null) {
            recorderConfig = new RecorderSettings();
        }
        return recorderConfig;
    }

    /**
     * False while no camera or camera parameters are available.
     */
    public boolean isAutoExposureLockSupported2() {
        if (cameraRecorder != null && cameraRecorder.getCameraParameters() != null) {
            return cameraRecorder.getCameraParameters().isAutoExposureLockSupported();
        }
        return false;
    }

    public boolean isBeautifyEnabled() {
        return getRecorderConfig().isEnableBeautify();
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * extraDrawEnabled is shared with the draw-frame listener. Calling
     * setExtraDrawFrameListener(null, ...) turns this false even while a texture callback is still
     * set.
     */
    public boolean isTextureMode() {
        return textureCallBack != null && extraDrawEnabled;
    }

    public boolean isPreviewMirrored() {
        return previewMirror;
    }

    public boolean isPreviewing() {
        return cameraRecorder == null ? false : cameraRecorder.isPreviewing();
    }

    /**
     * A camera recorder takes precedence. The external source is asked only when no camera
     * recorder exists.
     */
    public boolean isSourceReady() {
        if (cameraRecorder != null) {
            return cameraRecorder.isSourceReady();
        }
        if (sourceType == SOURCE_EXTERNAL
                && externalSource != null) {
            return externalSource.isSourceReady();
        }
        return false;
    }

    public boolean isCapturing() {
        return cameraRecorder != null && cameraRecorder.isCapturing();
    }

    public boolean isAutoFocusing() {
        return cameraRecorder != null ? cameraRecorder.isAutoFocusing() : false;
    }

    /**
     * A camera recorder that exists while sourceType is SOURCE_EXTERNAL is not consulted, and the
     * reverse is also true.
     */
    public boolean isPrepared() {
        if (sourceType == SOURCE_CAMERA || sourceType == SOURCE_VIEW) {
            if (cameraRecorder != null) {
                return cameraRecorder.isPrepared();
            }
        }
        if (sourceType == SOURCE_EXTERNAL) {
            if (externalSource != null) {
                return externalSource.isPrepared();
            }
        }
        return false;
    }

    public boolean isOsdBuilderSet() {
        return osdBuilder != null;
    }

    public boolean supportsJellyBeanMr2() {
        return CoreUtils.hasJELLY_BEAN_MR2();
    }

    /**
     * Pending handler messages are removed first, so that a queued status message cannot reach a
     * callback that is about to be cleared. setTextureCallBack(null, false) also resets both draw
     * flags. The external source is recycled before the camera recorder's handler queue is emptied
     * and the recorder is released. If any step throws, the remaining steps are skipped without
     * any report.
     */
    public void release() {
        try {
            sourceType = -1;
            mainHandler.removeCallbacksAndMessages(null);
            musicController = null;
            recordDuration = 0;
            pendingRestart = false;
            overlayPath = null;
            if (visualFilters != null) {
                visualFilters.clear();
            }
            this.volume = 1f;
            this.previewCallBack = null;
            setTextureCallBack(null, false);
            this.infoCallBack = null;
            this.callBack = null;
            if (externalSource != null) {
                externalSource.recycle();
                externalSource = null;
            }
            if (cameraRecorder != null) {
                if (cameraRecorder.getHandler() != null){
                    cameraRecorder.getHandler().removeCallbacksAndMessages(null);
                }
                cameraRecorder.release();
                cameraRecorder = null;
            }
            osdBuilder = null;
            if (parentView != null) {
                parentView.removeAllViews();
                parentView = null;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Returns -28 unless a camera recorder exists, is prepared and is not capturing.
     */
    public int getCameraId() {
        if (cameraRecorder != null && cameraRecorder.isPrepared() && !cameraRecorder.isCapturing()) {
            return CameraRecorder.getCameraId(cameraRecorder);
        }
        return -28;
    }

    /** Orientation of the open camera's image in degrees; 0 while no camera is open. */
    public int getCameraOrientation() {
        return cameraRecorder != null ? cameraRecorder.getCameraOrientation() : 0;
    }

    /**
     * Unlike release, this keeps the callbacks, cached settings and path registry. It also clears
     * RecorderCore resources and resets the music controller. parentView is dereferenced whenever
     * cameraRecorder exists, which holds because only setPreviewView creates the recorder and it
     * sets parentView first.
     */
    public void destroy() {
        if (cameraRecorder != null) {
            parentView.removeView(cameraRecorder);
            cameraRecorder.release();
            cameraRecorder = null;
        }
        // The false argument is passed to RecorderCore.clearAllResource as given.
        RecorderCore.clearAllResource(false);
        if (musicController != null) {
            musicController.reset();
        }
        if (externalSource != null) {
            // Recycled but not set to null, unlike in release.
            externalSource.recycle();
        }
        sourceType = -1;
    }

    /**
     * While capturing, the recording is stopped and the reset is deferred. notifyRecordEnd clears
     * the flag and calls stop again once the recording has ended.
     */
    public void stop() {
        if (isCapturing()) {
            pendingRestart = true;
            cameraRecorder.stopRecording();
        } else {
            // Only a stop on an idle recorder clears the duration limit.
            recordDuration = 0;
            if (cameraRecorder != null) {
                cameraRecorder.stopRecording();
            }
        }
    }

    public boolean isFlashOn() {
        // For SOURCE_CAMERA with no recorder, isPrepared() returns false, so cameraRecorder is not
        // dereferenced in that case.
        if (sourceType == SOURCE_CAMERA || (sourceType == SOURCE_VIEW && cameraRecorder != null)) {
            return isPrepared() ? cameraRecorder.isTorchOn() : false;
        }
        if (sourceType == SOURCE_EXTERNAL) {
            if (externalSource != null) {
                return externalSource.isFlashOn();
            }
        }
        return false;
    }

    public boolean isFaceDetectionEnabled() {
        return cameraRecorder != null ? cameraRecorder.isFaceDetectionEnabled() : false;
    }

    /**
     * Empties both registry maps together and always returns true. Ids handed out earlier stop
     * resolving in setAudioPath.
     */
    public boolean clearPathCache() {
        pathIdMap.clear();
        pathHashMap.clear();
        return true;
    }

    /**
     * Passes the path straight to the native check and returns its result code.
     */
    public int checkVideoEncrypted(String encryptedFilePath) {
        return Recorder.apiIsRDEncyptVideo(encryptedFilePath);
    }

    /**
     * The two maps are kept in step by registerPath and removePath. Insertion order is what
     * getPathList reports.
     */
    private final LinkedHashMap<String, String> pathIdMap = new LinkedHashMap<>();// id -> path
    /**
     * Reverse index from a path's hashCode to its id, used so that registering the same path again
     * returns the same id.
     */
    private final SparseArray<String> pathHashMap = new SparseArray<>();// path hash -> id

    /**
     * The callback is stored first, so that it also receives the -202 notice when another source
     * type was already chosen. An external source can be created only when no source is set or the
     * current source is already external.
     */
    public IRecorderSourceCustom createExternalSource(Context context, VirtualVideoView view, IRecorderCallBack callback) {
        this.callBack = callback;
        if (sourceType == -1 || sourceType == SOURCE_EXTERNAL) {
            sourceType = SOURCE_EXTERNAL;
            externalSource = new CustomSourceRecorder(view);
            return externalSource;
        } else {
            // -202 is delivered through onPrepared on the main thread, and the caller gets null.
            notifyReady(-202, "Camera source prepared.");
            return null;
        }
    }

    /**
     * Each create call hands the object to the camera recorder and returns the controller it
     * produces, or null when there is no camera recorder.
     */
    public RecorderAEFragmentCtrl createAEFragmentCtrl(AEFragmentInfo info, RecorderAEFragmentCtrl.Parameters parameters) {
        return cameraRecorder != null ? cameraRecorder.addAEFragment(info, parameters) : null;
    }

    public RecorderBlendEffectCtrl createBlendEffectCtrl(BlendEffectObject effectObject) {
        return cameraRecorder != null ? cameraRecorder.addBlendEffect(effectObject) : null;
    }

    public RecorderFilterEffectCtrl createFilterEffectCtrl(EffectInfo effectInfo) {
        // Filter effects are always added with 0 as the second argument.
        return cameraRecorder != null ? cameraRecorder.addFilterEffect(effectInfo, 0) : null;
    }

    /**
     * isAdd is forwarded unchanged. addMediaObject below always passes false.
     */
    public RecorderMediaObjectCtrl createMediaObjectCtrl(MediaObject mediaObject, boolean isAdd) {
        return cameraRecorder != null ? cameraRecorder.addMediaObject(mediaObject, isAdd) : null;
    }

    public RecorderParticleEffectCtrl createParticleEffectCtrl(Particle showPartical) {
        return cameraRecorder != null ? cameraRecorder.addParticleEffect(showPartical) : null;
    }

    /**
     * Ids start at 111 and grow with the map size. Example: the first registered path gets "111"
     * and the third gets "113". After a removal, ids still in use are skipped.
     */
    public String registerPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // A path that is already registered returns its existing id without reopening the file.
        if (!TextUtils.isEmpty(pathHashMap.get(path.hashCode()))) {

            return pathHashMap.get(path.hashCode());
        }
        InputStream is = null;
        try {
            if (path.startsWith("asset://") && context != null) {
                String file;
                if (path.startsWith("asset:///")) {
                    file = path.replace("asset:///", "");
                } else {
                    file = path.replace("asset://", "");
                }
                is = context.getAssets().open(file);
            } else {
                is = (InputStream) new FileInputStream(path);
            }
            // Only a stream that reports available bytes gets an id. An empty file, a missing file
            // or a failed read all end in null.
            if (is.available() > 0) {
                // With ids "111" and "112" registered and "111" then removed, the size is 1 and
                // the search starts at 112. That id is taken, so the new path gets "113".
                int nextId = pathIdMap.size() + 111;
                while (pathIdMap.containsKey(String.valueOf(nextId))) {
                    nextId++;
                }
                String pathId = String.valueOf(nextId);
                pathIdMap.put(pathId, path);
                pathHashMap.put(path.hashCode(), pathId);
                return pathId;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // The stream is closed on every path out of the try block, and an error on close is
            // ignored.
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * With a camera recorder, this only starts a focus on the center of the frame.
     */
    public void startPreview() {
        if (cameraRecorder != null) {
            cameraRecorder.focusCenter();
        }
    }

    public void setVolume(float value) {
        // Example: 1.5 becomes 1 and -0.2 becomes 0. The value is stored even without a recorder,
        // and notifyPrepared applies it again.
        volume = Math.max(0, Math.min(value, 1));
        if (cameraRecorder != null) {
            cameraRecorder.setVolume(volume);
        }
    }

    /**
     * total and now travel in arg1 and arg2. mainHandler then calls onGetRecordStatus(total, now,
     * 0) on the main thread.
     */
    public void sendRecordStatus(int total, int now) {
        mainHandler.obtainMessage(MAIN_WHATS_RECORD_STATUS, total, now).sendToTarget();
    }

    public void setCropRegion(int width, int height, double frameInterval) {
        if (cameraRecorder != null) {
            cameraRecorder.setCropRegion(width, height, frameInterval);
        }
    }


    public void autoFocus(int left, int top, AutoFocusCallback callback, boolean circle) {
        if (cameraRecorder != null) {
            // The first argument is always false here, and the tap position and circle flag are
            // passed on as given.
            cameraRecorder.focusCamera(false, left, top, callback, circle);
        }
    }

    /**
     * Runs on the caller's thread, unlike the notify methods, which post to the main thread.
     */
    public void dispatchInfo(int msd, int first, Object second) {
        if (infoCallBack != null) {
            infoCallBack.onInfo(msd, first, second);
        }
    }

    /**
     * The callback is checked again inside the Runnable because release may clear it between
     * posting and running.
     */
    public void notifyCameraEvent(final int event, final String message) {
        if (callBack != null) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onCamera(event, message);
                        }
                    }
                });
            }
        }
    }

    /**
     * The cached overlay, volume and filters are pushed to the recorder first. This way, settings
     * made before it was prepared take effect. Only an IRecorderExtSourceCallBack receives the
     * SurfaceTexture; other callbacks get just the code and message.
     */
    public void notifyPrepared(final int code, final String message, final SurfaceTexture surfaceTexture) {
        setOverlayPath(overlayPath);
        setVolume(volume);
        setVisualFilters(visualFilters);
        if (callBack != null) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            if (callBack instanceof IRecorderExtSourceCallBack) {
                                ((IRecorderExtSourceCallBack)callBack).onPrepared(code, message, surfaceTexture);
                            } else {
                                callBack.onPrepared(code, message);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Prepared notice without a SurfaceTexture, used for status codes such as -202.
     */
    public void notifyReady(int code, String desc) {
        notifyPrepared(code, desc, null);
    }

    /**
     * Stored in the config as well, so the choice outlives the current recorder.
     */
    public void setBeautifyEnabled(boolean enable) {
        getRecorderConfig().setEnableBeautify(enable);
        if (cameraRecorder != null) {
            cameraRecorder.setBeautyEnabled(enable);
        }
    }

    public boolean isFlashSupported() {
        return cameraRecorder != null && cameraRecorder.isFlashSupported();
    }

    /**
     * The value is stored even without a camera, in which case this returns true.
     */
    public boolean setExposureCompensation2(int index) {
        getRecorderConfig().setExposureCompensation(index);
        if (cameraRecorder != null) {
            return CameraUtil.setExposureCompensation(cameraRecorder.getCamera(), index);
        }
        return true;
    }

    /**
     * Goes through getMusicController, which creates the controller if needed.
     */
    public boolean removeMusic(Music music) {
        return getMusicController().removeMusic(music);
    }

    public boolean removeBlendEffect(BlendEffectObject effectParam) {
        return cameraRecorder != null ? cameraRecorder.removeBlendEffect(effectParam) : false;
    }

    public boolean removeFilterEffect(EffectInfo effectInfo) {
        return cameraRecorder != null ? cameraRecorder.removeFilterEffect(effectInfo) : false;
    }

    public boolean removeParticleEffect(Particle particleInfo) {
        return cameraRecorder != null ? cameraRecorder.removeParticleEffect(particleInfo) : false;
    }

    /**
     * cameraRecorder.onRecordStarted runs on the calling thread, before the posted callback. It
     * runs only when a callback is set and code is 1 or more.
     */
    public void notifyRecordBegin(final int code, final String message) {
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onRecordBegin(code, message);
                    }
                }
            });
            if (code >= 1) {
                if (cameraRecorder != null) {
                    cameraRecorder.onRecordStarted();
                }
            }
        }
    }

    /**
     * "none" clears the overlay path on the recorder, and an id from registerPath puts the file
     * registered under it there. Any other value is ignored.
     */
    public void setAudioPath(String path) {
        if (cameraRecorder != null) {
            if ("none".equalsIgnoreCase(path)) {
                cameraRecorder.setFilterPath((String) null);
            } else if (pathIdMap.containsKey(path)) {
                cameraRecorder.setFilterPath(pathIdMap.get(path));
            }
        }
    }

    public void setSoundEnabled(boolean enable) {
        // Without a camera recorder, the flag is only stored. With one, the music controller is
        // bound to the recorder's current recorder object.
        soundEnabled = enable;
        if (cameraRecorder != null) {
            getMusicController().setRecorder(cameraRecorder.getRecorder());
        }
    }

    /** White balance mode of the camera (a Camera.Parameters WHITE_BALANCE_ value). */
    public boolean setWhiteBalance(String value) {
        return cameraRecorder != null && cameraRecorder.setCameraEffect(value);
    }

    /** White balance modes the camera supports; null without a camera. */
    public List<String> getSupportedWhiteBalance() {
        return cameraRecorder != null ? cameraRecorder.getSupportedCameraEffects() : null;
    }

    /** The camera's white balance mode; null without a camera. */
    public String getWhiteBalance() {
        return cameraRecorder != null ? cameraRecorder.getCameraEffect() : null;
    }

    /** Device orientation in degrees, which the recording is turned by. */
    public void setOrientation(int orientation) {
        if (cameraRecorder != null) {
            cameraRecorder.setRotation(orientation);
        }
    }

    /** Where mixed-in audio comes from: the music players, which play into the recorder. */
    public MusicPlayerController getAudioMixSource() {
        return getMusicController();
    }

    private long baseTimestamp;

    /** Whether the native recorder may call back on its own threads; the manager does not ask it to. */
    public boolean isThreadSafe() {
        return false;
    }

    /**
     * Recording time (ms) the frames of the current recording are counted from; a recording
     * starts at 0.
     */
    public long getBaseTimestamp() {
        return baseTimestamp;
    }

    public boolean isFrontCamera() {
        return cameraRecorder != null ? cameraRecorder.isFrontCamera() : false;
    }

    /**
     * Example: 1500 is stored as 1000 and -5 as 0. The return is false only when there is neither
     * a camera recorder nor an external source to apply video settings to.
     */
    public boolean setBeautifyLevel(int level) {
        beautifyLevel = Math.max(0, Math.min(level, 1000));
        if (cameraRecorder == null) {
            if (sourceType == SOURCE_EXTERNAL) {
                if (externalSource != null) {
                    externalSource.applyVideoSettings();
                    return true;
                }
            }
            return false;
        } else {
            cameraRecorder.applyVideoSettings();
        }
        return true;
    }

    /**
     * The value is passed on unchecked; the return only says whether a camera recorder took it.
     */
    public boolean setZoom(int value) {
        if (cameraRecorder != null) {
            cameraRecorder.setZoom(value);
            return true;
        }
        return false;
    }

    /**
     * A stop deferred by stop() while capturing is completed here after the end is posted.
     */
    public void notifyRecordEnd(final int code, final String message) {
        // The end callback is posted before a deferred stop runs. pendingRestart is cleared first,
        // so that stop() can set it again if the recorder still reports capturing.
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onRecordEnd(code, message);
                    }
                }
            });
        }
        if (pendingRestart) {
            pendingRestart = false;
            stop();
        }
    }

    /**
     * Cached so that notifyPrepared can apply the overlay again once the recorder is prepared.
     */
    public void setOverlayPath(String path) {
        overlayPath = path;
        if (cameraRecorder != null) {
            cameraRecorder.setFilterPath(path);
        }
    }

    /** Mutes the camera's microphone sound: its volume goes to 0 (isMuted reads that). */
    public void setMuteAudio(boolean mute) {
        setVolume(mute ? 0 : 1);
    }

    /** Ends the recording in progress: the camera recorder stops and reports the end. */
    public void stopRecord() {
        if (cameraRecorder != null) {
            cameraRecorder.stopRecording();
        }
    }

    /** Pauses the recording in progress; the recorder's result, or -1 when nothing records. */
    public int pauseRecord() {
        return cameraRecorder != null ? cameraRecorder.getRecorderStatus() : -1;
    }

    /** Resumes a paused recording; the recorder's result, or -1 when nothing is paused. */
    public int continueRecord() {
        return cameraRecorder != null ? cameraRecorder.getRecordDuration() : -1;
    }

    /** Strength of the preview's filter, 0 to 1. */
    public void setFilterStrength(float strength) {
        if (cameraRecorder != null) {
            cameraRecorder.setPreviewFilterStrength(strength);
        }
    }

    /** Strength of the preview's filter, 0 to 1; 0 while the preview has no filter. */
    public float getFilterStrength() {
        VisualFilterConfig lookUp = cameraRecorder != null && cameraRecorder.getPreviewUtil() != null
                ? cameraRecorder.getPreviewUtil().getPreviewLayer().getFilterParam().mLookUpFilterConfig : null;
        return lookUp != null ? lookUp.getDefaultValue() : 0;
    }

    public boolean switchCamera() {
        return cameraRecorder != null ? cameraRecorder.switchCamera() : false;
    }

    public boolean setFlashEnabled(boolean enable) {
        return cameraRecorder != null ? cameraRecorder.setTorch(enable) : false;
    }

    /**
     * Posted even when no callback is set. Only a callback that implements IRecorderCallBackShot
     * receives it.
     */
    public void notifyScreenShot(final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && callBack instanceof IRecorderCallBackShot) {
                    ((IRecorderCallBackShot) callBack).onScreenShot(code, message);
                }
            }
        });
    }

    public boolean removeAllMusic() {
        return getMusicController().clearMusic();
    }

    public boolean setFlashMode(String mode) {
        return cameraRecorder != null ? cameraRecorder.setFlashMode(mode) : false;
    }

    public boolean isEncoding() {
        return cameraRecorder != null ? cameraRecorder.isEncoding() : false;
    }

    /**
     * Clears both maps. A freed id can be handed out again later, but only when the size-based
     * search in registerPath reaches it.
     */
    public boolean removePath(String pathId) {
        if (!TextUtils.isEmpty(pathId) && pathIdMap.containsKey(pathId)) {
            String path = pathIdMap.get(pathId);
            pathIdMap.remove(pathId);
            if (path != null && !TextUtils.isEmpty(path)) {
                pathHashMap.remove(path.hashCode());
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean setMirrorEnabled(boolean enable) {
        return cameraRecorder != null ? cameraRecorder.setMirrorEnabled(enable) : false;
    }

    /**
     * Synchronous, and unlike notifyRecordBegin it does not tell the camera recorder that
     * recording started.
     */
    public void dispatchRecordBegin(int code, String message) {
        if (callBack != null) {
            callBack.onRecordBegin(code, message);
        }
    }

    /**
     * Returns -1 unless a camera recorder exists, is prepared and is capturing.
     */
    public int getRecordedFrames() {
        if (cameraRecorder != null && cameraRecorder.isPrepared() && cameraRecorder.isCapturing()) {
            return cameraRecorder.getRecordedFrames();
        }
        return -1;
    }

    /**
     * Also switches LogUtil's debug output on or off.
     */
    public void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
        LogUtil.enableDebug(debugEnabled);
    }

    /**
     * Like the other notify methods, this does nothing when no callback is set, and posts to the
     * main thread when one is.
     */
    public void notifyRecordFailed(final int code, final String message) {
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onRecordFailed(code, message);
                    }
                }
            });

        }
    }

    public int getEffectType() {
        return effectType;
    }

    public boolean setPreviewEnabled(boolean enable) {
        // enable is inverted because the recorder call takes a pause flag.
        return cameraRecorder != null ? cameraRecorder.pausePreviewRecording(!enable) : false;
    }

    public boolean isRecordingPaused() {
        return cameraRecorder != null ? cameraRecorder.isRecorderPaused() : false;
    }

    /** Locks (true) or unlocks the camera's auto exposure; false when no camera took it. */
    public boolean setFocusLocked(boolean lock) {
        if (cameraRecorder != null) {
            return cameraRecorder.setCameraOption(lock);
        } else if (sourceType == SOURCE_EXTERNAL) {
            if (externalSource != null) {
                externalSource.setFocusLocked(lock);
            }
        }
        return false;
    }

    /** The camera's auto exposure is locked. */
    public boolean isAutoExposureLocked() {
        return cameraRecorder != null ? cameraRecorder.isCameraLocked() : false;
    }

    /** Locks (true) or unlocks the camera's auto white balance; false when no camera took it. */
    public boolean setAutoWhiteBalanceLock(boolean lock) {
        return cameraRecorder != null && cameraRecorder.setCameraFlag(lock);
    }

    /** The camera's auto white balance is locked. */
    public boolean isAutoWhiteBalanceLocked() {
        return cameraRecorder != null ? cameraRecorder.isCameraBusy() : false;
    }

    public boolean isMuted() {
        return cameraRecorder != null ? cameraRecorder.isMuted() : false;
    }

    public IRecorderPreivewCallBack getPreviewCallBack() {
        return previewCallBack;
    }

    public MediaObject getMediaObject() {
        return cameraRecorder != null ? cameraRecorder.getMediaObject() : null;
    }

    public int getFrameCount() {
        return cameraRecorder != null ? cameraRecorder.getFrameCount() : -1;
    }

    public int getExposureCompensation2() {
        return getRecorderConfig().getExposureCompensation();
    }

    public ExtraDrawFrameListener getExtraDrawFrameListener() {
        return extraDrawListener;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isHardwareEncoding() {
        return cameraRecorder != null ? cameraRecorder.isHardwareEncoding() : false;
    }

    /**
     * Returns 0 while no camera parameters are available, the same as the minimum below.
     */
    public int getMaxExposureCompensation2() {
        if (cameraRecorder != null && cameraRecorder.getCameraParameters() != null) {
            return cameraRecorder.getCameraParameters().getMaxExposureCompensation();
        }
        return 0;
    }

    public int getBeautifyLevel() {
        return beautifyLevel;
    }

    public int getMinExposureCompensation2() {
        if (cameraRecorder != null && cameraRecorder.getCameraParameters() != null) {
            return cameraRecorder.getCameraParameters().getMinExposureCompensation();
        }
        return 0;
    }

    public MusicFilterType getMusicFilterType() {
        return musicFilterType;
    }

    public IRecorderEncodeDataCallBack getEncodeDataCallBack() {
        return encodeDataCallBack;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public RecorderConfig getConfig() {
        return getRecorderConfig();
    }

    /**
     * Created lazily. Each call binds the current preview util when a camera exists, so a
     * controller made before the camera gets bound on a later call.
     */
    public MusicPlayerController getMusicController() {
        if (musicController == null) {
            musicController = new MusicPlayerController();
        }
        if (cameraRecorder != null) {
            RecorderPreviewUtil utils = cameraRecorder.getPreviewUtil();
            musicController.setPreviewUtil(utils);
        }

        return musicController;
    }

    private int sourceType;

    /**
     * Same flow as setBeautifyLevel, except that the external source applies audio settings and
     * the camera recorder applies record settings.
     */
    public boolean setEffectType(int value) {
        effectType = value;
        if (cameraRecorder == null) {
            if (sourceType == SOURCE_EXTERNAL) {
                if (externalSource != null) {
                    externalSource.applyAudioSettings();
                    return true;
                }
            }
            return false;
        } else {
            cameraRecorder.applyRecordSettings();
        }
        return true;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Storage paths are set first, and an IllegalAccessException there returns false before
     * anything else runs. The native loader and image reader are skipped for x86 or older API
     * levels, while the other three native inits always run. The result comes from initAuth, so an
     * empty id returns false after the natives are loaded.
     */
    public boolean init(Context context, String id, String authCode, String outFile, String packageCode, boolean x86) {
        try {
            StoragePaths.init(context, new File(outFile));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
        // Only the application Context is kept, so the singleton does not hold an Activity.
        this.context = context.getApplicationContext();
        CoreUtils.init(this.context);
        CpuInfoReader.readCpuAllInfo();
        if (CoreUtils.hasJellyBean() && !x86) {
            NativeLoader.init(context, null);
        }
        if (CoreUtils.hasKitKat() && !x86) {
            ExImageReader.native_init();
        }
        RecorderPreviewUtil.native_init();
        Recorder.native_init();
        RecordMediaPlayer.native_init();
        return initAuth(id, authCode, packageCode);
    }

    public boolean addMusic(Music music) {
        return getMusicController().addMusic(music);
    }

    public boolean initWithView(VirtualVideoView view, IRecorderCallBack callBack) {
        // True only when the view is non-null and an external source was created, which fails if
        // another source type is already set.
        return view == null ? false : createExternalSource(view.getContext(), view, callBack) != null;
    }

    /**
     * True when the recorder returned a controller for the fragment.
     */
    public boolean addAEFragment(AEFragmentInfo fragment) {
        return cameraRecorder != null ? cameraRecorder.addAEFragment(fragment, null) != null : false;
    }

    public boolean addMediaObject(MediaObject mediaObject) {
        return cameraRecorder != null ? cameraRecorder.addMediaObject(mediaObject, false) != null : false;
    }

    public boolean removeAEFragment(AEFragmentInfo fragment) {
        return cameraRecorder != null ? cameraRecorder.removeAEFragment(fragment) : false;
    }

    public boolean removeMediaObject(MediaObject mediaObject) {
        return cameraRecorder != null ? cameraRecorder.removeMediaObject(mediaObject) : false;
    }

    public boolean clearBlendEffects() {
        return cameraRecorder != null ? cameraRecorder.hasBlendEffect() : false;
    }

    public boolean clearFilterEffects() {
        return cameraRecorder != null ? cameraRecorder.hasFilterEffect() : false;
    }

    public boolean clearMediaObjects() {
        return cameraRecorder != null ? cameraRecorder.hasMediaObject() : false;
    }

    public boolean clearAEFragments() {
        return cameraRecorder != null ? cameraRecorder.getPreviewUtil().getMainLayer().getRecorderConfig() : false;
    }

    public boolean clearParticleEffects() {
        return cameraRecorder != null ? cameraRecorder.hasParticleEffect() : false;
    }

    public boolean setAutoFocus(boolean useAuto) {
        return cameraRecorder != null ? cameraRecorder.setAutoFocus(useAuto) : false;
    }

    /**
     * Returns false without calling the callback when there is no camera or no callback. A shot
     * already running is reported to the callback as -7 "shooting...".
     */
    public boolean takePicture(boolean applyFilter, ShotPictureCallBack callback) {
        if (cameraRecorder == null || callback == null) {
            return false;
        }
        if (cameraRecorder.isShotInProgress()) {
            callback.onShotFailed(-7, "shooting...");
            return false;
        } else {
            cameraRecorder.takeShot(applyFilter, callback);
            return true;
        }
    }

    /**
     * Needs a camera recorder and at least one of videoPath or fileName, and returns false while a
     * shot is running. frameInterval is clamped to 20 to 100, so 10 becomes 20, 150 becomes 100
     * and 40 stays 40.
     */
    public boolean startRecord(boolean applyFilter, String videoPath, String fileName, int width, int height, int frameInterval, Callback callback) {
        if (cameraRecorder != null && (!TextUtils.isEmpty(videoPath) || !TextUtils.isEmpty(fileName))) {
            if (cameraRecorder.isShotInProgress()) {
                return false;
            }
            return cameraRecorder.shotPicture(applyFilter, videoPath, fileName, width, height, Math.min(100, Math.max(20, frameInterval)), callback);
        }
        return false;
    }

    public int encryptVideo(String encryptedFilePath) {
        // Passes the path to the native call and returns its result code.
        return Recorder.apiRDVideoEncypt(encryptedFilePath);
    }

    public RecorderManager setRecordDuration(float duration) {
        // Seconds to whole milliseconds, truncated: 2.5 gives 2500, and 0.0004 gives 0, which
        // triggers stop().
        recordDuration = (long) (duration * 1000);
        if (recordDuration == 0) {
            stop();
        } else if (cameraRecorder != null) {
            cameraRecorder.updateRecordDuration();
        }
        // Returns this so that calls can be chained.
        return this;
    }

    private ViewGroup parentView;

    /**
     * A null parent throws NullPointerException with "Invalid parent.". The recorder is sized from
     * the parent's current width and height, which are 0 before layout. sourceType is set even
     * when the permission check left no camera recorder.
     */
    public void setPreviewView(final ViewGroup parentView, IRecorderCallBack callBack) {
        Objects.requireNonNull(parentView, "Invalid parent.");
        this.callBack = callBack;
        this.parentView = parentView;
        this.parentView.removeAllViews();
        initCameraRecorder(parentView.getContext(), new int[]{this.parentView.getWidth(), this.parentView.getHeight()});
        if (cameraRecorder != null) {
            this.parentView.addView(cameraRecorder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // An extended-source callback selects SOURCE_VIEW, which the manager treats like
        // SOURCE_CAMERA only while a camera recorder exists.
        if (callBack instanceof IRecorderExtSourceCallBack) {
            sourceType = SOURCE_VIEW;
        } else {
            sourceType = SOURCE_CAMERA;
        }
    }

    /**
     * The extra-draw flag is shared with setTextureCallBack, so the later of the two calls decides
     * it.
     */
    public void setExtraDrawFrameListener(ExtraDrawFrameListener l, boolean mirror) {
        this.extraDrawListener = l;
        setDrawFlags(extraDrawListener != null, mirror);
    }

    /**
     * The type is stored first. Both the record settings and the audio settings applied after that
     * are expected to read it back through getMusicFilterType.
     */
    public void setMusicFilterType(MusicFilterType filterType) {
        musicFilterType = filterType;
        if (cameraRecorder != null) {
            cameraRecorder.applyRecordSettings();
        } else if (sourceType == SOURCE_EXTERNAL) {
            if (externalSource != null) {
                externalSource.applyAudioSettings();
            }
        }
    }

    public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment config) {
        if (cameraRecorder != null) {
            cameraRecorder.setFaceAdjustment(config);
        }
    }

    public void setFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra config) {
        if (cameraRecorder != null) {
            cameraRecorder.setFaceAdjustmentExtra(config);
        }
    }

    public void setSkinBeauty(VisualFilterConfig.SkinBeauty skin) {
        if (cameraRecorder != null) {
            cameraRecorder.setSkinBeauty(skin);
        }
    }

    public void setVisualFilterConfig(VisualFilterConfig config) {
        // Clearing the cached overlay stops notifyPrepared from applying the old overlay path
        // again on top of this config.
        overlayPath = null;
        if (cameraRecorder != null) {
            cameraRecorder.setVisualFilter(config);
        }
    }

    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
        if (cameraRecorder != null) {
            // The preview util is rebuilt so the new watermark is used. Without a camera, the
            // watermark is only stored.
            cameraRecorder.initPreviewUtil();
        }
    }

    public void setCameraZoomHandler(ICameraZoomHandler handler) {
        if (cameraRecorder != null) {
            cameraRecorder.setZoomHandler(handler);
        }
    }

    /**
     * Turns hardware encoding off. It then passes "PATH_FUN_MIXAUDIO", an empty audio path and
     * volume 1.0 to setBackgroundMusic, which acts only when a source exists.
     */
    public void setEncodeDataCallBack(IRecorderEncodeDataCallBack callBack) {
        getRecorderConfig().setEnableHW(false);
        this.encodeDataCallBack = callBack;
        setBackgroundMusic("PATH_FUN_MIXAUDIO", "", 1.0);
    }

    public void setInfoCallBack(IRecorderInfoCallBack callBack) {
        this.infoCallBack = callBack;
    }

    public void setPreviewCallBack(IRecorderPreivewCallBack previewCallBack) {
        this.previewCallBack = previewCallBack;
    }

    /**
     * A null callback also turns extra drawing off and sets the mirror flag to the given value.
     */
    public void setTextureCallBack(IRecorderTextureCallBack textureCallBack, boolean mirror) {
        this.textureCallBack = textureCallBack;
        setDrawFlags(textureCallBack != null, mirror);
    }


    public void setOSDBuilder(OSDBuilder osdBuilder) {
        this.osdBuilder = osdBuilder;
    }

    /**
     * Created only by initCameraRecorder and cleared by release and destroy. Most forwarding
     * methods check it for null.
     */
    private CameraRecorder cameraRecorder;
    private CustomSourceRecorder externalSource;

    public void applyConfig(RecorderConfig config) {
        // A null config is ignored.
        if (config != null) {
            getRecorderConfig().applyChange(config);
            // The frame rate is capped at 30, so 60 is stored as 30.
            getRecorderConfig().setVideoFrameRate(Math.min(30, config.getVideoFrameRate()));
            int width = config.getVideoWidth();
            int height = config.getVideoHeight();
            VideoParams videoParams = getRecorderConfig().getVideoConfiguration();
            // From JELLY_BEAN_MR2 on, a non-square video uses a 1280x720 preview on KitKat and
            // later, or 640x480 before that. A square video uses 1280x960. The video size is the
            // requested one. Example: 720x1280 on KitKat gets a 1280x720 preview and 720x1280
            // video. Older devices record at the 1280x960 preview size.
            if(CoreUtils.hasJELLY_BEAN_MR2()) {
                if(height!=width) {
                    if(CoreUtils.hasKitKat()) {
                        videoParams.setPreviewSize(1280, 720);
                    }
                    else {
                        videoParams.setPreviewSize(640, 480);
                    }
                }
                else {
                    videoParams.setPreviewSize(1280, 960);
                }
                videoParams.setVideoSize(width, height);
            }else{
                videoParams.setPreviewSize(1280, 960);
                videoParams.setVideoSize(videoParams.getPreviewWidth(),videoParams.getPreviewHeight());
            }

            // Uses the field directly, which getRecorderConfig above has already made non-null.
            int keyFrameTime = recorderConfig.getKeyFrameTime();
            // With a key-frame time of 0 on a device that lacks all-key-frame support, hardware
            // encoding is turned off. Otherwise it needs JELLY_BEAN_MR2 and the config's own flag.
            if (keyFrameTime == 0 && !DeviceSupportUtils.checkSupportAllKeyFrame()) {
                recorderConfig.setEnableHW(false);
            } else {
                recorderConfig.setEnableHW(CoreUtils.hasJELLY_BEAN_MR2() && config.isEnableHW());
            }
        }
    }

    /**
     * true means the Runnable was queued on the recorder, not that it has already run.
     */
    public boolean queueGLEvent(final Runnable runnable) {
        if (cameraRecorder != null) {
            cameraRecorder.queueEvent(runnable);
            return true;
        }
        return false;
    }

    public void setBackgroundMusic(String musicPath, String audioPath, double audioVolume) {
        // Example: a volume of 0 becomes 0.1 and 20 becomes 10.
        audioVolume = Math.max(.1, Math.min(10, audioVolume));

        // For the camera path, a null audioPath becomes "", and the sound flag is applied again so
        // that the music controller is bound before recording starts. A RecorderRemoteException is
        // reported with its code and logged, and any other exception is only logged. Nothing
        // happens while sourceType is -1.
        if (sourceType == SOURCE_CAMERA || (sourceType == SOURCE_VIEW && cameraRecorder != null)) {
            try {
                if (audioPath == null) {
                    audioPath = "";
                }
                setSoundEnabled(soundEnabled);
                cameraRecorder.startRecord(musicPath, audioPath, audioVolume);
            } catch (RecorderRemoteException e) {
                notifyRecordFailed(e.getErrorCode(), e.getMessage());
                ErrorLogger.log(e);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } else if (sourceType == SOURCE_EXTERNAL) {
            if (externalSource != null) {
                try {
                    externalSource.addSource(musicPath, audioPath, audioVolume);
                } catch (RecorderRemoteException e) {
                    if (callBack != null) {
                        notifyRecordFailed(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        }
    }

    public void setVisualFilters(List<VisualFilterConfig> visualFilters) {
        // Cached so that notifyPrepared can pass the same list to the recorder again.
        this.visualFilters = visualFilters;
        if (cameraRecorder != null) {
            cameraRecorder.setVisualFilters(visualFilters);
        }
    }
    /**
     * Delivers record-status messages on the main thread. Only MAIN_WHATS_RECORD_STATUS is
     * handled, and the third argument of onGetRecordStatus is always 0.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MAIN_WHATS_RECORD_STATUS:
                    if (callBack != null) {
                        callBack.onGetRecordStatus(msg.arg1, msg.arg2, 0);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    private static final int MAIN_WHATS_RECORD_STATUS = 1;

    // Source types held in sourceType; -1 means no source.
    private static final int SOURCE_CAMERA = 0;
    /**
     * Checked by the forwarding methods to choose the external source when no camera recorder
     * exists.
     */
    private static final int SOURCE_EXTERNAL = 2;
    /**
     * Set when setPreviewView gets an extended-source callback. Flash and music calls treat it
     * like SOURCE_CAMERA only while a camera recorder exists.
     */
    private static final int SOURCE_VIEW = 3;

}
