/*
 * Keeps one RecordMusicPlayer per added Music and drives each from the recording clock. updateTime
 * arms each prepared player on its first tick. On later ticks it maps the clock into the clip
 * window, loops it over the track duration, seeks on large drift, and starts or pauses the player.
 * setPlaybackState shares the paused flag with updateTime, and it either pauses, resumes, or
 * re-arms the players on a seek.
 */
package com.alvaza.recorder;

import com.alvaza.Music;
import com.alvaza.recorder.modal.PlaybackListener;
import com.alvaza.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class MusicPlayerController implements PlaybackListener {

    private final List<RecordMusicPlayer> players;
    private boolean paused;
    private long currentTime;
    private RecorderPreviewUtil previewUtil;

    public MusicPlayerController() {
        players = new ArrayList<>();
    }

    @Override
    public void onProgress(double speed) {
        for (RecordMusicPlayer p : players) {
            // The player speed is the inverse of the recording speed, so a speed of 2.0 plays the
            // music at 0.5.
            p.setSpeed(1 / speed);
        }
    }

    public synchronized void updateTime(long timeMs) {
        if (paused) {
            return;
        }

        this.currentTime = timeMs;

        for (RecordMusicPlayer player : players) {
            if (!player.isPrepared()) {
                continue;
            }

            // The first tick only arms the player and marks a seek as pending, and playback starts
            // on the next tick. The offset is taken from this tick only while RecorderManager is
            // not prepared; otherwise it keeps its earlier value.
            if (!player.started) {
                player.started = true;
                player.setSeekPending(true);

                if (!RecorderManager.getInstance().isPrepared()) {
                    player.startOffset = timeMs;
                }
                continue;
            }

            // Example: offset 2000, clock 7500 and window 1000 to 10000 give 5500, which is inside
            // the window. That becomes 4500 after removing the start, then 1500 after wrapping by
            // a duration of 3000.
            int timeInMusic = (int) (currentTime - player.startOffset);
            if (timeInMusic >= player.getStartTimeMs()
                    && timeInMusic <= player.getEndTimeMs()) {

                timeInMusic -= player.getStartTimeMs();

                timeInMusic %= player.getDuration();

                // A seek happens at most once per arming, and only when the drift exceeds 1000 ms;
                // smaller drift leaves the seek pending.
                if (player.isSeekPending() && Math.abs(player.getCurrentPosition() - timeInMusic) > 1000) {

                    Log.d("RecorderCore(Music)", "Player seek, current:"
                            + player.getCurrentPosition() + ", update pts:" + timeInMusic);

                    player.seekTo(timeInMusic);
                    player.setSeekPending(false);
                }

                if (!player.isPlaying()) {
                    player.start();
                }

            } else if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    public synchronized void setRecorder(Recorder recorder) {
        for (RecordMusicPlayer p : players) {
            // Players mix into the recorder only while sound is enabled; otherwise their mix
            // recorder is set to null.
            p.setMixRecorder(RecorderManager.getInstance().isSoundEnabled() ? recorder : null);
        }
    }

    public void setPreviewUtil(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
    }

    @Override
    public synchronized void setPlaybackState(boolean paused, boolean seek) {
        this.paused = paused;

        if (paused) {

            for (RecordMusicPlayer p : players) {
                if (p.isPlaying()) {
                    p.pause();
                }
            }
        } else if (seek) {

            for (RecordMusicPlayer p : players) {
                // Clearing started and the offset lets the updateTime call below re-arm each
                // prepared player at the current record duration.
                p.started = false;
                p.startOffset = 0;
            }

            this.currentTime = 0;
            updateTime(RecorderManager.getInstance().getRecordDuration());

        } else {

            for (RecordMusicPlayer p : players) {
                if (!p.isPlaying()) {
                    p.start();
                }
            }
        }
    }

    public synchronized boolean addMusic(Music music) {

        for (RecordMusicPlayer p : players) {
            // Matching is by reference, so adding the same Music twice keeps one player and still
            // returns true.
            if (p.getMusic() == music) {
                return true;
            }
        }

        RecordMusicPlayer player = new RecordMusicPlayer();

        try {
            player.setMusic(music);
            players.add(player);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized boolean removeMusic(Music music) {
        for (int i = 0; i < players.size(); i++) {
            RecordMusicPlayer p = players.get(i);
            if (p.getMusic() == music) {
                p.stop();
                p.release();
                players.remove(i);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean clearMusic() {
        boolean result = false;
        if (players.size() > 0) {
            for (RecordMusicPlayer p : players) {
                p.stop();
                p.release();
            }
            players.clear();
            result = true;
        }
        return result;
    }

    public synchronized void reset() {
        this.currentTime = 0;
        paused = false;
        for (RecordMusicPlayer p : players) {
            p.started = false;
        }
    }
}
