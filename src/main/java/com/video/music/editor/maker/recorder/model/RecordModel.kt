/*
 * Tracks the recorder's paused and recording flags, which only this class can set, and owns a face
 * manager taken from the FaceManager singleton when the model is built. release swaps in a freshly
 * initialised manager, while destroy frees it and leaves none.
 */
package com.video.music.editor.maker.recorder.model

import android.app.Activity
import com.video.music.editor.maker.recorder.beauty.FaceManager

/**
 * The recorder screen's face model: the face manager is readied for the screen and freed when the
 * preview is rebuilt or the screen ends. segment tells whether frames are also segmented.
 */
class RecordModel(private val activity: Activity, private val segment: Boolean) {

    var isPaused = false
        private set

    /** True from a clip's start to its end. */
    var isRecording = false
        private set

    private var faceManager: FaceManager? = FaceManager.getInstance().init(activity)

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    fun start() {
        isRecording = true
    }

    fun stop() {
        isRecording = false
    }

    /**
     * Frees the face manager; the next preview readies it again.
     */
    fun release() {
        faceManager?.release()
        faceManager = FaceManager.getInstance().init(activity)
    }

    fun destroy() {
        faceManager?.release()
        // After destroy, a later release skips the free step and initialises a manager again.
        faceManager = null
    }
}
