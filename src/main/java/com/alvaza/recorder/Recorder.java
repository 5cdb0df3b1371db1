/*
 * Wraps a native recording engine and runs its start, stop and frame-encode steps on a private
 * HandlerThread, as messages 1, 2 and 3. Callers hand in composed frames through pushRecordFrames.
 * Each time native code reports at least one frame, an encode message is queued. Native code calls
 * back through the static postEventFromNative to report errors, progress and encoded audio or
 * video data; the data goes to an IRecorderEncodeDataCallBack. The flags recording, starting,
 * stopping and paused decide which calls take effect. Settings come from RecorderManager's shared
 * config or from setters, and are sent through native_applyFeature with integer codes. Start, end
 * and failure results go to an optional ErrorListener and to RecorderManager.
 */
package com.alvaza.recorder;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.models.MusicFilterType;
import com.alvaza.recorder.api.IRecorderEncodeDataCallBack;
import com.alvaza.recorder.utils.ErrorLogger;
import com.alvaza.utils.Log;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

class Recorder implements Handler.Callback {

    /**
     * Receives the app-level error code and its text. It is called from startRecordInternal when
     * native start fails, and from handleError for errors that native code reports.
     */
    public interface ErrorListener {

        void onError(int err, String info);
    }

    public static native void native_init();

    public static native int apiIsRDEncyptVideo(String path);

    public static native int apiRDVideoEncypt(String path);

    /**
     * Set true only after native_startRecord succeeds, and cleared as the last step of
     * stopInternal. It is atomic so pushRecordFrames, isRecording and beginVideoEncode can read it
     * without taking the lock.
     */
    private final AtomicBoolean recording = new AtomicBoolean();
    private IRecorderEncodeDataCallBack encodeDataCallback;
    /**
     * Copied from bit 0 of the callback's flag(). It decides whether dispatchNativeEvent reads
     * slot 1 of the payload as a long handle or as a ByteBuffer.
     */
    private boolean useNativeHandle;
    /**
     * Only read in Java: release calls native_release only when this is nonzero.
     */
    private long m_lNativeContext;
    /**
     * resumed makes startRecordInternal skip native start. starting is true from startRecord until
     * the handler finishes the start. stopping is true from scheduleStop until stopInternal runs,
     * so repeated stop requests collapse into one.
     */
    private boolean resumed, starting, stopping, paused;
    private HandlerThread thread;
    private Handler handler;
    /**
     * Last processed count reported by a native progress event, and reset to 0 by startRecord.
     * RecorderPreviewUtil adds it to the base timestamp.
     */
    private int encodedFrames;
    private ErrorListener errorListener;
    private boolean flipped;

    /**
     * Native setup comes first and receives a weak reference, so native callbacks do not keep this
     * object alive. The thread name carries the hash code and source, so several recorders can be
     * told apart.
     */
    public Recorder(int source) {
        native_setup(new WeakReference<Recorder>(this), RecorderManager.getInstance().isThreadSafe(), source);
        thread = new HandlerThread("RecorderThread-" + hashCode() + "(" + source + ")");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    /**
     * mediaType is 1 for video and 2 for audio. user is an Object[] holding the pts in slot 0 and
     * the handle or buffer in slot 1; audio also has a byte size as a Long in slot 2. Video is
     * reported with the width as stride and width*height*4 as its size, e.g. 720x1280 gives
     * 3,686,400. Any RuntimeException from the casts or from the callback is swallowed, so it does
     * not reach the native caller.
     */
    private void dispatchNativeEvent(int mediaType, int processed, Object user) {
        try {
            if (mediaType == 1) {
                Object[] datas = (Object[]) user;
                if (useNativeHandle) {
                    long handle = (long) datas[1];
                    // A zero handle means nothing to deliver, and the event is dropped.
                    if (handle != 0) {
                        encodeDataCallback.onGetVideoEncodeData(handle, getConfig().getVideoWidth(),
                                getConfig().getVideoHeight(), getConfig().getVideoWidth(), getConfig().getVideoWidth() * getConfig().getVideoHeight() * 4, (long) datas[0]);
                    }

                } else {
                    ByteBuffer buffer = (ByteBuffer) datas[1];
                    // A null or fully consumed buffer is dropped rather than passed on.
                    if (buffer != null && buffer.remaining() > 0) {
                        encodeDataCallback.onGetVideoEncodeData(buffer, getConfig().getVideoWidth(), getConfig()
                                .getVideoHeight(), getConfig().getVideoWidth(), getConfig().getVideoWidth() * getConfig().getVideoHeight() * 4, (long) datas[0]);
                    }
                }

            } else if (mediaType == 2) {
                Object[] datas = (Object[]) user;
                long pts = (long) datas[0];
                // The size arrives boxed as a Long, so it is unboxed first and then narrowed to
                // int.
                int size = (int) ((long) datas[2]);
                if (useNativeHandle) {
                    long handle = (long) datas[1];
                    if (handle != 0) {
                        encodeDataCallback.onGetAudioEncodeData(handle, size, getConfig().getAudioConfig().getSampleRate(), getConfig()
                                .getAudioConfig().getChannels(), pts);
                    }
                } else {
                    ByteBuffer buffer = (ByteBuffer) datas[1];
                    if (buffer != null && buffer.remaining() > 0) {
                        encodeDataCallback.onGetAudioEncodeData(buffer, size, getConfig().getAudioConfig().getSampleRate(), getConfig()
                                .getAudioConfig().getChannels(), pts);
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Maps the native code through NativeErrorInfo; an unknown code passes through unchanged with
     * empty info. A mapped result of 0 becomes -1, so a failure is never reported as 0. The
     * recording is stopped synchronously with notification first, so RecorderManager receives
     * notifyRecordEnd before the listener and notifyRecordFailed.
     */
    private void handleError(int err) {
        int appResult = err;
        String info = "";
        NativeErrorInfo ifo = NativeErrorInfo.fromResultCode(err);
        if (ifo != null) {
            info = ifo.errorInfo;
            appResult = ifo.appResult;
        }
        ErrorLogger.log("Recorder got error:" + appResult + ",info:" + info);
        if (appResult == 0) {
            appResult = -1;
        }
        stopInternal(true);
        if (errorListener != null) {
            errorListener.onError(appResult, info);
        }
        RecorderManager.getInstance().notifyRecordFailed(appResult, info);
    }

    private void stopInternal(boolean notify) {
        synchronized (this) {
            // Not recording: only the pending stop flag is cleared, and nothing is sent to native
            // code or RecorderManager.
            if (!recording.get()) {
                stopping = false;
                return;
            }
        }
        String info = "";
        if (handler != null) {
            // Pending encode messages are dropped before native stop, so native_encodeFrames does
            // not run against a stopped recorder from the queue.
            handler.removeMessages(3);
        }
        int err = native_stopRecord();

        if (notify) {
            // Positive results are passed on as they are. Zero or negative results are mapped, and
            // a code NativeErrorInfo does not know becomes -1.
            if (err <= 0) {
                NativeErrorInfo ifo = NativeErrorInfo.fromResultCode(err);
                if (ifo != null) {
                    err = ifo.appResult;
                    info = ifo.errorInfo;
                } else {
                    err = -1;
                }
            }
            RecorderManager.getInstance().notifyRecordEnd(err, info);
        }
        synchronized (this) {
            starting = false;
            stopping = false;
        }
        // Cleared last, so frame pushing stays possible until the stop flags are reset.
        setRecording(false);
    }

    /**
     * Static entry point for native callbacks; weakThiz is the WeakReference given to
     * native_setup. Events are ignored once the recorder has been collected. Type 1 carries an
     * error code in processed, type 2 carries the progress counts, and type 3 carries encoded
     * data. For type 3, processed is the media kind passed to dispatchNativeEvent and obj is its
     * payload.
     */
    private static Object postEventFromNative(Object weakThiz, int mediaType, int processed, int total,
                                              Object obj) {
        Recorder me = (Recorder) ((WeakReference) weakThiz).get();
        if (me == null) {
            return null;
        }
        if (mediaType == 1) {
            me.handleError(processed);
        } else if (mediaType == 2) {
            me.encodedFrames = processed;
            RecorderManager.getInstance().sendRecordStatus(processed, total);
        } else if (mediaType == 3) {
            if (me.encodeDataCallback != null) {
                me.dispatchNativeEvent(processed, total, obj);
            }
        }
        return null;
    }

    private void setRecording(boolean enabled) {
        recording.set(enabled);
    }

    private RecorderSettings getConfig() {
        return RecorderManager.getInstance().getRecorderConfig();
    }

    /**
     * Runs on the recorder thread for message 1. When not resumed, it pushes the music filter
     * ordinal, the beautify level and a positive effect type before native_startRecord. When
     * resumed, err stays 0 and takes the failure branch, so recording stays false and a
     * non-notifying stop is queued in place of notifyRecordBegin.
     */
    private void startRecordInternal() {
        String info = "";
        int err = 0;
        if (!resumed) {
            MusicFilterType es = RecorderManager.getInstance().getMusicFilterType();
            if (es != null) {
                setFilterType(es.ordinal());
            }
            setEncodeOption(RecorderManager.getInstance().getBeautifyLevel());
            int state = RecorderManager.getInstance().getEffectType();
            if (state > 0) {
                setCaptureMode(state);
            }
            err = native_startRecord();
        }
        // Success is reported to notifyRecordBegin as 1; a failure reports the mapped code
        // instead.
        int result = 1;
        if (err <= 0) {
            NativeErrorInfo ifo = NativeErrorInfo.fromResultCode(err);
            if (ifo != null) {
                info = ifo.errorInfo;
                err = ifo.appResult;
                ErrorLogger.log("onStartRecord:" + err + "," + info);
                Log.e("RecorderCore(R)", "onStartRecord:" + err + "," + info);
            } else {
                ErrorLogger.log("onStartRecord:" + err);
            }
            if (errorListener != null) {
                errorListener.onError(err, info);
            }
            result = err;
        } else {
            setRecording(true);
        }
        // Cleared in every path, so isStarting never stays true after the message has run.
        synchronized (this) {
            starting = false;
        }
        if (resumed) {
            scheduleStop(false);
        } else {
            RecorderManager.getInstance().notifyRecordBegin(result, info);
        }
    }

    public int mixAudioEncodeAndTransmit(int audioStreamIndex, ByteBuffer pcms, float volume, int mixOffsetMs, int byteLenForFrames) {
        // Only positive stream indexes reach native code; 0 and below return -1. Index 0 is
        // reached only through the single-argument byte[] overload.
        if (audioStreamIndex > 0)
            return native_audioMixEncodeAndTransmit(audioStreamIndex, pcms, volume, mixOffsetMs, byteLenForFrames);
        return -1;
    }

    public int mixAudioEncodeAndTransmit(int audioStreamIndex, byte[] pcms, float volume, int mixOffsetMs, int byteLenForFrames) {
        if (audioStreamIndex > 0)
            return native_audioMixEncodeAndTransmit(audioStreamIndex, pcms, volume, mixOffsetMs, byteLenForFrames);
        return -1;
    }

    public int mixAudioEncodeAndTransmit(byte[] bytes) {
        // Stream 0 at full volume, with no offset and a zero frame length.
        return native_audioMixEncodeAndTransmit(0, bytes, 1f, 0, 0);
    }

    public void setAudioFeature(int effectFlag) {
        native_applyFeature(11, 2, effectFlag, null);
    }

    /**
     * 设置效果作用的开始和结束时间点.
     *
     * @param start
     * @param end
     */
    public void setFeatureRange(int start, int end) {
        native_applyFeature(11, 0, 0, new int[]{start, end});
    }

    /**
     * 设置录制的native参数,录制中调用无效.
     */
    public void applyFeatures(final SurfaceRenderer editor) {
        if (!isRecording()) {
            // Sends the video config values with the front-mirror flag, then the audio config
            // values, the hardware flag and the editor.
            native_applyFeature(1, getConfig().isEnableFrontMirror() ? 1 : 0, 0, getConfig().getVideoConfiguration().getValues());
            native_applyFeature(2, 0, 0, getConfig().getAudioConfig().getValues());
            native_applyFeature(3, getConfig().isEnableHW() ? 1 : 0, 0, null);
            native_applyFeature(9, 0, 0, editor);
        }
    }

    public void setErrorListener(ErrorListener l) {
        this.errorListener = l;
    }

    /**
     * A null callback only clears the field. useNativeHandle and the native flag keep their old
     * values, and postEventFromNative stops dispatching data. A non-null callback also registers
     * the fixed mix audio path at volume 1.0.
     */
    public void setEncodeDataCallback(IRecorderEncodeDataCallBack callback) {
        this.encodeDataCallback = callback;
        if (callback != null) {
            useNativeHandle = (callback.flag() & 1) == 1;
            native_applyFeature(12, encodeDataCallback.flag(), 0, null);
            setMixAudioPaths("PATH_FUN_MIXAUDIO", "", 1.0);
        }
    }

    public void setMixAudioPaths(String audioPath, String nullPath, double volume) {
        // Volume is scaled by 10000 and truncated to int, e.g. 1.0 gives 10000 and 0.25 gives
        // 2500.
        native_applyFeature(
                8, (int) (volume * 10000.0), 0, new Object[]{audioPath, nullPath});
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        native_applyFeature(5, flipped ? 1 : 0, 0, null);
    }

    /**
     * Frames are taken only while recording, not paused and not stopping. When native code reports
     * one or more frames ready, message 3 runs native_encodeFrames on the recorder thread. The
     * local encodedFrames hides the field and does not update it.
     */
    public void pushRecordFrames(M[] mediaItems, long timestamp) {
        if (!stopping && recording.get() && !paused) {
            int encodedFrames = native_setRecordFrames(mediaItems, timestamp);
            if (encodedFrames >= 1) {
                if (handler != null) {
                    handler.obtainMessage(3).sendToTarget();
                }
            }
        }
    }

    private boolean audioEnabled = true;
    private boolean silentAudio;
    private boolean muted;
    private int clearColor;

    /** Takes the mixed-in audio from the source's players. */
    public void setAudioMixSource(MusicPlayerController source) {
        if (source != null) {
            source.setRecorder(this);
        }
    }

    /** Whether the recording has a sound track. */
    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    /** The sound track is recorded silent (no microphone). */
    public void setSilentAudio(boolean silent) {
        silentAudio = silent;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    /** A sound track is being recorded from the microphone. */
    public boolean isAudioRecording() {
        return isRecording() && audioEnabled && !silentAudio && !muted;
    }

    public void setVideoSize(int width, int height) {
        getConfig().setVideoSize(width, height);
    }

    /** Color the frames are cleared with before they are drawn for encoding. */
    public void setClearColor(int color) {
        clearColor = color;
    }

    /** A frame may be encoded now: recording, not paused and not stopping. */
    public boolean beginVideoEncode() {
        return recording.get() && !paused && !stopping;
    }

    /** Stops sending frames: the recording ends, without flushing what is queued. */
    public void stopTransmit() {
        scheduleStop(false);
    }

    public boolean isFeatureOn() {
        // Only a Long equal to 1 counts as on; null or any other type gives false.
        Object r = native_applyFeature(11, 1, 0, null);
        if (r instanceof Long) {
            return ((Long) r).longValue() == 1;
        }
        return false;
    }

    public boolean initializeTransmit(EGLContext context) {
        // On platforms below JELLY_BEAN_MR2 it returns false without calling native code. A native
        // result of 0 or more counts as success.
        if (CoreUtils.hasJELLY_BEAN_MR2()) {
            return native_initializeTransmit(context.getNativeHandle()) >= 0;
        }
        return false;
    }

    private native void native_setup(Object weakThiz, boolean threadSafe, int defCamera);

    private native Object native_applyFeature(int type, int action, int param,
                                              Object dataParam);

    public native int audioEncodeAndTransmit(short[] buffer, int read);

    private native int native_audioMixEncodeAndTransmit(int audioStreamIndex, ByteBuffer buffer, float volume, int mixOffsetMs, int byteLenForFrames);

    private native int native_audioMixEncodeAndTransmit(int audioStreamIndex, byte[] bytes, float mix, int mixOffsetMs, int byteLenForFrames);

    private native void native_encodeFrames();

    private native int native_startRecord();

    private native int native_pauseRecord();

    private native int native_continueRecord();

    private native int native_stopRecord();

    private native void native_release();

    private native int native_setRecordFrames(Object[] frames, long timestamp);

    private native int native_initializeTransmit(long eglContext);

    public native int uninitializeTransmit();

    /**
     * Drops queued encode messages and the handler, quits the thread, then frees native state if
     * any exists. After this, scheduleStop and pushRecordFrames find no handler and post nothing.
     * quitSafely still lets messages already due run.
     */
    public void release() {
        if (thread != null) {
            handler.removeMessages(3);
            handler = null;
        }
        if (thread != null) {
            if (CoreUtils.hasJELLY_BEAN_MR2()) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
            thread = null;
        }
        if (m_lNativeContext != 0) {
            native_release();
        }
    }

    public void setFilterType(int musicType) {
        native_applyFeature(6, musicType, 0, null);
    }

    public synchronized void setCallbackEnabled(boolean data) {
    }

    public int resumeRecord() {
        // paused is cleared before native continue, so pushRecordFrames accepts frames as soon as
        // native resumes. It returns -1 when the recorder is not paused.
        if (isPaused()) {
            paused = false;
            return native_continueRecord();
        }
        return -1;
    }

    public void setEncodeOption(int opt) {
        native_applyFeature(10, opt, 0, null);
    }

    public synchronized void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public int getEncodedFrames() {
        return encodedFrames;
    }

    public void setCaptureMode(int mode) {
        native_applyFeature(7, mode, 0, null);
    }

    public synchronized void setStarting(boolean starting) {
        this.starting = starting;
    }

    public void setFeatureOption(int idx) {
        native_applyFeature(4, idx, 0, null);
    }

    public boolean isFlipped() {
        return flipped;
    }

    public synchronized boolean scheduleStop(boolean flushBuffers) {
        // A stop already pending makes this return false, without posting again. flushBuffers
        // becomes arg1, which stopInternal reads as its notify flag. So only a true argument sends
        // notifyRecordEnd; stopTransmit passes false.
        if (stopping) {
            return false;
        }
        stopping = true;
        if (handler != null) {
            handler.removeMessages(2);
            Message m = handler.obtainMessage(2, flushBuffers ? 1 : 0, 0);
            m.sendToTarget();
        }
        return true;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    public synchronized boolean isStarting() {
        return starting;
    }

    public boolean isRecording() {
        return recording.get();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // 1 starts, 2 stops and 3 encodes queued frames. Other codes return false, so the Handler
        // treats them as unhandled.
        switch (msg.what) {
            case 1:
                startRecordInternal();
                break;
            case 2:
                stopInternal(msg.arg1 == 1);
                break;

            case 3:
                native_encodeFrames();
                break;
            default:
                return false;
        }
        return true;
    }

    public int pauseRecord() {
        // Queued encode messages are removed before paused is set and native pause is called. It
        // returns -1 when not recording.
        if (isRecording()) {
            if (handler != null) {
                handler.removeMessages(3);
            }
            paused = true;
            return native_pauseRecord();


        }
        return -1;
    }

    /**
     * Throws code -4 if a recording is already running; otherwise the start is queued and runs on
     * the recorder thread. removeMessages(1) collapses repeated start requests into one, and
     * starting is set under the same lock that startRecordInternal uses to clear it.
     */
    public void startRecord() throws RecorderRemoteException {
        if (isRecording()) {
            throw new RecorderRemoteException(-4, "Recording...");
        }
        synchronized (this) {
            starting = true;
            handler.removeMessages(1);
            handler.obtainMessage(1).sendToTarget();
        }
        encodedFrames = 0;
    }

    public void clearAudioMix() {
        native_applyFeature(11, 3, 0, null);
    }
}
