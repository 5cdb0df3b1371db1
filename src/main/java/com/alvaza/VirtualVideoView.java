/*
 * Wraps an internal playback view and a SceneRenderer, forwarding player controls to it while
 * converting the internal view's integer milliseconds to and from the public API's float seconds.
 * Callbacks from the internal view are turned into PlayerListener calls: playback start resizes
 * previewLayout before onPlayerPrepared, progress reports the position, and errors go through
 * dispatchPlayerError. The VirtualVideo given to setBuildVirtualVideo is only applied when build()
 * runs. Its fragments are flushed after seeks and playback stop, and restored on stop(). cleanUp
 * and reset both drop the video reference.
 */
package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.alvaza.exception.InvalidStateException;
import com.alvaza.internal.editor.EnhancePlaybackView;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.VisualCustomFilter;
import com.alvaza.utils.Log;
import com.alvaza.utils.internal.AlvaZaUtils;
import com.alvaza.utils.internal.playback.PlaybackTimeline;
import com.alvaza.utils.internal.playback.SceneRenderer;

import java.util.Locale;

public final class VirtualVideoView extends BaseVirtualView<SceneRenderer> implements PlayerControl {

    /**
     * Set only by a non-null argument to setOnPlaybackListener, so passing null there leaves this
     * value in place; cleanUp clears it.
     */
    private PlayerListener playerListener;
    private VirtualVideo virtualVideo;
    private OnSeekCompleteListener seekCompleteListener;

    /**
     * Seek forwarding is hooked up before the SceneRenderer is created around the same
     * internalView; the view then enters editor mode and requests audio focus by default.
     */
    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindRendererState();
        extVirtualView = new SceneRenderer(this, internalView);
        internalView.setEditorMode(true);
        setRequestAudioFocus(true);
    }

    private void bindRendererState() {
        // Registered once for the view's lifetime and reads seekCompleteListener when it fires, so
        // swapping that field needs no re-registration; 1500 ms is reported as 1.5 s.
        internalView.setOnSeekCompleteListener(new EnhanceVideoEditor.PositionListener() {
            @Override
            public void onPosition(EnhanceVideoEditor enhanceVideoEditor, int msec) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(msec / 1000f);
                }
            }
        });
    }

    public void accept(PlaybackTimeline playback) {
        playback.bindViews(this, internalView);
    }

    /**
     * Codes that pass isSuccessCode are forwarded unchanged; any other code moves into the
     * errorCode slot and the incoming errorCode is dropped. Returns false when no listener is set.
     */
    public boolean dispatchPlayerError(int playerError, int errorCode, String msg) {
        if (playerListener != null) {
            if (AlvaZaUtils.isSuccessCode(playerError)) {
                return playerListener.onPlayerError(playerError, errorCode, msg);
            } else {
                // 未识别的错误码统一按 -101 上报，原错误码放到第二个参数
                return playerListener.onPlayerError(BaseVirtual.WHAT_CODE_CORE_INTERNAL, playerError, msg);
            }
        }
        return false;
    }

    /**
     * 当前正在播放内容的时长
     *
     * @return unit : seconds
     *
     */
    @Override
    public float getDuration() {
        return internalView.getDuration() / 1000f;
    }

    /**
     * 开始构建
     */
    @Override
    public void build() {
        // Media is cleared before building, so each build starts empty, and with no VirtualVideo
        // set the view stays empty. A build exception is reported as WHAT_CODE_BUILD_FAILED with
        // extra 0 and the exception message.
        internalView.clearMedia();
        try {
            if (virtualVideo != null) {
                virtualVideo.build(this);
            }
        } catch (InvalidStateException e) {
            if (playerListener != null) {
                playerListener.onPlayerError(BaseVirtual.WHAT_CODE_BUILD_FAILED,
                        0, e.getMessage());
            }
        }
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        playerListener = null;
        virtualVideo = null;
    }

    /**
     * Snaps a millisecond time to the nearest preview frame boundary: at 30 fps, 1020 ms gives
     * 30.6 frames, rounded to 31, and 31*1000/30 = 1033 ms by integer division.
     */
    public int getCorrectTimeStamp(int ms) {
        float timeTemp = ms * internalView.getPreviewFrameRate() / 1000f;
        int frame = (int) (timeTemp + 0.5f);
        return frame * 1000 / internalView.getPreviewFrameRate();
    }

    /**
     * Seconds are truncated to whole milliseconds before snapping, so 1.02 s becomes 1020 ms, then
     * 1033 ms, then 1.033 s.
     */
    public float getCorrectTimeStampS(float time) {
        return getCorrectTimeStamp((int) (time * 1000)) / 1000f;
    }


    /**
     * 返回当前播放内容播放到的位置时间 单位：s
     */
    @Override
    public float getCurrentPosition() {
        int time = internalView.getCurrentPosition();
        return time / 1000f;
    }

    /**
     * 返回 预览的视频高度
     * @see #getPreviewHeight()
     */
    public int getVideoHeight() {
        return getPreviewHeight();
    }

    /**
     * 返回 预览的视频宽度
     * @see #getPreviewWidth()
     */
    public int getVideoWidth() {
        return getPreviewWidth();
    }

    @Override
    public boolean isPlaying() {
        return internalView.isEditorPlaying();
    }

    /**
     * @return always false
     */
    @Deprecated
    public boolean isReleasePlaybackOnPause() {
        return false;
    }

    @Override
    public void onFrameShot(Bitmap b) {
        if (playerListener != null) {
            playerListener.onFrame(b);
        }
    }

    /**
     * pause播放view状态组件
     */
    @Override
    public void pause() {
        Log.i("AlvaZa(VirtualVideoView)", "pause");
        internalView.pause();
    }

    @Override
    public int registerCustomFilter(VisualCustomFilter filter) {
        // Returns whatever id or status applyShaderEffect produces for the filter's internal
        // object.
        return internalView.applyShaderEffect(filter.getFilterInternl());
    }

    @Override
    public void reset() {
        super.reset();
        virtualVideo = null;
    }

    @Override
    public void seekTo(float seconds) {
        // Default seek flag is 5; the overload ORs in 2, so the internal view receives 7.
        seekTo(seconds, 5);
    }

    public void seekTo(float seconds, int seekFlag) {
        Log.d("AlvaZa(VirtualVideoView)", String.format(Locale.getDefault(), "seekTo:%.4f", seconds));
        // Runs before the range check, so even a rejected time still reaches removeInvalidWords.
        removeInvalidWords(seconds);
        // Written as !(seconds >= 0) so NaN is rejected along with negative values, since any
        // comparison with NaN is false.
        if (!(seconds >= 0))
            return;
        // Fractions of a millisecond are truncated: 1.2345 s seeks to 1234 ms.
        internalView.seekTo((int) (seconds * 1000), seekFlag | 2);
        if (virtualVideo != null) {
            virtualVideo.flushFragments();
        }
    }

    public void setAutoRepeat(boolean autoRepeat) {
        Log.i("AlvaZa(VirtualVideoView)", "setAutoRepeat :" + autoRepeat);
        internalView.setAutoRepeat(autoRepeat);
    }

    /**
     * 设置要播放的虚拟视频
     */
    public void setBuildVirtualVideo(VirtualVideo virtualVideo) {
        // Stored here and in the SceneRenderer, but nothing is rebuilt until build() is called.
        this.virtualVideo = virtualVideo;
        extVirtualView.setVirtualVideo(virtualVideo);
    }

    @Override
    public void setOnPlaybackListener(PlayerListener configListener) {
        EnhancePlaybackView.PlaybackListener listener = null;
        // A null argument only unhooks the internal view's callbacks; the previous playerListener
        // stays referenced.
        if (configListener == null) {
            internalView.setOnPlaybackListener(null);
            return;
        } else {
            this.playerListener = configListener;
            listener = new EnhancePlaybackView.PlaybackListener() {
                @Override
                public void onPlaybackStart(EnhancePlaybackView enhancePlaybackView) {
                    // Expanding mode uses the view's own size, while every other mode uses the
                    // video size; adding 0.0f forces float division, so 1920x1080 gives about
                    // 1.778.
                    if (aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                        if (previewLayout != null)
                            previewLayout.setAspectRatio((float) internalView.getWidth() / (internalView.getHeight() + 0.0f));
                    } else {
                        if (previewLayout != null)
                            previewLayout.setAspectRatio((float) internalView.getVideoWidth() / (internalView.getVideoHeight() + 0.0f));
                    }
                    // Prepared is signalled only after the preview aspect ratio has been applied.
                    if (playerListener != null) {
                        playerListener.onPlayerPrepared();
                    }
                }

                @Override
                public void onProgress(EnhancePlaybackView enhancePlaybackView, int msec) {
                    float timeMs = msec / 1000f;
                    // Runs on every progress tick with the position in seconds, mirroring what
                    // seekTo does.
                    removeInvalidWords(timeMs);
                    if (playerListener != null) {
                        playerListener.onGetCurrentPosition(timeMs);
                    }
                }

                @Override
                public boolean onPlaybackError(EnhancePlaybackView enhancePlaybackView, int what, int extra) {
                    // The internal extra becomes the errorCode argument; no message is available
                    // here.
                    return dispatchPlayerError(what, extra, null);
                }

                @Override
                public void onPlaybackStop(EnhancePlaybackView enhancePlaybackView) {
                    // Fragments are flushed before completion is reported, the same as after a
                    // seek.
                    if (virtualVideo != null) {
                        virtualVideo.flushFragments();
                    }
                    if (playerListener != null) {
                        playerListener.onPlayerCompletion();
                    }
                }
            };
            internalView.setOnPlaybackListener(listener);
        }
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener) {
        // Both branches store the argument, so null simply stops seek notifications.
        if (seekCompleteListener != null) {
            this.seekCompleteListener = seekCompleteListener;
        } else {
            this.seekCompleteListener = null;
        }
    }

    /**
     * 设置预览帧率的，限制在 0~30 之间
     * @param previewRate
     */
    @Override
    public void setPreviewFrameRate(int previewRate) {
        // Clamped to 0..30, so 60 becomes 30 and -5 becomes 0.
        internalView.setPreviewFrameRate(Math.min(30, Math.max(0, previewRate)));
    }

    /**
     * 已无效果
     */
    @Deprecated
    public void setReleasePlaybackOnPause(boolean rl) {
    }

    public void setRequestAudioFocus(boolean focus) {
        internalView.setRequestAudioFocus(focus);
    }

    @Deprecated
    public void setSWDecoderSize(int maxSize) {
        internalView.setSWDecoderSize(maxSize);
    }

    /**
     * 对预览截帧
     */
    public void shotFrame() {
        // The pending flag is set before the capture is requested; the bitmap arrives through
        // onFrameShot.
        frameShotPending = true;
        internalView.shotFrame();
    }

    /**
     * play
     */
    @Override
    public void start() {
        Log.i("AlvaZa(VirtualVideoView)", "start ");
        internalView.start();
    }

    /**
     * play
     * @param seconds
     */
    @Override
    public void start(float seconds) {
        // Seeks with flag 1 (sent as 3) and then starts; a negative or NaN time skips the seek but
        // playback still starts.
        seekTo(seconds, 1);
        Log.i("AlvaZa(VirtualVideoView)", "start ");
        internalView.start();
    }

    /**
     * stop
     */
    @Override
    public void stop() {
        Log.i("AlvaZa(VirtualVideoView)", "stop");
        // Unlike the seek path, stop restores the video's fragments instead of flushing them.
        internalView.stop();
        if (virtualVideo != null) {
            virtualVideo.restoreFragments();
        }

    }

}
