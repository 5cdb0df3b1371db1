/*
 * Plays an edit made of media objects through an EnhanceVideoEditor drawn on this GL surface view.
 * Media go into a sorted list through shouldDraw while no editor is prepared, and audio objects go
 * into a separate list. openEditor builds a fresh editor, attaches every stored listener, feeds it
 * the sorted media and then the audio, and starts an asynchronous build. Calls to start, seekTo
 * and pause made before preparation are stored and applied in onEditorPrepared. Progress is
 * reported by a runnable that reposts itself every progressDelay ms while the editor plays.
 * openEditor, resetState, onEditorPrepared, shouldDraw, applyMedia and updateAudioObject all lock
 * on this view, and resetState tears the editor down.
 */
package com.alvaza.internal.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.ShaderEffect;
import com.alvaza.internal.editor.modal.TransitionClip;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.view.GL2ViewBase;

import java.util.ArrayList;

public class EnhancePlaybackView extends GL2ViewBase implements
        ExtraDrawController {

    /**
     * Default preview frame rate: 30 when EditorUtils.hasFourOrMoreCores() holds, else 20;
     * getPreviewFrameRate falls back to it when previewFrameRate is 0 or less.
     */
    public static int getDefaultFrameRate() {

        if (EditorUtils.hasFourOrMoreCores()) {
            return 30;
        }

        return 20;
    }


    /**
     * Set from the editor's status callback; getEditorViewSize uses these when the renderer has no
     * size yet.
     */
    public int videoWidth;

    public int videoHeight;


    /**
     * Null until openEditor creates it and again after resetState releases it, so most calls check
     * for null first.
     */
    private EnhanceVideoEditor editor;

    /**
     * Created on the first shouldDraw and released and nulled by clearMedia; openEditor does
     * nothing while this is null.
     */
    private EnhanceVideoEditor.SortedMediaList mediaObjects;

    /**
     * Handed to each new editor after the visual media, and kept in step by updateAudioObject.
     */
    private final ArrayList<AudioObject> audioObjects = new ArrayList<>();


    /**
     * True from onEditorPrepared until the next resetState; while true, shouldDraw refuses new
     * media and the apply methods work.
     */
    private boolean prepared;

    /**
     * True while an asynchronous build is in flight, so a second openEditor returns early; cleared
     * on preparation and on error.
     */
    private boolean started;

    private boolean autoRepeat;

    private boolean fastStart;

    private boolean calcSquare = true;


    /**
     * Set when start is called before preparation; onEditorPrepared consumes it by calling start
     * again.
     */
    private boolean pendingStart;

    /**
     * -1 means no pending seek; otherwise the position (with pendingSeekDelay) that
     * onEditorPrepared passes to seekTo.
     */
    private int pendingSeekPosition = -1;

    private int pendingSeekDelay = 0;

    /**
     * Set by pause before preparation so the prepared editor is seeked to 0 and paused rather than
     * left waiting.
     */
    private boolean resumeWanted;

    private float fixedAspectRatio = 0;

    /**
     * Kept within 172..7680 by setMaximumWH and passed to the editor's setMaxSize in openEditor.
     */
    private int maximumWH = 720;

    /**
     * Passed to setFeatureOption on each editor; the default is 400 * 1024 = 409600.
     */
    private int swDecoderSize = 400 * 1024;

    private int previewFrameRate = 0;

    /**
     * Milliseconds between progress callbacks.
     */
    private int progressDelay = 16;

    /**
     * True only while resetState runs; openEditor returns early while it is set.
     */
    private boolean releasing;

    /**
     * Applied only when an editor is built, through setDrawing in openEditor.
     */
    private boolean drawEnabled;

    private SurfaceRenderer renderer;

    private final AudioManager audioManager;

    /**
     * When false, gainAudioFocus and abandonAudioFocus do not call the AudioManager.
     */
    private boolean requestAudioFocus;

    /**
     * Listeners are stored here so each new editor or renderer can be given them again.
     */
    public PlaybackListener playbackListener;

    private EnhanceVideoEditor.PositionListener seekCompleteListener;

    private EnhanceVideoEditor.MediaCallback mediaStatusListener;

    private EnhanceVideoEditor.ExtraDrawListener extraDrawListener;

    private EnhanceVideoEditor.FrameCallback audioDataListener;

    private SurfaceRenderer.BitmapCallback rendererSnapshotListener;

    private EnhanceVideoEditor.CustomEventListener infoListener;

    private SurfaceRenderer.FrameListener rendererStateListener;

    /**
     * Set on error or empty media; when set, onEditorStopped skips the final progress report at
     * full duration.
     */
    public boolean completed;


    /**
     * Runs under the view lock: stops, resets and releases the editor, and then nulls it.
     * updateState also drops pending start, seek and resume requests, and doClear also drops every
     * listener and the progress runnable. Screen-on and audio focus are released in every case.
     */
    private void resetState(boolean doClear, boolean updateState) {

        synchronized (EnhancePlaybackView.this) {
            releasing = true;

            completed = false;
            // openEditor passes false here so the pending request that made it open the editor
            // survives the reset.
            if (updateState) {
                resumeWanted = false;
                pendingStart = false;
                pendingSeekPosition = -1;
            }

            // Progress callbacks and the prepared and started flags are reset only when an editor
            // existed.
            if (editor != null) {
                if (editor.isPlaying()) {
                    editor.stop();
                }
                editor.resetPlayback();
                editor.releaseResources();
                editor = null;
                removeCallbacks(progressRunnable);
                prepared = false;
                started = false;
            }

            if (doClear) {
                progressRunnable = null;
                playbackListener = null;
                audioDataListener = null;
                extraDrawListener = null;

                mediaStatusListener = null;
                rendererStateListener = null;
                rendererSnapshotListener = null;

                infoListener = null;
                EnhanceVideoEditor.setOpCode(5);


            }
            setKeepScreenOn(false);

            releasing = false;

            // Done last, after the editor has stopped.
            abandonAudioFocus();
        }
    }

    /**
     * Only an Activity context can route the volume keys; Integer.MIN_VALUE, which stop and
     * onEditorStopped pass, is AudioManager.USE_DEFAULT_STREAM_TYPE.
     */
    private void setVolumeStream(int streamType) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setVolumeControlStream(streamType);
        }
    }

    /**
     * Returns true only when requestAudioFocus is set and the request is granted; the
     * short-circuit skips the request when the flag is off.
     */
    private boolean gainAudioFocus() {
        return requestAudioFocus && audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonAudioFocus() {
        if (requestAudioFocus) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * When prepared, a new start takes focus, keeps the screen on, restarts the progress loop
     * (removing it first so only one is queued) and starts the editor unless it already plays.
     * Otherwise it records pendingStart and opens the editor, and onEditorPrepared calls start
     * again. Exceptions are printed and swallowed.
     */
    private void startPlayback(boolean isResume) {
        try {
            if (prepared && editor != null) {
                if (!isResume) {
                    //new start
                    gainAudioFocus();
                    setKeepScreenOn(true);
                    removeCallbacks(progressRunnable);
                    postDelayed(progressRunnable, progressDelay);
                    setVolumeStream(AudioManager.STREAM_MUSIC);
                }
                if (!isEditorPlaying()) {
                    editor.start();
                }
            } else {
                pendingStart = true;
                openEditor();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void stopPlayback(boolean doClear) {
        resetState(doClear, true);
    }

    /**
     * Builds a new editor from the stored media and returns before preparation, which arrives
     * through editorPreparedListener. It returns early during a build in flight, during a reset,
     * or when no media list exists. An empty list reports RESULT_CORE_ERROR_LOAD_VIDEO instead of
     * building.
     */
    private synchronized void openEditor() {
        if (started || releasing) {
            return;
        }
        if (mediaObjects == null) {
            return;
        }
        if (mediaObjects.size() <= 0) {
            started = false;
            completed = true;
            removeCallbacks(progressRunnable);
            // Read once into a local so the check and the call use the same listener.
            PlaybackListener playbackListener1 = playbackListener;
            if (playbackListener1 != null) {
                playbackListener1.onPlaybackError(this, BaseVirtual.RESULT_CORE_ERROR_LOAD_VIDEO, 0);
            }
            return;
        }
        if (infoListener != null)
            infoListener.onCustomEvent(null, 2, 0, null);

        // Releases any previous editor but keeps pending requests, since updateState is false.
        resetState(false, false);
        editor = new EnhanceVideoEditor();

        editor.setReadyListener(editorPreparedListener);

        editor.setStatusListener(sizeChangeListener);

        editor.setCompletedListener(editorStoppedListener);

        editor.setErrorListener(errorListener);

        editor.setCustomEventListener(infoListener);

        editor.setPositionListener(seekCompleteListener);
        editor.setMediaListener(mediaStatusListener);

        editor.setExtraDrawListener(extraDrawListener);

        editor.setDrawing(drawEnabled);

        editor.setFrameCallback(audioDataListener);

        // Sorted before feeding so the editor receives visual media in list order; audio follows.
        EnhanceVideoEditor.sortList(mediaObjects);
        for (int i = 0; i < mediaObjects.size(); i++)
            editor.shouldDraw(mediaObjects.get(i));

        for (AudioObject ao : audioObjects) {
            editor.shouldDraw(ao);
        }

        editor.setRenderer(renderer);

        editor.setMaxSize(maximumWH);

        // A frame rate of 0 or less means the default. For example, previewFrameRate 0 gives 30
        // when EditorUtils.hasFourOrMoreCores() holds and 20 otherwise.
        int v = getPreviewFrameRate();


        editor.setFeatureOption(swDecoderSize);


        // Settings read here (autoRepeat, fixedAspectRatio, fastStart, calcSquare) take effect
        // only on the next build, except autoRepeat, which setAutoRepeat also pushes to a prepared
        // editor.
        editor.buildAsync(autoRepeat, fixedAspectRatio, v, fastStart, isCalcSquare());

        // The build is in flight: started blocks re-entry until onEditorPrepared or an error
        // clears it.
        started = true;
        prepared = false;
    }

    /**
     * Permanent loss pauses and gives up focus, transient loss only pauses, and ducking and
     * regaining focus do nothing, so playback never resumes on its own.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focuschange) {
            switch (focuschange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    //gain focus
                    return;

                case AudioManager.AUDIOFOCUS_LOSS:
                    //loss focus
                    if (isEditorPlaying()) {
                        pause();
                    }
                    abandonAudioFocus();
                    break;

                case 0:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //temporary loss focus
                    if (isEditorPlaying()) {
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };

    /**
     * Reports the position and reposts itself only while the editor plays, so the loop ends once
     * playback pauses or stops. Without a listener it neither reports nor reposts.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            if (playbackListener != null) {
                playbackListener.onProgress(EnhancePlaybackView.this, getCurrentPosition());
                if (isEditorPlaying()) {
                    postDelayed(this, progressDelay);
                }
            }
        }
    };

    private EnhanceVideoEditor.ReadyListener editorPreparedListener = new EnhanceVideoEditor.ReadyListener() {
        @Override
        public void onReady(EnhanceVideoEditor v) {
            onEditorPrepared(v);
        }

    };

    /**
     * Scale is width over height; for example 1920 x 1080 gives 1920 / 1080 ≈ 1.778.
     */
    private EnhanceVideoEditor.StatusListener sizeChangeListener = new EnhanceVideoEditor.StatusListener() {
        @Override
        public void onStatus(EnhanceVideoEditor v, int videoWidth,
                      int videoHeight) {
            EnhancePlaybackView.this.videoWidth = videoWidth;
            EnhancePlaybackView.this.videoHeight = videoHeight;
            if (renderer != null) {
                renderer.setScale((float) EnhancePlaybackView.this.videoWidth
                        / (float) EnhancePlaybackView.this.videoHeight);
            }
        }
    };

    private EnhanceVideoEditor.CompletedListener editorStoppedListener = new EnhanceVideoEditor.CompletedListener() {
        @Override
        public void onCompleted(EnhanceVideoEditor v) {
            onEditorStopped(v);
        }
    };

    /**
     * Unless playback already ended in error, the listener first gets the full duration as a final
     * position, so a progress bar reaches its end. Then it gets the stop event. The progress loop
     * and the volume stream are reset either way.
     */
    public void onEditorStopped(EnhanceVideoEditor v) {
        if (playbackListener != null) {
            if (!completed) {
                playbackListener.onProgress(this, getDuration());
            }
            playbackListener.onPlaybackStop(this);
        }

        removeCallbacks(progressRunnable);
        setVolumeStream(Integer.MIN_VALUE);
    }

    /**
     * Clearing started lets openEditor run again; the listener's return value is passed back to
     * the editor, and false is returned without a listener.
     */
    private EnhanceVideoEditor.ErrorListener errorListener = new EnhanceVideoEditor.ErrorListener() {
        @Override
        public boolean onError(EnhanceVideoEditor v, int what, int extra) {
            started = false;
            completed = true;
            removeCallbacks(progressRunnable);
            if (playbackListener != null) {
                return playbackListener.onPlaybackError(
                        EnhancePlaybackView.this, what, extra);
            }
            return false;
        }
    };

    /**
     * Applies requests stored while unprepared, in order. A pending seek wins and cancels
     * resumeWanted. With no seek, resume or start pending, it seeks to 0 so the first frame shows.
     * A pending start then plays, and a pending resume seeks to 0 and pauses. For example, pause()
     * alone before preparation skips the first two branches and ends seeked to 0 and paused.
     */
    public void onEditorPrepared(EnhanceVideoEditor v) {
        synchronized (EnhancePlaybackView.this) {
            prepared = true;

            started = false;
            if (pendingSeekPosition >= 0) {
                seekTo(pendingSeekPosition, pendingSeekDelay);
                pendingSeekPosition = -1;
                pendingSeekDelay = 0;
                resumeWanted = false;
            } else if (!resumeWanted && !pendingStart) {
                seekTo(0, 0);

            }
            if (pendingStart) {
                pendingStart = false;
                // Runs with prepared already true, so startPlayback plays instead of opening a new
                // editor.
                start();
            }
            if (resumeWanted) {
                seekTo(0, 0);
                pause();
            }
            if (playbackListener != null) {
                playbackListener.onPlaybackStart(this);
            }
        }
    }

    public EnhancePlaybackView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * The renderer is skipped in edit mode; the AudioManager is fetched by class on Marshmallow
     * and later, and by service name before that.
     */
    public EnhancePlaybackView(Context context, AttributeSet attrs,
                               boolean disableRotation) {
        super(context, attrs);
        if (!isInEditMode()) {
            initRenderer(disableRotation, 16, 8);
        }
        if (EditorUtils.hasMarshmallow()) {
            audioManager = context
                    .getSystemService(AudioManager.class);
        } else {

            audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }


    }

    /**
     * Throws IllegalStateException unless EnhanceVideoEditor is initialized. It then sets up a
     * GLES 3 context with the given pbo and pboCache values (16 and 8 from the constructor).
     * Renderer messages 1 and 2 reach infoListener as events 3 and 4, together with the current
     * editor.
     */
    public void initRenderer(boolean disableRotation, int pbo, int pboCache) {
        if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
        setEGLContextClientVersion(3);
        initEGL(disableRotation, pbo, pboCache);
        renderer = new SurfaceRenderer(this);
        renderer.setEventListener(new SurfaceRenderer.EventListener() {
            @Override
            public void onMessage(SurfaceRenderer renderer, int what,
                                  int arg, Object obj) {
                if (infoListener != null) {
                    switch (what) {
                        case 1:
                            infoListener.onCustomEvent(editor, 3, arg, obj);
                            break;
                        case 2:
                            infoListener.onCustomEvent(editor, 4, arg, obj);
                            break;
                    }
                }
            }

        });
        renderer.setFrameListener(rendererStateListener);
        renderer.setBitmapCallback(rendererSnapshotListener);
        setRenderer(renderer);
    }

    /**
     * Before preparation it opens the editor and stores the position for onEditorPrepared; once
     * prepared it seeks at once.
     */
    public void seekTo(int msec, int deltaTime) {
        if (!prepared) {
            openEditor();
            pendingSeekPosition = msec;
            pendingSeekDelay = deltaTime;
        } else if (editor != null)
            editor.seekTo(msec, deltaTime);
    }

    public void start() {
        startPlayback(false);
    }

    /**
     * Prefers the renderer's size and falls back to the last reported video size; null without a
     * renderer.
     */
    public EnhanceVideoEditor.VideoSize getEditorViewSize() {
        if (renderer != null) {
            EnhanceVideoEditor.VideoSize editorSize = renderer.getVideoSize();
            if (editorSize == null) {
                editorSize = new EnhanceVideoEditor.VideoSize(
                        videoWidth, videoHeight);
            }
            return editorSize;
        }
        return null;
    }

    public Point getPosition() {
        if (renderer != null) {
            return renderer.getSurfaceSize();
        }
        return null;
    }

    /**
     * Read only in openEditor, so it affects the next build.
     */
    public EnhancePlaybackView setFastStart(boolean v) {
        fastStart = v;
        return this;
    }

    public boolean isCalcSquare() {
        return calcSquare;
    }

    /**
     * Checked on every focus request and release, so changing it between the two can leave focus
     * held.
     */
    public void setRequestAudioFocus(boolean v) {
        requestAudioFocus = v;
    }

    public void setFixedAspectRatio(float v) {
        fixedAspectRatio = v;
    }

    public void setCalcSquare(boolean v) {
        calcSquare = v;
    }

    public boolean isEditorPlaying() {
        return editor != null ? editor.isPlaying() : false;
    }

    /**
     * Stops a prepared editor but does not release it; the progress loop, screen-on and volume
     * stream are reset even when unprepared.
     */
    public void stop() {
        if (prepared && editor != null) {
            editor.stop();
        }
        removeCallbacks(progressRunnable);
        setKeepScreenOn(false);
        setVolumeStream(Integer.MIN_VALUE);
    }

    /**
     * Before preparation it opens the editor and sets resumeWanted, so the editor ends up paused
     * at 0. Once prepared it pauses at once and clears resumeWanted. A prepared view with no
     * editor returns without touching resumeWanted.
     */
    public void pause() {

        boolean resume;
        if (!prepared) {
            openEditor();
            resume = true;
        } else {
            if (editor == null) return;
            editor.pause();
            removeCallbacks(progressRunnable);
            setKeepScreenOn(false);
            resume = false;
        }
        resumeWanted = resume;
    }

    /**
     * Order matters: clearMedia releases the media and resets state while keeping listeners, then
     * stopPlayback(true) drops the listeners, then the renderer is let go.
     */
    public void destroy() {
        stop();
        clearMedia();
        stopPlayback(true);
        renderer = null;
    }


    /**
     * Runtime exceptions from destroy are swallowed so super.finalize still runs.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            destroy();
        } catch (RuntimeException ignored) {
        } finally {
            super.finalize();
        }
    }

    public void setOnPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    public void setOnSeekCompleteListener(
            EnhanceVideoEditor.PositionListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnInfoListener(EnhanceVideoEditor.CustomEventListener listener) {
        infoListener = listener;
    }

    /**
     * Applied to a live editor at once and kept for later builds.
     */
    public void setSWDecoderSize(int size) {
        swDecoderSize = size;
        if (editor != null)
            editor.setFeatureOption(size);
    }

    /**
     * A prepared editor is updated at once; otherwise the value reaches the editor through
     * buildAsync.
     */
    public void setAutoRepeat(boolean v) {
        autoRepeat = v;
        if (prepared && editor != null) {
            editor.setAutoRepeat(v);
        }
    }


    /**
     * Sets the view background and the GL clear color, whereas the setBackgroundColor override
     * below only sets the renderer's border color.
     */
    public void setViewBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (renderer != null) {
            renderer.setClearColor(color);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (renderer != null) {
            renderer.setBorderColor(color);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Ignored
    }

    /**
     * Stored for the next openEditor; a live editor is not updated.
     */
    @Override
    public void setDrawing(boolean v) {
        drawEnabled = v;
    }

    /**
     * Returns false without a renderer; the redraw happens only when an editor is prepared.
     */
    public boolean setPreviewTransform(int x, int y, float scale) {
        if (renderer != null) {
            renderer.setPreviewTransform(x, y, scale);
            renderFrame();
            return true;
        }
        return false;
    }

    public void refreshRenderer() {
        if (renderer != null) {
            renderer.pushParams();
            renderFrame();
        }
    }

    public void setRenderingEnabled(boolean v) {
        if (renderer != null) {
            renderer.setFixedSize(v);
            renderFrame();
        }
    }

    /**
     * False unless prepared with an editor; otherwise it returns whatever the editor's refresh
     * returns.
     */
    public boolean renderFrame() {
        boolean ret = false;
        if (prepared && editor != null) {
            ret = editor.refresh();
        }
        return ret;
    }

    public boolean isPrepared() {
        return prepared && editor != null;
    }

    public boolean getAutoRepeat() {
        return autoRepeat;
    }

    /**
     * 0 until prepared, whereas getDuration needs only an editor.
     */
    public int getCurrentPosition() {
        return prepared && editor != null ? editor.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return editor != null ? editor.getDuration() : 0;
    }

    public EnhanceVideoEditor getEditor() {
        return editor;
    }

    public int getGetProgressDelayTime() {
        return progressDelay;
    }

    public int getMaximumWH() {
        return maximumWH;
    }

    public int getPreviewFrameRate() {
        return previewFrameRate <= 0 ? getDefaultFrameRate() : previewFrameRate;

    }

    public EnhancePlaybackView setPreviewFrameRate(int previewFrameRate) {
        this.previewFrameRate = previewFrameRate;
        return EnhancePlaybackView.this;
    }

    public int getSWDecoderSize() {
        return swDecoderSize;
    }

    /**
     * Releases every media object before emptying the list, then resets state with listeners kept,
     * so the next playback needs new shouldDraw calls.
     */
    public void clearMedia() {
        if (mediaObjects != null) {
            mediaObjects.releaseAll();
            mediaObjects.clear();
            mediaObjects = null;
        }
        audioObjects.clear();
        removeCallbacks(progressRunnable);
        stopPlayback(false);

    }

    public EnhanceVideoEditor getVideoEditor() {
        return editor;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Takes effect on a live editor and on later builds.
     */
    public void setAudioDataCallbackListener(EnhanceVideoEditor.FrameCallback listener) {
        audioDataListener = listener;
        if (editor != null) {
            editor.setFrameCallback(listener);
        }
    }

    /**
     * Accepts media only before preparation and returns the list's add result; null media and
     * calls after preparation return false. Changes made after preparation go through the apply
     * methods.
     */
    @Override
    public synchronized boolean shouldDraw(M mediaObject) {
        if (prepared) {
            return false;
        }
        if (mediaObject == null) {
            return false;
        }
        if (mediaObjects == null) {
            mediaObjects = new EnhanceVideoEditor.SortedMediaList();
        }
        return mediaObjects.add(mediaObject);
    }

    /**
     * Returns -4 when not prepared, otherwise the editor's result.
     */
    public int applyShaderEffect(ShaderEffect vfx) {
        if (isPrepared()) {
            return editor.addCustomFilter(vfx);
        } else {
            return -4;
        }
    }

    @Override
    public void setExtraDrawListener(
            EnhanceVideoEditor.ExtraDrawListener onExtraDrawListener) {
        this.extraDrawListener = onExtraDrawListener;

    }

    private boolean editorMode;

    /** In editor mode the view previews an edit that changes while it plays. */
    public void setEditorMode(boolean editorMode) {
        this.editorMode = editorMode;
    }

    /**
     * Asks the renderer for a snapshot of the frame shown; it arrives through the snapshot
     * listener (event 8).
     */
    public void shotFrame() {
        if (renderer != null) {
            SurfaceRenderer.applyFeatureFor(renderer, 8, 0, 0);
            renderFrame();
        }
    }

    /**
     * Does nothing without a renderer.
     */
    public void setLayoutMode(int layoutMode) {
        if (renderer != null)
            renderer.setScaleMode(layoutMode);
    }

    /**
     * Clamped into 172..7680: 100 gives 172, 8000 gives 7680, and 1080 stays 1080. The renderer's
     * texture limit updates at once, while the editor gets the value on the next build.
     */
    public void setMaximumWH(int maximumWH) {
        this.maximumWH = Math.max(172, Math.min(7680, maximumWH));
        if (null != renderer) {
            renderer.setMaxTextureSize(this.maximumWH);
        }
    }

    public void setMediaObjectStatusUpdatedListener(
            EnhanceVideoEditor.MediaCallback listener) {
        mediaStatusListener = listener;
    }

    public void setRendererSnapshotListener(
            SurfaceRenderer.BitmapCallback listener) {
        rendererSnapshotListener = listener;
        if (renderer != null)
            renderer.setBitmapCallback(listener);
    }

    public void setRendererStateListener(SurfaceRenderer.FrameListener listener) {
        rendererStateListener = listener;
        if (renderer != null)
            renderer.setFrameListener(listener);
    }

    /**
     * replaceTrack and applyVisual pass their object as the target with no source; applyTrack,
     * applyMediaPair and applyVisualPair pass it as the source.
     */
    public boolean replaceTrack(final TransitionClip trackTransition, boolean trackEffect) {
        return applyMedia(trackTransition, null, null, false, trackEffect);
    }

    public boolean applyMediaPair(final TransitionClip trackTransition, VisualM visual,
                                  boolean transitionEffect,
                                  boolean trackEffect) {
        return applyMedia(null, trackTransition, visual, transitionEffect, trackEffect);
    }

    public boolean applyTrack(final TransitionClip trackTransition, boolean trackEffect) {
        return applyMedia(null, trackTransition, null, false, trackEffect);
    }

    public boolean applyVisualPair(final VisualM visualObject, final VisualM toObject,
                                   boolean transitionEffect,
                                   boolean trackEffect) {
        return applyMedia(null, visualObject, toObject, transitionEffect, trackEffect);
    }

    public boolean applyVisual(final VisualM visualObject, final boolean rbitmap) {
        return applyMedia(visualObject, null, null, false, rbitmap);
    }

    /**
     * Works only on a prepared editor with a media list, and returns false otherwise. A transition
     * source, or a visual source with no group, is first inserted into the sorted list with its
     * paired visual. A paired visual that has a group is dropped, and one without a group gets
     * prepareTransition. A transition left without a pair uses its getToGroup and forces hasTrans.
     * A null target is then looked up by the source's id.
     */
    private synchronized boolean applyMedia(M target, final M source, final VisualM toTarget,
                                            boolean hasTrans, boolean rbitmap) {
        boolean result;

        if (prepared && editor != null && mediaObjects != null) {
            boolean internalAdded = false;
            VisualM visualObject = toTarget;

            if (source != null) {
                boolean isTransition = source instanceof TransitionClip;
                if (isTransition
                        || (source instanceof VisualM && ((VisualM) source).getGroup() == null)) {
                    if (null != visualObject) {
                        if (visualObject.getGroup() != null) {
                            visualObject = null;
                        } else {
                            visualObject.prepareTransition();
                        }
                    }
                    if (visualObject == null && isTransition) {
                        visualObject = ((TransitionClip) source).getToGroup();
                        hasTrans = true;
                    }
                    mediaObjects.addAt(source, visualObject, hasTrans);
                    if (target == null) {
                        target = mediaObjects.getById(source.getId());
                    }
                    internalAdded = true;
                }
            }


            M _target = target;
            // When nothing was inserted and target and source share an id, the editor gets a null
            // target.
            if (!internalAdded &&
                    null != _target && null != source && _target.getId() == source.getId()) {
                _target = null;
            }
            try {
                result = editor.updateSource(_target, source, 
                        visualObject, hasTrans, rbitmap);
            } finally {
                // After an insertion, a target whose id differs from the source's is removed from
                // the list, even if updateSource throws.
                if (internalAdded && null != _target) {
                    if (_target.getId() != source.getId()) {
                        mediaObjects.removeMedia(_target);
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    // type 1 clears all audio, 2 deletes the given object, 0 inserts it
    public synchronized boolean updateAudioObject(AudioObject ao, int type) {
        // Audio objects are collected first and removed after the loop, so the media list is not
        // changed while it is iterated.
        if (type == 1) {
            if (mediaObjects != null) {
                ArrayList<M> al = new ArrayList<>();
                for (M mo : mediaObjects) {
                    if (mo instanceof AudioObject) {
                        al.add(mo);
                    }
                }
                for (M mo : al) {
                    mediaObjects.removeMedia(mo);
                }
            }
            if (audioObjects != null)
                audioObjects.clear();
        } else if (type == 2) {
            if (ao != null) {
                if (mediaObjects != null) {
                    mediaObjects.removeMedia(ao);
                }
                audioObjects.remove(ao);
            }
        } else if (type == 0) {
            // Insertion only records the object here for later builds; it is not added to the
            // media list.
            if (ao != null && audioObjects != null)
                audioObjects.add(ao);
        }
        // The editor's result, or false when no editor exists; the local lists change either way.
        if (null != editor)
            return editor.updateAudioObject(ao, type);
        else
            return false;
    }


    /**
     * onPlaybackStart fires after each preparation. onProgress fires every progressDelay ms while
     * playing, plus once at full duration on stop. onPlaybackError's return value goes back to the
     * editor.
     */
    public interface PlaybackListener {

        public void onPlaybackStart(EnhancePlaybackView view);

        public void onProgress(EnhancePlaybackView view, int msec);

        public boolean onPlaybackError(EnhancePlaybackView view, int what,
                                       int extra);

        public void onPlaybackStop(EnhancePlaybackView view);

    }


    /**
     * Pauses a playing editor and the renderer before the base class releases the surface; the
     * progress loop then stops reposting because the editor no longer plays.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (editor != null) {
            if (editor.isPlaying()) {
                editor.pause();
            }
        }

        if (null != renderer) {
            renderer.setPaused(true);
        }
        super.surfaceDestroyed(holder);
    }

    /**
     * After the base class sets up the new surface, a refresh redraws the current frame onto it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        if (editor != null) {
            editor.refresh();
        }

    }
}
