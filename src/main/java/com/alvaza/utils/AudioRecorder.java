/*
 * Thin public wrapper around the internal recorder of the same simple name, bound to one output
 * file; start may throw IOException.
 */
package com.alvaza.utils;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private com.alvaza.internal.recorder.AudioRecorder recorder;

    public AudioRecorder(File outputFile) {
        recorder = new com.alvaza.internal.recorder.AudioRecorder(outputFile);
    }

    public void start() throws IOException {
        recorder.startRecording();
    }

    public void stop() {
        if (recorder != null) {
            recorder.stopRecording();
        }
    }
}
