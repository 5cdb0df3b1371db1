/*
 * Captures microphone audio at 44100 Hz in the PCM format held by bitFormat and hands it to a
 * separate MP3 encoder thread that writes the output file. startRecording builds the AudioRecord
 * and the encoder, then runs a capture thread that queues each read buffer while the recording
 * flag is set. The AudioRecord's periodic notifications, delivered on the encoder's handler, drive
 * the encoding. stopRecording clears the flag, which makes the capture thread stop the recorder
 * and send a stop message; it then waits for the encoder thread to finish.
 */
package com.alvaza.internal.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.IOException;

public final class AudioRecorder {

    private static final PCMFormat bitFormat = PCMFormat.PCM_16BIT;
    private AudioRecord recorder = null;
    private int bufferSize;
    private short[] pcmBuffer;
    private Mp3EncoderThread encoder;
    /**
     * Set by the capture thread once it runs and cleared by stopRecording; it gates both the
     * capture loop and the wait in startRecording.
     */
    private boolean recording = false;
    private File outputFile;
    private long startTime;

    public AudioRecorder(File outputFile) {
        this.outputFile = outputFile;
    }

    private void prepareRecorder() throws IOException {
        PCMFormat bit = bitFormat;
        bufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_MONO, bit.getAudioFormat());
        int bytesPerMp3Frame = bit.getBytesPerFrame();
        // Example: a 3528-byte minimum at 2 bytes per frame is 1764 frames; 1764 % 160 is 4, so
        // the buffer grows to 1920 frames, which is 3840 bytes.
        int mp3FrameSize = bufferSize / bytesPerMp3Frame;
        // round the buffer up to a whole number of 160-sample periods
        int neededFrames = mp3FrameSize % 160;
        if (neededFrames != 0) {
            bufferSize = (mp3FrameSize + (160 - neededFrames))
                    * bytesPerMp3Frame;
        }
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_MONO,
                bit.getAudioFormat(), bufferSize);
        // The sample array is sized by the byte count, and each read requests up to bufferSize
        // samples.
        pcmBuffer = new short[bufferSize];
        // Configures the native encoder: 44100 Hz mono input, 44100 Hz output, bitrate 32, quality
        // 7, matching the recorder settings.
        LameUtil.init(44100, 1, 44100, 32, 7);
        encoder = new Mp3EncoderThread(outputFile, bufferSize);
        // The encoder thread must be started before getHandler is called, because getHandler
        // blocks until that thread has created its handler; the position listener then runs on the
        // encoder thread.
        encoder.start();
        recorder.setRecordPositionUpdateListener(encoder, encoder.getHandler());
        // Every 160 recorded frames, onPeriodicNotification encodes one queued chunk.
        recorder.setPositionNotificationPeriod(160);
    }

    /**
     * Normally returns once the capture thread has set recording, through the wait/notifyAll
     * handshake on this object; a call made while already recording does nothing.
     */
    public void startRecording() throws IOException {
        if (recording) {
            return;
        }
        prepareRecorder();

        recorder.startRecording();

        Thread captureThread = new Thread() {
            long totalRead = 0;

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                recording = true;
                synchronized (AudioRecorder.this) {
                    AudioRecorder.this.notifyAll();
                }

                startTime = System.currentTimeMillis();
                while (recording) {
                    // read blocks until data arrives; enqueue copies the samples, so reusing
                    // pcmBuffer on the next read leaves queued audio untouched.
                    int read = recorder.read(pcmBuffer, 0, bufferSize);
                    if (read > 0) {
                        totalRead += read;
                        encoder.enqueue(pcmBuffer, read);
                    }
                }
                long time = System.currentTimeMillis() - startTime;

                long expectReads = time * 44100L / 1000L;
                while (totalRead < expectReads && recording) {
                    int read = recorder.read(pcmBuffer, 0, bufferSize);
                    if (read > 0) {
                        totalRead += read;
                        encoder.enqueue(pcmBuffer, read);
                    }
                }
                // The recorder is stopped and released on the capture thread after its loop exits,
                // so stopRecording never touches the AudioRecord.
                recorder.stop();
                recorder.release();
                recorder = null;
                // 通知编码线程完成，先flush了残余的数据再quit Looper
                Message.obtain(encoder.getHandler(), Mp3EncoderThread.FLAG_STOP)
                        .sendToTarget();
            };
        };
        captureThread.start();
        synchronized (this) {
            try {
                while (!recording) {
                    wait();
                }
            } catch (InterruptedException e) {

            }
        }
    }

    /**
     * join waits up to 1500 ms for the encoder thread, whose looper quits after it drains the
     * queue, flushes and closes the file on the stop message.
     */
    public void stopRecording() {
        recording = false;
        try {
            encoder.join(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
