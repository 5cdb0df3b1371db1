/*
 * Wraps the base recording media player for one Music track. setMusic loads the track's file, mix
 * factor, trim range and no-repeat setting, then prepares and pauses the player so a controller
 * can start it later. getStartTimeMs and getEndTimeMs give the track's timeline window in
 * milliseconds. Base player events are routed once, in the constructor, to four private callback
 * fields, and release clears those fields after the base release. setMusic must run before the
 * time getters, since they read the stored Music.
 */
package com.alvaza.recorder;

import com.alvaza.Music;

import java.io.IOException;

/**
 * Music track player used while recording; mixes one Music into the recording over its timeline
 * range.
 */
final class RecordMusicPlayer extends RecordMediaPlayer {

    /**
     * The track last passed to setMusic. It is null until then, and getStartTimeMs and
     * getEndTimeMs dereference it.
     */
    private Music music;

    /**
     * Set by MusicPlayerController on the first time update after preparation and cleared on seek
     * or reset.
     */
    public boolean started;

    /**
     * Callback slots that the listeners installed by setupListeners read when each event fires.
     * Any of them may be null, in which case that event is dropped.
     */
    private ErrorCallback errorListener;
    private StopCallback stopListener;
    private CompletionCallback completionListener;
    private InfoCallback infoListener;

    /**
     * Listeners are registered once per instance, so later changes to the callback fields take
     * effect without registering again.
     */
    public RecordMusicPlayer() {
        super();
        logTag = "RecorderCore(Music)";
        setupListeners();
    }

    public interface ErrorCallback {
        boolean onError(RecordMusicPlayer player, int result, int errin);
    }

    public interface StopCallback {
        void onStop(RecordMusicPlayer player);
    }

    public interface CompletionCallback {
        void onCompletion(RecordMusicPlayer player);
    }

    public interface InfoCallback {
        boolean onInfo(RecordMusicPlayer player, int what, int extra);
    }

    private void setupListeners(){
        // The base info event is forwarded to the error callback, and the base error event to the
        // info callback below.
        super.setExtraListener(new PlayerExtraListener() {
            @Override
            public boolean onExtra(RecordMediaPlayer player, int paramInt1,
                                   int paramInt2) {
                // Without an error callback the event is reported to the base player as unhandled
                // (false); otherwise the callback's answer is returned.
                return errorListener != null
                        && errorListener.onError(RecordMusicPlayer.this, paramInt1, paramInt2);
            }
        });

        // The prepared event is reported through the stop callback.
        super.setPreparedListener(new PlayerPreparedListener() {
            @Override
            public void onPrepared(RecordMediaPlayer player) {
                if (stopListener != null) {
                    stopListener.onStop(RecordMusicPlayer.this);
                }
            }
        });

        super.setSeekCompleteListener(new PlayerSeekCompleteListener() {
            @Override
            public void onSeekComplete(RecordMediaPlayer player) {
                if (completionListener != null) {
                    completionListener.onCompletion(RecordMusicPlayer.this);
                }
            }
        });

        super.setErrorListener(new PlayerErrorListener() {
            @Override
            public boolean onError(RecordMediaPlayer player, int paramInt1,
                                    int paramInt2) {
                if (infoListener != null) {
                    infoListener.onInfo(RecordMusicPlayer.this, paramInt1, paramInt2);
                }
                // Always reports the error as not handled to the base player.
                return false;
            }
        });
    }

    public RecordMusicPlayer setMusic(Music music) throws IOException{
        this.music = music;
        // setDataSource may throw IOException, which leaves music already assigned but none of the
        // later settings applied.
        setDataSource(music.getMusicPath());
        // Mix factor is a 0 to 100 percentage scaled to 0.0 to 1.0, e.g. 50 gives 0.5.
        native_setMixFactor(music.getMixFactor() / 100.0F);
        setAutoRepeat(false);
        setTimeRange(music.getTrimStart(), music.getTrimEnd());
        // Prepared then paused, so playback waits until the controller starts it at the right
        // timeline time.
        prepare();
        pause();
        return this;
    }

    public Music getMusic() {
        return music;
    }

    @Override
    public final void release() {
        super.release();
        // Callbacks are cleared after the base release so no event reaches them later.
        completionListener = null;
        infoListener = null;
        errorListener = null;
        stopListener = null;
    }

    public int getEndTimeMs() {
        // Timeline times are in seconds; 2.5 gives 2500 ms. A non-positive end means no end, so
        // Integer.MAX_VALUE is used.
        int end = (int) (music.getTimelineEnd() * 1000);
        return end > 0 ? end : Integer.MAX_VALUE;
    }

    public int getStartTimeMs() {
        // No clamping here, and the cast truncates: 1.2345 s gives 1234 ms, and a negative start
        // stays negative.
        return (int) (music.getTimelineStart() * 1000);
    }

}
