/*
 * Feeds a Recorder from a GL render surface and, when the recorder settings enable it, from a
 * microphone thread. The renderer drives video: onFrameStart initializes the transmit path on the
 * current EGL context the first time and begins a frame, and onFrameRendered pushes the rendered
 * frame while recording. addSource selects the audio mix input and starts recording, or leaves a
 * pending start that initialize carries out once the context is ready. stopRecording,
 * onViewDestroyed and recycle stop the audio thread before the Recorder, and releaseOnce keeps the
 * Recorder from being released twice in sequence.
 */
package com.alvaza.recorder;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.opengl.EGL14;
import android.os.SystemClock;

import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.internal.view.GL2ViewBase;
import com.alvaza.recorder.api.IRecorderSourceCustom;
import com.alvaza.recorder.utils.ErrorLogger;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

class CustomSourceRecorder implements IRecorderSourceCustom, AudioRecorderThread.AudioDataListener,
        SurfaceRenderer.FrameListener, EnhanceVideoEditor.FrameCallback {
    private final Recorder recorder;
    private VirtualVideoView videoView;
    /**
     * Set after the Recorder is released; isPrepared reports false from then on and releaseOnce
     * returns early.
     */
    private final AtomicBoolean released;

    private GL2ViewBase glView;
    private AudioRecorderThread audioRecorder;
    /**
     * Read once from the settings at construction; later settings changes do not switch the audio
     * path of this instance.
     */
    private final boolean audioEnabled;
    private int clearColor = Color.BLACK;
    /**
     * Set by addSource before the GL context is ready and consumed by initialize.
     */
    private boolean pendingStart;
    /**
     * Result of Recorder.initializeTransmit; stays false until a GL view has been initialized
     * successfully.
     */
    private boolean contextReady;

    public CustomSourceRecorder() {
        recorder = new Recorder(2);
        // On a Recorder error the microphone thread is stopped, which blocks until its read loop
        // exits, and its reference dropped.
        recorder.setErrorListener(new Recorder.ErrorListener() {

            @Override
            public void onError(int result, String msg) {
                if (audioRecorder != null) {
                    audioRecorder.stopRecording();
                    audioRecorder  = null;
                }
            }

        });
        released = new AtomicBoolean(false);
        RecorderSettings config = RecorderManager.getInstance().getRecorderConfig();
        audioEnabled = config.isEnableAudioRecorder();
    }


    public CustomSourceRecorder(VirtualVideoView videoView) {
        this();
        if (videoView != null) {
            // Registers for renderer callbacks and audio data; both registrations are removed
            // again on view destruction or recycle.
            videoView.getInternalView().setRendererStateListener(this);
        }
        this.videoView = videoView;
        if (videoView != null) {
            videoView.getInternalView().setAudioDataCallbackListener(this);
        }
    }

    /**
     * Creates and starts the microphone thread only when an audio config exists and no thread is
     * held; with no config, or a running thread, it only starts the Recorder. A held thread that
     * has stopped running leads to neither branch.
     */
    private void startAudioRecording() {
        recorder.setSilentAudio(false);
        recorder.setAudioEnabled(true);

        RecorderSettings config = RecorderManager.getInstance().getRecorderConfig();
        if (config.getAudioConfig() != null && audioRecorder == null) {
            try {
                audioRecorder = new AudioRecorderThread(config.getAudioConfig(), this);
                audioRecorder.startRecording();
                recorder.startRecord();
            } catch (RuntimeException | RecorderRemoteException exp) {
                // A failure starting either part disables audio, schedules a stop, reports error
                // -3 and drops the thread reference.
                recorder.setAudioEnabled(false);
                recorder.scheduleStop(false);
                audioRecorder = null;
                RecorderManager.getInstance().notifyRecordFailed(-3, "Audio recorder start failed," + exp.getMessage());
                ErrorLogger.logException(exp);
            }
        } else if (audioRecorder == null || audioRecorder.isRunning()) {
            try {
                recorder.startRecord();
            } catch (RecorderRemoteException e) {
                RecorderManager.getInstance().notifyRecordFailed(-4, "Audio recorder start failed," + e.getMessage());
            }
        }
    }

    /**
     * Stops and uninitializes the transmit path before releasing the Recorder; recycle posts this
     * call to the GL thread.
     */
    private void releaseOnce() {
        if (released.get()) {
            return;
        }

        synchronized (this) {
            recorder.stopTransmit();

            recorder.uninitializeTransmit();
            recorder.release();
        }
        released.set(true);
    }

    @Override
    public void onFrame(int cameraOrientation, int camera_Facing, ByteBuffer frame) {
        recorder.mixAudioEncodeAndTransmit(1, frame, 1.0F, camera_Facing, cameraOrientation);
    }


    @Override
    public void onViewDestroyed(SurfaceRenderer renderer) {
        // Stops first so the microphone thread ends before the Recorder is released.
        if (recorder.isRecording()) {
            stopRecording();
        }
        releaseOnce();
        if (videoView != null) {
            videoView.getInternalView().setRendererStateListener(null);
            videoView.getInternalView().setAudioDataCallbackListener(null);
            videoView = null;
        }
        glView = null;
    }

    @Override
    public void onSizeApplying(SurfaceRenderer renderer, int width, int height) {

    }

    @Override
    public void onFrameRendered(SurfaceRenderer renderer, long time) {
        // The renderer's clear color is kept so the pushed frame uses the same color.
        clearColor = renderer.getClearColor();
        videoEncodeAndTransmitEnd();
    }

    public void addSource(String path, String data, double timestamp) throws RecorderRemoteException {
        // This path selects the manager's audio mix source instead of a file; any other path is
        // passed with its data and timestamp as mix audio.
        if ("PATH_FUN_MIXAUDIO".equals(path)) {
            recorder.applyFeatures((SurfaceRenderer) null);
            recorder.setAudioMixSource(RecorderManager.getInstance().getAudioMixSource());
        } else {
            recorder.setMixAudioPaths(path, data, timestamp);
        }
        // Without a GL context the start is deferred; initialize performs it after the next
        // successful context setup.
        if (!contextReady) {
            pendingStart = true;
            return;
        }
        if (audioEnabled) {
            startAudioRecording();
        } else {
            // Without audio, a failure from startRecord reaches the caller as
            // RecorderRemoteException.
            recorder.startRecord();
        }

    }

    public void setMuted(boolean mute) {
        if (recorder != null && audioEnabled) {
            recorder.setMute(mute);
        }
    }

    @Override
    public void onAudioData(short[] audioData, int buffLen) {
        int result = recorder.audioEncodeAndTransmit(audioData, buffLen);
        // Zero or negative results are only logged; the audio thread keeps delivering buffers.
        if (result <= 0) {
            Logger.logDebugIfEnabled("SourceCustomRecorder", "Audio encode failed," + NativeErrorInfo.fromResultCode(result).errorInfo);
        }
    }

    /** The GL context is ready to encode from. */
    public boolean isSourceReady() {
        return contextReady;
    }

    public boolean isPrepared() {
        return contextReady && !released.get();
    }

    /** A view source has no flash. */
    public boolean isFlashOn() {
        return false;
    }

    /** A view source has no camera to focus. */
    public void setFocusLocked(boolean locked) {
    }

    @Override
    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    @Override
    public boolean audioEncodeAndTransmit(byte[] audioData) {
        if (isRecording()) {
            // Only a negative result counts as failure here, whereas onAudioData also logs zero.
            return recorder.mixAudioEncodeAndTransmit(audioData) >= 0;
        }
        return false;
    }

    @Override
    public boolean audioMixEncodeAndTransmit(int sampleRate, byte[] audioData, float threshold, int effectId, int repeatCount) {
        // A non-positive sample rate is rejected before reaching the Recorder.
        if (isRecording() && sampleRate > 0) {
            return recorder.mixAudioEncodeAndTransmit(sampleRate, audioData, threshold, effectId, repeatCount) >= 0;
        }
        return false;
    }

    @Override
    public void onStartFailed() {
        // Called from the audio thread after a failed first read or a read exception; switches the
        // Recorder to silent, audio-disabled mode, schedules a stop and reports -3.
        recorder.setSilentAudio(true);
        recorder.setAudioEnabled(false);
        recorder.scheduleStop(false);
        RecorderManager.getInstance().notifyRecordFailed(-3, "Audio recorder start failed,");
        audioRecorder = null;
    }

    @Override
    public void onSizeApplied(SurfaceRenderer renderer) {

    }

    @Override
    public void setAudioPaused(boolean suspend) {
        // The audio thread passes true once its first buffer is delivered and false at start, stop
        // and failure, so Recorder callbacks are enabled only while microphone data flows.
        recorder.setCallbackEnabled(suspend);
    }

    @Override
    public int onFrameStart(SurfaceRenderer renderer) {
        if (!contextReady) {
            // The first frame arrives on the GL thread with its context current, which initialize
            // relies on for eglGetCurrentContext.
            initialize(renderer.getView(), renderer.getWidth(), renderer.getHeight());
        }

        videoEncodeAndTransmitBegin();
        return 0;
    }

    public void applyVideoSettings() {
        if (recorder != null) {
            RecorderManager manager = RecorderManager.getInstance();
            recorder.setFilterType(manager.getMusicFilterType().ordinal());
            recorder.setCaptureMode(manager.getEffectType());
        }
    }

    public void applyAudioSettings() {
        if (recorder != null) {
            recorder.setEncodeOption(RecorderManager.getInstance().getBeautifyLevel());
        }
    }

    public boolean isAudioActive() {
        if (recorder != null && audioEnabled) {
            return recorder.isAudioRecording();
        }
        return false;
    }

    public boolean stopRecording() {
        // The thread's stopRecording blocks until its read loop exits; only then is the Recorder
        // stop scheduled.
        if (audioRecorder != null) {
            audioRecorder.stopRecording();
            audioRecorder = null;
        }
        return recorder != null && recorder.scheduleStop(true);
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean initialize(GL2ViewBase glView, int width, int height) {
        this.glView = glView;
        // The preview size follows the render surface size passed in.
        RecorderManager.getInstance().getRecorderConfig().setPreviewSize(width, height);

        recorder.applyFeatures((SurfaceRenderer) null);

        if (glView != null) {
            // Binds the transmit path to whatever EGL context is current on the calling thread;
            // notifyReady then reports 1 on success and -1 on failure.
            contextReady = recorder.initializeTransmit(EGL14.eglGetCurrentContext());
            recorder.setVideoSize(width, height);
            RecorderManager.getInstance().notifyReady(contextReady ? 1 : -1, null);
            // A start requested by addSource before readiness happens here, once, after which
            // pendingStart is cleared.
            if (contextReady && pendingStart) {
                if (audioEnabled) {
                    startAudioRecording();
                } else {
                    try {
                        recorder.startRecord();
                    } catch (RecorderRemoteException e) {
                        RecorderManager.getInstance().notifyRecordFailed(e.getErrorCode(), e.getMessage());
                    }
                }
                pendingStart = false;
            }
        }
        // With a null view, contextReady keeps its previous value and that is returned.
        return contextReady;
    }

    @Override
    public void recycle() {
        stopRecording();
        if (glView != null) {

            // Release is posted so it runs on the thread that owns the EGL context bound in
            // initialize.
            glView.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    releaseOnce();
                }
            });
            glView = null;
        }

        if (videoView != null) {
            videoView.getInternalView().setRendererStateListener(null);
            videoView.getInternalView().setAudioDataCallbackListener(null);
            videoView = null;
        }
    }

    @Override
    public boolean videoEncodeAndTransmitBegin() {
        return recorder.beginVideoEncode();
    }

    @Override
    public boolean videoEncodeAndTransmitEnd() {

        recorder.setClearColor(clearColor);
        if (recorder.isRecording()) {
            // Frames are stamped with elapsedRealtimeNanos; outside recording only the clear color
            // is updated, and true is returned either way.
            recorder.pushRecordFrames(null, SystemClock.elapsedRealtimeNanos());
        }
        return true;
    }
}
