package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceTextureProvider;
import com.alvaza.recorder.modal.PreviewFrame;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 类的介绍：Record播放器
 */

class RecordMediaPlayer {
    /**
     * Null when the player is created through the no-argument constructor.
     */
    private RecorderPreviewUtil previewUtil;

    // compatible native interface
    public static native void native_init();

    private native void native_setup(Object weakThiz, boolean recorderDebug);

    private native void native_setVideoSurface(Surface surface);

    private native void native_finalize();

    private native void native_release();

    private native void native_setDataSource(final String filePath);

    private native void native_prepareAsync();

    private native void native_start();

    private native void native_stop();

    private native void native_pause();

    private native void native_seekTo(int millis);

    private native boolean native_isPlaying();

    private native int native_getCurrentPosition();

    private native int native_getDuration();

    private native void native_reset();

    private native void native_setAutoRepeat(boolean repeat);

    private native void native_setOutputFrame(Object frame);

    private native void native_setSpeed(double speed);

    private native void native_mute(boolean mute);

    private native void native_enableHWDecoder(boolean isRequest);

    private native void native_enableDropFrame(boolean isRequest);

    private native void native_setMixHandle(Object recorder);

    public native void native_setMixFactor(float factor);

    private native void native_setRateRange(long startTime, long endTime, float speed);

    private native void native_setTimeRange(int startTime, int endTime);

    private synchronized native boolean native_getSnapshot(long time, Bitmap bp, boolean filterEffect);

    /**
     * These codes must match the values the native layer passes to postEventFromNative.
     */
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_INFO_EVENT = 4;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    /**
     * This code is never queued. postEventFromNative answers it synchronously with the output
     * surface, so the handler case is a no-op.
     */
    private static final int MEDIA_TEXTURE = 300;
    private static final int MEDIA_VIDEO_SIZE = 5;

    /**
     * Reports the position every 300 ms until playback is paused, stopped, reset, released, ends
     * or fails. Removing before reposting keeps a single pending instance.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressListener != null) {
                progressListener.onProgress(getCurrentPosition());
            }
            if (eventHandler != null) {
                eventHandler.removeCallbacks(progressRunnable);
                eventHandler.postDelayed(progressRunnable, 300);
            }
        }
    };

    /**
     * Does nothing once the native context is gone. The first progress tick comes 100 ms after
     * start.
     */
    private void startPlayer() {
        if (m_nNativeContext != 0) {
            native_start();

            if (eventHandler != null) {
                eventHandler.postDelayed(progressRunnable, 100);
            }
        }
    }

    private void pausePlayer() {
        native_pause();
        if (eventHandler != null) {
            eventHandler.removeCallbacks(progressRunnable);
        }
    }

    private void seekNative(final int msec) {
        if (m_nNativeContext != 0) {
            native_seekTo(msec);
        }
    }

    /**
     * Answers a native texture request. With isForce, it wraps the layer's SurfaceTexture in a new
     * Surface. Otherwise it returns TRUE only if the output layer was released. Null means no
     * answer, which includes the case where no target is set.
     */
    private Object resolveOutput(boolean isForce) {
        if (outputTarget != null && previewUtil != null) {
            if (isForce) {
                Object obj = previewUtil.getLayerFeature(outputTarget);
                if (obj instanceof SurfaceTextureProvider) {
                    return new Surface(((SurfaceTextureProvider) obj).getSurfaceTexture());
                } else if (obj instanceof SurfaceTexture) {
                    return new Surface((SurfaceTexture) obj);
                }
            } else {
                if (previewUtil.isLayerReleased(outputTarget)) {
                    return Boolean.TRUE;
                }
            }
        }
        return null;
    }

    private boolean prepared;
    private PreviewFrame outputTarget;
    @SuppressLint("HandlerLeak")
    public class EventHandler extends Handler {
        private RecordMediaPlayer player;

        public EventHandler(RecordMediaPlayer player, Looper looper) {
            super(looper);
            this.player = player;
        }

        @Override
        public void handleMessage(Message msg) {
            // Events that arrive after the native context is cleared are dropped.
            if (player.m_nNativeContext == 0) {
                return;
            }
            switch (msg.what) {
                case MEDIA_TEXTURE:
                    break;
                // arg1 and arg2 carry the video width and height. A start request wins over a
                // pause request when both were made. A seek requested before preparation is
                // applied afterwards and then cleared.
                case MEDIA_PREPARED:
                    setVideoWidth(RecordMediaPlayer.this, msg.arg1);
                    setVideoHeight(RecordMediaPlayer.this, msg.arg2);
                    setPrepared(RecordMediaPlayer.this, true);
                    setPrepareRequested(RecordMediaPlayer.this, false);
                    if (isStartOnPrepared(RecordMediaPlayer.this)) {
                        setPauseOnPrepared(RecordMediaPlayer.this, false);
                        setStartOnPrepared(RecordMediaPlayer.this, false);
                        startPlayer(RecordMediaPlayer.this);
                    } else if (isPauseOnPrepared(RecordMediaPlayer.this)) {
                        setPauseOnPrepared(RecordMediaPlayer.this, false);
                        setStartOnPrepared(RecordMediaPlayer.this, false);
                        pausePlayer(RecordMediaPlayer.this);
                    }
                    // -1 means no seek is pending.
                    if (getSeekPosition(RecordMediaPlayer.this) >= 0) {
                        seekNative(RecordMediaPlayer.this, getSeekPosition(RecordMediaPlayer.this));
                        setSeekPosition(RecordMediaPlayer.this, -1);
                    }
                    if (getPreparedListener(RecordMediaPlayer.this) != null) {
                        getPreparedListener(RecordMediaPlayer.this).onPrepared(player);
                    }
                    break;

                // Completion is reported through the seek-complete listener, and progress ticks
                // stop.
                case MEDIA_PLAYBACK_COMPLETE:
                    if (getSeekCompleteListener(RecordMediaPlayer.this) != null) {
                        getSeekCompleteListener(RecordMediaPlayer.this).onSeekComplete(player);
                    }
                    if (eventHandler != null) {
                        removeCallbacks(progressRunnable);
                    }
                    break;

                case MEDIA_INFO_EVENT:
                    if (getInfoListener(RecordMediaPlayer.this) != null) {
                        getInfoListener(RecordMediaPlayer.this).onInfo(RecordMediaPlayer.this, msg.arg1);
                    }
                    break;

                // arg1 and arg2 are passed to the listener unchanged, and progress ticks stop.
                case MEDIA_ERROR:
                    if (getErrorListener(RecordMediaPlayer.this) != null) {
                        // whether the listener handled the error is not used
                        getErrorListener(RecordMediaPlayer.this).onError(player, msg.arg1, msg.arg2);
                    }
                    if (eventHandler != null) {
                        removeCallbacks(progressRunnable);
                    }
                    break;

                case MEDIA_INFO:
                    if (getExtraListener(RecordMediaPlayer.this) != null) {
                        getExtraListener(RecordMediaPlayer.this).onExtra(player, msg.arg1, msg.arg2);
                    }
                    break;
                // The output frame is resized to the new video dimensions after the listener is
                // told.
                case MEDIA_VIDEO_SIZE:
                    setVideoWidth(RecordMediaPlayer.this, msg.arg1);
                    setVideoHeight(RecordMediaPlayer.this, msg.arg2);
                    if (getVideoSizeListener(RecordMediaPlayer.this) != null) {
                        getVideoSizeListener(RecordMediaPlayer.this).onVideoSizeChanged(player, getVideoWidth(RecordMediaPlayer.this), getVideoHeight(RecordMediaPlayer.this));
                    }
                    if (getOutputTarget(RecordMediaPlayer.this) != null) {
                        getOutputTarget(RecordMediaPlayer.this).setSize(getVideoWidth(RecordMediaPlayer.this), getVideoHeight(RecordMediaPlayer.this));
                    }
                    break;
                default:
                    // unknown message types are ignored
                    break;
            }
        }
    }

    /**
     * Called back when an error arises during playback.
     */
    public interface PlayerErrorListener {
        boolean onError(RecordMediaPlayer mp, int what, int extra);
    }

    /**
     * Interface definition for a callback to be invoked when playback of a
     * media source has completed.
     */
    public interface PlayerSeekCompleteListener {
        void onSeekComplete(RecordMediaPlayer mp);
    }

    /**
     * Interface definition of a callback to be invoked when the info available.
     */
    public interface PlayerExtraListener {
        boolean onExtra(RecordMediaPlayer player, int i1, int i2);
    }

    public interface ProgressListener {
        void onProgress(int current);
    }

    /**
     * Interface definition for a callback to be invoked when the media
     * source is ready for playback.
     */
    public interface PlayerPreparedListener {
        void onPrepared(RecordMediaPlayer mp);
    }

    public interface VideoSizeListener {
        /**
         * Called to notify the client of video size changes
         *
         * @param mp     the RecordMediaPlayer associated with
         *               this callback
         * @param width  the width of the video
         * @param height the height of the video
         */
        void onVideoSizeChanged(RecordMediaPlayer mp, int width, int height);
    }

    public interface InfoListener {
        /**
         * Called to notify the client of an info value
         *
         * @param mp   the RecordMediaPlayer associated with
         *             this callback
         * @param info the reported value
         */
        void onInfo(RecordMediaPlayer mp, int info);
    }

    public String logTag = "RecorderCore(player)";
    // not used inside this class
    public long timestamp;
    /**
     * Set by native code. A value of 0 means no native player, and most calls then do nothing.
     */
    private long m_nNativeContext; // accessed by native methods
    private EventHandler eventHandler;
    /**
     * True from prepareAsync until MEDIA_PREPARED arrives or reset is called. While true, further prepare calls are
     * ignored.
     */
    private boolean prepareRequested;
    private boolean pauseOnPrepared;
    private boolean startOnPrepared;
    private boolean autoRepeat;
    /**
     * -1 means no seek is waiting for preparation.
     */
    private int seekPosition = -1;
    private PlayerPreparedListener preparedListener;
    private PlayerSeekCompleteListener seekCompleteListener;
    private PlayerErrorListener errorListener;
    private PlayerExtraListener extraListener;
    private ProgressListener progressListener;
    private InfoListener infoListener;
    /**
     * Multiplier applied to the native position and duration.
     */
    private double speed = 1.0d;
    /**
     * Width and height stay -1 until the native side reports a size, and return to -1 on reset and
     * release.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;
    private VideoSizeListener videoSizeListener;

    /**
     * Creates a player without a preview util.
     * <p>When done with the RecordMediaPlayer, you should call {@link #release()} to
     * free the resources.</p>
     */

    public RecordMediaPlayer() {
        this(null);
    }

    /**
     * initialize runs before previewUtil is assigned.
     */
    public RecordMediaPlayer(RecorderPreviewUtil util) {
        initialize();
        this.previewUtil = util;
    }

    /**
     * Starts playback. If the player is not prepared yet, it is prepared
     * first and starts once preparation completes.
     */
    public final void start() {
        logEvent("start");
        // When not prepared, the start is deferred until MEDIA_PREPARED.
        if (!prepared) {
            prepare();
            startOnPrepared = true;
        } else if (!isPlaying()) {
            startPlayer();
        }
    }

    /**
     * Stops playback.
     */
    public final void stop() {
        logEvent("stop");
        if (m_nNativeContext != 0) {
            native_stop();
            if (eventHandler != null) {
                eventHandler.removeCallbacks(progressRunnable);
            }
        }
    }

    /**
     * Pauses playback. Call start() to resume. If the player is not prepared
     * yet, it pauses once preparation completes.
     */
    public final void pause() {
        logEvent("pause");
        if (m_nNativeContext != 0) {
            // Pausing an unprepared player also starts preparation, and the pause is applied once
            // it completes.
            if (!prepared) {
                prepare();
                pauseOnPrepared = true;
            } else {
                pausePlayer();
            }
        }
    }

    /**
     * Gets the current playback position, scaled by the playback speed.
     *
     * @return the current position
     */
    public final int getCurrentPosition() {
        // For example, a native position of 2000 ms at speed 1.5 gives 3000.
        return (int) (native_getCurrentPosition() * speed);
    }

    /**
     * Gets the duration of the file, scaled by the playback speed.
     *
     * @return the duration
     */
    public final int getDuration() {
        return (int) (native_getDuration() * speed);
    }

    /**
     * Resets the native player and clears the prepared, start, pause
     * and seek state.
     */
    public final void reset() {
        logEvent("resetAndPlay");
        if (eventHandler != null) {
            eventHandler.removeCallbacks(progressRunnable);
        }
        if (m_nNativeContext != 0) {
            native_reset();
        }
        resetSize();
        prepared = false;
        prepareRequested = false;
        pauseOnPrepared = false;
        startOnPrepared = false;
        seekPosition = -1;
    }

    /**
     * Before preparation the position is kept and applied on MEDIA_PREPARED. A later call
     * overwrites an earlier one.
     */
    public final void seekTo(int msec) {
        if (prepared) {
            logEvent("seekTo " + msec);
            seekNative(msec);
        } else {
            seekPosition = msec;
            prepare();
        }
    }

    /**
     * Checks whether the RecordMediaPlayer is playing.
     *
     * @return true if currently playing, false otherwise
     */
    public final boolean isPlaying() {
        if (m_nNativeContext != 0) {
            return native_isPlaying();
        }
        return false;
    }

    /**
     * Releases the native player and drops all listeners.
     */
    public void release() {
        // Listeners are cleared first, so events still queued find no listener to call.
        resetSize();
        seekCompleteListener = null;
        errorListener = null;
        extraListener = null;
        preparedListener = null;
        videoSizeListener = null;
        infoListener = null;
        progressListener = null;

        // The mix handle is cleared before the native player is released.
        if (m_nNativeContext != 0) {
            setMixRecorder(null);
            native_release();
        }
        if (eventHandler != null) {
            eventHandler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Finalizes the native player if it still exists.
     */
    @Override
    public void finalize() {
        // Native finalization runs only if the native context was not already cleared.
        if (m_nNativeContext != 0) {
            native_finalize();
        }
    }

    /**
     * Prepares the player for playback asynchronously; a request already
     * pending is not repeated.
     */
    public final void prepare() {
        // Calls without a native context are ignored.
        if (!prepareRequested && m_nNativeContext != 0) {
            native_prepareAsync();
            prepareRequested = true;
        }
    }

    private final void resetSize() {
        videoWidth = -1;
        videoHeight = -1;
    }

    public double getSpeed() {
        return speed;
    }

    /**
     * Sets the playback speed, pausing first if the player is playing.
     */
    public RecordMediaPlayer setSpeed(double speed) {
        // The player is paused before the speed changes and is not resumed here.
        if (isPlaying()) {
            pause();
        }
        this.speed = speed;
        logEvent("Play speed:" + speed);
        native_setSpeed(speed);
        return this;
    }

    /**
     * Sets the time range to play, in seconds.
     */
    public final void setTimeRange(float from, float to) {
        // Seconds are truncated to whole milliseconds, so 2.5 s becomes 2500.
        native_setTimeRange((int) (from * 1000.0F), (int) (to * 1000.0F));
    }

    /**
     * Register a callback to be invoked when playback of a media source
     * has completed.
     *
     * @param listener the callback that will be run.
     */
    public final void setSeekCompleteListener(PlayerSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    /**
     * Register a callback to be invoked when the media source is ready
     * for playback.
     *
     * @param listener the callback that will be run
     */
    public final void setPreparedListener(PlayerPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Register a callback to be invoked when an error has happened
     * during an asynchronous operation.
     *
     * @param listener the callback that will be run
     */
    public final void setErrorListener(PlayerErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Register a callback to be invoked when extra info is reported.
     *
     * @param listener the callback that will be run
     */
    public final void setExtraListener(PlayerExtraListener listener) {
        extraListener = listener;
    }

    /**
     * Sets the data source file path to use.
     *
     * @param path the path of an existing file
     * @throws IOException if the path is null or the file does not exist
     */
    public final void setDataSource(final String path) throws IOException {
        // The existence check uses the path as given, while the native side receives the trimmed
        // path.
        if (path != null && new File(path).exists()) {
            native_setDataSource(path.trim());
        } else {
            throw new IOException("Invalid path: " + path);
        }
    }

    public void setMixRecorder(Recorder recorder) {
        native_setMixHandle(audioEnabled ? recorder : null);
    }

    /**
     * target must be non-null. It is also kept for texture requests and size updates.
     */
    public final void setOutputTarget(PreviewFrame target) {
        outputTarget = target;
        native_setOutputFrame(target.getInternalFrame());
    }

    /**
     * Enables or disables repeating in the native player.
     *
     * @see #setAutoRepeat(boolean)
     */
    public final void setNativeAutoRepeat(boolean isRequest) {
        native_setAutoRepeat(isRequest);
    }

    public final void setHWDecoderEnabled(boolean enabled) {
        native_enableHWDecoder(enabled);
    }

    /**
     * Stores the auto repeat flag; the native player is not changed.
     *
     * @see #setNativeAutoRepeat(boolean)
     */
    public RecordMediaPlayer setAutoRepeat(boolean enable) {
        autoRepeat = enable;
        return this;
    }

    public boolean isAutoRepeat() {
        return autoRepeat;
    }
    /** Timeline time (ms) the media's own time starts at; set by its controller. */
    public long startOffset;
    private boolean seekPending;
    private boolean audioEnabled = true;

    /** The controller asks for one seek to the timeline's position on the next update. */
    public void setSeekPending(boolean pending) {
        seekPending = pending;
    }

    public boolean isSeekPending() {
        return seekPending;
    }

    /** Whether the media's sound is mixed into the recording; off detaches it now. */
    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
        if (!enabled) {
            native_setMixHandle(null);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }
    private void logEvent(String event) {
        // the debug flag is read but nothing is logged
        RecorderManager.getInstance().isDebugEnabled();
    }

    //---------------------------------------------------------
    // create the event handler on the current looper, or the main looper
    //
    private void initialize() {
        // Throws IllegalStateException unless the editor engine is initialized.
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        Looper looper;
        // Events are handled on the calling thread's looper if it has one, otherwise on the main
        // looper.
        if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }
        // The native side gets only a weak reference, so the player can still be collected. Events
        // for a collected player are dropped below.
        native_setup(new WeakReference<>(this), RecorderManager.getInstance().isDebugEnabled());
    }

    //---------------------------------------------------------
    // Called from native code. Texture requests are answered directly,
    // all other events are posted to the event handler.
    //
    @SuppressWarnings("unchecked")
    private static Object postEventFromNative(Object mediaplayer_ref,
                                              int what, int arg1, int arg2, Object obj) {
        RecordMediaPlayer mp = (RecordMediaPlayer) ((WeakReference) mediaplayer_ref).get();
        if (mp == null) {
            return null;
        }

        if (what == MEDIA_TEXTURE) {
            // arg1 == 0 requests a new output surface. Any other value asks whether the output
            // layer was released.
            return mp.resolveOutput(arg1 == 0);
        } else {
            // Without an event handler, events other than texture requests are dropped.
            if (mp.eventHandler != null) {
                Message message = mp.eventHandler.obtainMessage(what, arg1, arg2, obj);
                mp.eventHandler.sendMessage(message);
            }
        }
        return null;
    }

    /**
     * EventHandler reaches the player's private state through these static accessors.
     */
    public static int getVideoWidth(RecordMediaPlayer player) {
        return player.videoWidth;
    }
    public static int getVideoHeight(RecordMediaPlayer player) {
        return player.videoHeight;
    }
    public static EventHandler getEventHandler(RecordMediaPlayer player) {
        return player.eventHandler;
    }

    public static PlayerPreparedListener getPreparedListener(RecordMediaPlayer player) {
        return player.preparedListener;
    }

    public static boolean isPauseOnPrepared(RecordMediaPlayer player){
        return player.pauseOnPrepared;
    }
    public static boolean isStartOnPrepared(RecordMediaPlayer player) {
        return player.startOnPrepared;
    }

    public static Runnable getProgressRunnable(RecordMediaPlayer player) {
        return player.progressRunnable;
    }

    public static PlayerErrorListener getErrorListener(RecordMediaPlayer player) {
        return player.errorListener;
    }

    public static PlayerSeekCompleteListener getSeekCompleteListener(RecordMediaPlayer player) {
        return player.seekCompleteListener;
    }

    public static PlayerExtraListener getExtraListener(RecordMediaPlayer player) {
        return player.extraListener;
    }

    public static ProgressListener getProgressListener(RecordMediaPlayer player) {
        return player.progressListener;
    }

    public static InfoListener getInfoListener(RecordMediaPlayer player) {
        return player.infoListener;
    }
    public static int getSeekPosition(RecordMediaPlayer player) {
        return player.seekPosition;
    }

    /**
     * Each static setter returns the value it stored.
     */
    public static int setSeekPosition(RecordMediaPlayer player, int seekPosition) {
        player.seekPosition = seekPosition;
        return seekPosition;
    }

    public static void seekNative(RecordMediaPlayer player, int milliSecond) {
        player.seekNative(milliSecond);
    }

    public static void startPlayer(RecordMediaPlayer player) {
        player.startPlayer();
    }

    public static boolean setStartOnPrepared(RecordMediaPlayer player, boolean startOnPrepared) {
        player.startOnPrepared = startOnPrepared;
        return startOnPrepared;
    }

    public static boolean setPauseOnPrepared(RecordMediaPlayer player, boolean pauseOnPrepared) {
        player.pauseOnPrepared = pauseOnPrepared;
        return pauseOnPrepared;
    }

    public static boolean setPrepared(RecordMediaPlayer player, boolean prepared) {
        player.prepared = prepared;
        return prepared;
    }

    public static boolean setPrepareRequested(RecordMediaPlayer player, boolean prepareRequested) {
        player.prepareRequested = prepareRequested;
        return prepareRequested;
    }

    public static void pausePlayer(RecordMediaPlayer player) {
        player.pausePlayer();
    }

    public static int setVideoWidth(RecordMediaPlayer player, int width) {
        player.videoWidth = width;
        return width;
    }

    public static int setVideoHeight(RecordMediaPlayer player, int height) {
        player.videoHeight = height;
        return height;
    }

    public static PreviewFrame getOutputTarget(RecordMediaPlayer player) {
        return player.outputTarget;
    }

    public static VideoSizeListener getVideoSizeListener(RecordMediaPlayer player) {
        return player.videoSizeListener;
    }

    public static long getNativeContext(RecordMediaPlayer player) {
        return player.m_nNativeContext;
    }
}
