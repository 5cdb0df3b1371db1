package com.alvaza;

import android.content.Context;

import com.alvaza.exception.InitializeException;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MusicFilterType;
import com.alvaza.utils.internal.CoreConfigStore;

/**
 * Wraps a VirtualAudio and forwards its playback callbacks to the listeners set on this player,
 * always passing this MusicPlayer rather than the inner player.
 */
public class MusicPlayer {
    private Music music;
    private VirtualAudio audio;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnProgressListener progressListener;
    private OnErrorListener errorListener;

    /**
     * If the core is not yet initialized, config is restored through CoreConfigStore. A failure
     * there is only printed, so the VirtualAudio is still created.
     */
    public MusicPlayer(Context context) {
        if (!CoreHelper.isInitialized())
            try {
                CoreConfigStore.initializeAfterCrash(context);
            } catch (InitializeException e) {
                e.printStackTrace();
            }
        audio = new VirtualAudio(context);
        // One PlayerListener is installed for the player's lifetime. The listener fields are read
        // at callback time, so a listener set or replaced later takes effect without
        // re-registering.
        audio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float position) {
                if (progressListener != null)
                    progressListener.onProgress(MusicPlayer.this, position);
            }

            @Override
            public void onPlayerCompletion() {
                if (completionListener != null)
                    completionListener.onCompletion(MusicPlayer.this);
            }

            @Override
            public boolean onPlayerError(int playState, int repeatCounts, String error) {
                if (errorListener != null)
                    return errorListener.onError(MusicPlayer.this, playState, repeatCounts, error);
                // With no error listener this falls back to the PlayerListener default, which
                // returns false (not handled).
                return super.onPlayerError(playState, repeatCounts, error);
            }

            @Override
            public void onPlayerPrepared() {
                if (preparedListener != null)
                    preparedListener.onPrepared(MusicPlayer.this);

            }
        });
    }


    public void build() {
        audio.build();
    }

    public float getCurrentPosition() {
        return audio.getCurrentPosition();
    }

    public float getDuration() {
        return audio.getDuration();
    }

    public boolean isPlaying() {
        return audio.isPlaying();
    }

    public void pause() {
        audio.pause();
    }

    /**
     * 回收播放器。释放音频资源并丢掉上次设置的数据源。
     */
    public void release() {
        // Guarded so a second release call does nothing. Afterwards audio is null and only seekTo
        // checks for that, so the player is not meant to be reused.
        if (audio != null) {
            audio.cleanUp();
            audio = null;
        }
        if (music != null)
            music = null;
    }

    /**
     * 重置播放器。重置播放后如果再次设置数据源需要重新调用{@link #setDataSource(String)} 方法
     */
    public void reset() {
        // Dropping the Music turns setFactor, setMusicFilter, setTimeRange and setVolume into
        // no-ops until setDataSource is called again.
        audio.reset();
        if (music != null)
            music = null;
    }


    public void seekTo(float seekTimeMS) {
        if (audio != null)
            audio.seekTo(seekTimeMS);
    }

    public void setAutoRepeat(boolean autoRepeat) {
        audio.setAutoRepeat(autoRepeat);
    }

    /**
     * 设置源文件并准备好，但并没有开始播放。
     *
     * @param filePath 必须是文件路径
     */
    public void setDataSource(String filePath) {
        setDataSource(filePath, 0);
    }

    /**
     * 设置源文件并准备好，但并没有开始播放。
     *
     * @param filePath 必须是文件路径
     */
    public void setDataSource(String filePath, float startTimeMS) {
        // A start time of zero or below uses the one-argument constructor, so a negative start
        // means no offset.
        if (startTimeMS <= 0) {
            music = new Music(filePath);
        } else {
            music = new Music(filePath, startTimeMS);
        }
        // Clears the previous track first, so each call replaces the source instead of adding a
        // second track.
        audio.reset();
        try {
            audio.addMusic(music);
        } catch (InvalidArgumentException e) {
            if (errorListener != null) {
                errorListener.onError(this, -9, 0, e.getMessage());
            }
        }
    }

    /**
     * 设置背景音乐的音量.
     * <p>仅用在设置源音乐之后{@link #setDataSource(String)}</p>
     *
     * @param mixfactor 区间可取值为[0, 100]。
     * @see #setVolume(float)
     */
    public void setFactor(int mixfactor) {
        // Ignored until setDataSource has created the Music.
        if (music != null) {
            music.setMixFactor(mixfactor);
        }
    }

    /**
     * 设置音效滤镜
     * <p>仅用在设置源音乐之后{@link #setDataSource(String)}</p>
     *
     * @param type
     */
    public void setMusicFilter(MusicFilterType type) {
        // 0.5 is the default filter strength.
        setMusicFilter(type, 0.5f);
    }

    public void setMusicFilter(MusicFilterType type, float value) {
        setMusicFilter(type, value, null, null);
    }

    /**
     * 设置音效滤镜参数
     * <p>仅用在设置源音乐之后{@link #setDataSource(String)}</p>
     *
     * @param type
     * @param value
     */
    public void setMusicFilter(MusicFilterType type, float value, MusicFilterType.MusicReverbOption[] options, MusicFilterType.MusicReverbOption[] extraOptions) {
        // A null type, or no source yet, makes this a no-op. Both option arrays may be null.
        if (music != null && type != null) {
            music.setMusicFilter(type, value, options, extraOptions);
        }
    }

    /**
     * 注册音频播放完毕监听器。
     * <p>仅用在设置源音乐之后{@link #setDataSource(String)}</p>
     *
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * 注册音频播放出错监听器
     * <p>仅用在设置源音乐之后{@link #setDataSource(String)}</p>
     *
     */
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Wraps the given listener on every call. Passing null installs a wrapper that answers false
     * to every info event.
     */
    public void setOnInfoListener(final OnInfoListener infoListener) {
        audio.setOnInfoListener(new PlayerControl.OnInfoListener() {

            @Override
            public boolean onInfo(int what, int extra, Object obj) {
                if (infoListener != null)
                    return infoListener.onInfo(MusicPlayer.this, what, extra, obj);
                return false;
            }
        });
    }

    /**
     * 注册音频准备完毕监听器
     * <p>仅用在设置源音乐之后{@link #setDataSource(String)}</p>
     *
     */

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * 注册播放进度监听器。
     * <p>仅用在设置源音轨之后{@link #setDataSource(String)}</p>
     *
     * @param listener 监听器
     */
    public void setProgressListener(OnProgressListener listener) {
        progressListener = listener;

    }

    /**
     * 设置播放速度
     * <p>仅用在设置源音乐之后{@link #setDataSource(String)}</p>
     *
     * @param speed
     */
    public void setSpeed(float speed) {
        // Requires a prior setDataSource call, since music is used without a null check here.
        music.setSpeed(speed);
    }

    /**
     * 设置裁剪起始点和结束点
     *
     * @param startTimeMS 裁剪的开始时间
     * @param endTimeMS   裁剪的结束时间
     * @return true 设置时间裁剪成功
     */
    public boolean setTimeRange(float startTimeMS, float endTimeMS) {
        // Returns false only when no source is set. The range itself is passed on unchecked.
        if (music != null) {
            music.setTimeRange(startTimeMS, endTimeMS);
            return true;
        }
        return false;
    }

    /**
     * 设置音量
     *
     * @param leftVolume  取值范围 [0, 1]
     * @return true 设置音量成功
     */
    public boolean setVolume(float leftVolume) {
        if (music != null) {
            // Clamps to [0, 1], then scales to the [0, 100] mix factor with truncation: 0.756
            // gives 75, 1.5 gives 100, -0.2 gives 0.
            float volume = Math.max(0f, Math.min(1f, leftVolume));
            music.setMixFactor((int) (volume * 100));
            return true;
        }
        return false;
    }

    public void start() {
        audio.start();
    }

    public void stop() {
        audio.stop();
    }

    /**
     * Interface definition for a callback to be invoked when the music
     * has reached its end during playback.
     */
    public interface OnCompletionListener {
        /**
         * Called when the end of a media source has been reached during playback.
         *
         * @param mp the MusicPlayer that reached the end of the file
         */
        void onCompletion(MusicPlayer mp);
    }

    /**
     * @see MusicPlayer.OnCompletionListener
     */
    public interface OnErrorListener {
        /**
         * Called to indicate an error.
         *
         * @param mp    the MusicPlayer the error pertains to
         * @param what  the type of error that has occurred
         * @param extra an extra code, specific to the error
         * @param obj   extra error information
         * @return True if the method handled the error, false if it didn't.
         */
        boolean onError(MusicPlayer mp, int what, int extra, Object obj);
    }

    /**
     * 播放信息持续监听器
     */
    public interface OnInfoListener {
        /**
         * 播放信息变化
         */
        boolean onInfo(MusicPlayer mp, int what, int extra, Object obj);
    }

    /**
     * Interface definition of a callback to be invoked when the
     * music been parsed and ready to play.
     */
    public interface OnPreparedListener {
        /**
         * Called when music has been prepared for playback and is ready
         * to play.
         *
         * @param mp current player
         */
        void onPrepared(MusicPlayer mp);
    }

    /**
     * timeMS is the position value reported by the player's position callback.
     */
    public interface OnProgressListener {
        void onProgress(MusicPlayer mp, float timeMS);
    }
}
