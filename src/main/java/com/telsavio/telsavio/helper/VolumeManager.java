/*
 * Lowers the music stream for a while and later puts the saved level back, keeping state in static
 * fields shared by all callers. lowerVolume records the level to restore in savedVolume and its
 * goal in targetVolume; restoreVolume restores only when the stream still sits at that goal, so a
 * level the user changed in between is kept.
 */
package com.telsavio.telsavio.helper;

import android.content.Context;
import android.media.AudioManager;

import java.util.Calendar;

public class VolumeManager {
    /**
     * Is -1 while no lowering is pending. restoreVolume compares the current volume against this
     * value and then resets it.
     */
    public static int targetVolume = -1;
    public static int savedVolume = -1;
    public static int lastVolume = -1;


    public static void restoreVolume(Context context) {
        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int nowVolume = audioService.getStreamVolume(AudioManager.STREAM_MUSIC);
        lastVolume = nowVolume;
        int pendingTarget = targetVolume;
        targetVolume = -1;
        // True when no lowering is pending, since -1 never equals a real level, or when the volume
        // moved after lowering.
        if (pendingTarget != nowVolume) {
            return;
        }
        // もし音量変わってたら変えない
        lastVolume = savedVolume;
        // lastVolume ends as the restored level, so the next lowerVolume passes its check if the
        // user leaves the volume alone.
        audioService.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);

    }


    /**
     * Divisor is 2 from 8:00 to 21:59 and 4 otherwise; with a max of 15 that gives 7 by day and 3
     * at night.
     */
    public static int getVolumeDivisor() {
        int ret;
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (now < 22 && now >= 8) {
            ret = 2;
        } else {
            ret = 4;
        }
        return ret;
    }

    public static void lowerVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // While a lowering is pending and the stream is still at the target, savedVolume is kept
        // so the lowered level never replaces it.
        if (targetVolume == -1 || currentVolume != targetVolume) {
            savedVolume = currentVolume;
        }

        int maxVolumeMusic = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        targetVolume = maxVolumeMusic / getVolumeDivisor();

        // すでに処理されている(途中で変えられていない）
        // 元の音量が大きい場合のみやる（普段の音量が全日ボリュームより小さい時にやってはいけない)
        if ((savedVolume != lastVolume && lastVolume != -1) || savedVolume < targetVolume) {

        } else {
            // Reached only when the saved level is not below the target and, after any restore,
            // equals lastVolume.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

}
