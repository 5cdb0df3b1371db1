/*
 * Defines the contract for a player whose positions are float milliseconds, along with listener
 * types for info, seek completion and playback events.
 */
package com.alvaza;

import android.graphics.Bitmap;

public interface PlayerControl {

    void build();

    float getCurrentPosition();

    float getDuration();

    boolean isPlaying();

    /**
     * Pause
     */
    void pause();

    void reset();

    void seekTo(float timeMS);

    void setOnInfoListener(OnInfoListener onInfoListener);

    void setOnPlaybackListener(PlayerListener onPlaybackListener);

    void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener);

    void start();

    void start(float startTimeMS);

    /**
     * Stop
     */
    void stop();

    interface OnInfoListener {
        boolean onInfo(int what, int extra, Object obj);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(float currentTimeMS);
    }

    abstract class PlayerListener {
        /**
         * This frame callback is optional and does nothing by default.
         */
        public void onFrame(Bitmap frame) {

        }

        public abstract void onGetCurrentPosition(float currentPosition);

        public abstract void onPlayerCompletion();

        public boolean onPlayerError(int arg1, int arg2) {
            return false;
        }

        /**
         * Delegates to the two-argument form, which returns false. A subclass may override either
         * form, and an error nobody handles reports false.
         */
        public boolean onPlayerError(int arg1, int arg2, String error) {
            return onPlayerError(arg1, arg2);
        }

        public abstract void onPlayerPrepared();

    }
}
