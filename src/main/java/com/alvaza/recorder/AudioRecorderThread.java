/*
 * Captures mono PCM from the camcorder microphone source on its own thread and hands each buffer
 * to an AudioDataListener. startRecording starts the AudioRecord and then the thread; run() reads
 * in a loop while the running flag holds, drops the first few counted buffers and reports read
 * failures; stopRecording clears the flag, waits until run() sets finished, then stops and
 * releases the AudioRecord. The running and finished flags are guarded by the AudioRecord's
 * monitor, which also carries the wait and notify between the caller's thread and the recording
 * thread.
 */
package com.alvaza.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.recorder.modal.AudioParams;
import com.alvaza.recorder.utils.ErrorLogger;

import java.util.Objects;

class AudioRecorderThread extends Thread {
    private AudioDataListener listener;
    private final AudioRecord audioRecord;
    /**
     * Guarded by the audioRecord monitor; set true before the thread starts and cleared by
     * stopRecording or by a failed read.
     */
    private boolean running = false;
    /**
     * Set once, under the same monitor, when run() leaves its loop; stopRecording loops on it
     * while waiting.
     */
    private boolean finished = false;
    /**
     * Minimum size AudioRecord reports for the configured rate, mono and encoding; the same number
     * is used as the read array length and as the read count.
     */
    private int bufferSize = 0;//audio_pcm_size
    private long startTimeMs = 0;
    private int sampleRate = 44100;

    private long frameCount = 0;

    public AudioRecorderThread(AudioParams config, AudioDataListener listener) {
        Objects.requireNonNull(listener, "AudioRecorder listener invalid.");
        int audioFormat;
        // Any bit depth other than 8 falls back to 16-bit PCM.
        if (config.getBitsPerSample() == 8) {
            audioFormat = AudioFormat.ENCODING_PCM_8BIT;
        } else {
            audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        }

        bufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(), AudioFormat.CHANNEL_IN_MONO, audioFormat);
        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.CAMCORDER,
                config.getSampleRate(),
                AudioFormat.CHANNEL_IN_MONO,
                audioFormat,
                bufferSize);
        sampleRate = config.getSampleRate();

        this.listener = listener;
    }

    private void setRunning(Boolean status) {
        synchronized (audioRecord) {
            running = status;
        }
    }

    public boolean isRunning() {
        synchronized (audioRecord) {
            return running;
        }
    }

    public void startRecording() {
        // A RuntimeException from AudioRecord.startRecording is only printed; running is still set
        // and the thread is still started.
        try {
            audioRecord.startRecording();
            startTimeMs = System.currentTimeMillis();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        setRunning(true);
        start();
    }

    public void stopRecording() {
        // When running is already false, such as after a failed read, there is no wait, and the
        // AudioRecord is still stopped and released below.
        if (isRunning()) {
            setRunning(false);
            synchronized (audioRecord) {
                try {
                    // Waits until run() has marked its exit, so neither the notify at thread start
                    // nor one sent before this wait began is mistaken for or missed as the exit.
                    while (!finished) {
                        audioRecord.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // After the wait, run() has left its loop, so stop and release do not overlap a read in
        // progress.
        listener.setAudioPaused(false);
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
    }

    @Override
    public void run() {
        // Read buffer
        final short[] audioData = new short[bufferSize];
        int result = 0;
        // Mark for waiting
        synchronized (audioRecord) {
            audioRecord.notifyAll();
        }
        listener.setAudioPaused(false);

        frameCount = 0;
        long startTime;
        long readStartTime;//读数据前时间
        long readEndTime;//读数据后时间
        long needFrameCount = 3;//需要丢弃的次数
        boolean dropDiscardFrame = true;
        long currentFrameCount = 0;//当前音频帧数
        while (isRunning()) {
            // Start read data
            try {
                if (frameCount != 0) {
                    readStartTime = System.currentTimeMillis();
                    result = audioRecord.read(audioData, 0, bufferSize);
                    readEndTime = System.currentTimeMillis();
                } else {
                    readStartTime = System.currentTimeMillis();
                    result = audioRecord.read(audioData, 0, bufferSize);
                    readEndTime = System.currentTimeMillis();
                    startTime = System.currentTimeMillis();
                    // Samples elapsed between startRecording and the end of the first read; e.g.
                    // 100 ms at 44100 Hz gives 4410.
                    currentFrameCount = (long) (int) (startTime - startTimeMs) * sampleRate / 1000L;
                }

                // If the read returned faster than half the audio it holds, more leading buffers
                // are dropped; e.g. 2048 samples at 44100 Hz is 46 ms, so a read under 23 ms
                // raises the drop count from 3 to 5.
                if (readEndTime - readStartTime < result * 1000L / sampleRate / 2L) {
                    needFrameCount = 5;//录不够读的数据太快，过滤的帧数更多
                }

                // A zero or negative count clears running so the loop ends; onStartFailed is
                // reported only when no buffer has been counted yet.
                if (result <= 0) {
                    LogUtil.e("AudioRecorder", frameCount + "Read PCM data failed! result = " + result);
                    setRunning(false);
                    listener.setAudioPaused(false);
                    if (frameCount == 0) {//第一次读失败通知
                        listener.onStartFailed();
                    }
                }
            } catch (Exception e) {
                listener.setAudioPaused(false);
                listener.onStartFailed();
                String error = "AudioRecorderRead PCM data failed! result = " + result;
                ErrorLogger.logMessage(error);
                Logger.logInfoIfEnabled("AudioRecorder", error);
            }

            // Buffers are counted only while the listener is recording; counted buffers below
            // needFrameCount are dropped, and the first one delivered calls setAudioPaused(true)
            // exactly once.
            if (listener.isRecording()) {
                if (frameCount != 0 && frameCount >= needFrameCount) {
                    if (dropDiscardFrame) {
                        listener.setAudioPaused(true);
                        dropDiscardFrame = false;
                    }
                    listener.onAudioData(audioData, result);
                }
                frameCount++;
            }
            Thread.yield();
        }

        // Mark for waiting
        synchronized (audioRecord) {
            finished = true;
            audioRecord.notifyAll();
        }
    }

    /**
     * Receiver of the thread's output; every callback runs on the recording thread except the
     * setAudioPaused(false) call made by stopRecording.
     */
    public interface AudioDataListener {

        void onAudioData(short[] audioData, int readSize);

        boolean isRecording();

        void onStartFailed();

        void setAudioPaused(boolean suspend);
    }
}
