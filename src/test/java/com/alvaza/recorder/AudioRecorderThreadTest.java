package com.alvaza.recorder;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.alvaza.recorder.modal.AudioParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The camera recorder's audio thread: a stop returns only once the reading thread has ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioRecorderThreadTest {

    @Test
    public void stopRightAfterStartWaitsForTheThreadToEnd() throws Exception {
        AudioParams params = new AudioParams();
        params.setDefaults();
        Thread caller = Thread.currentThread();
        AudioRecorderThread thread = new AudioRecorderThread(params, new AudioRecorderThread.AudioDataListener() {
            @Override
            public void onAudioData(short[] audioData, int readSize) {
            }

            @Override
            public boolean isRecording() {
                return false;
            }

            @Override
            public void onStartFailed() {
            }

            @Override
            public void setAudioPaused(boolean suspend) {
                // the thread's own call just after it has started takes a while
                if (Thread.currentThread() != caller) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        });
        Field lock = AudioRecorderThread.class.getDeclaredField("audioRecord");
        lock.setAccessible(true);
        // Holding the recorder's lock here lets the stop begin its wait before the new thread
        // sends its start notify, as when a stop follows the start at once.
        synchronized (lock.get(thread)) {
            thread.startRecording();
            thread.stopRecording();
            thread.join(1000);
            assertFalse(thread.isAlive());
        }
    }
}
