package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class CameraCompleteViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts at the first item; plain fields, not observable.
     */
    var selectedIndex = 0
    var isActive: Boolean = true

    /** The export height asked for (the recorder's 1080 flag at first, then the chosen one). */
    private var resolution = 0

    /** 1080 once the 1080 export has been unlocked by a reward ad. */
    var exportResolution = 0

    /** An export has been started from the edit page. */
    var isProcessing = false

    /** The running export is held (true) or goes on (false). */
    val exportPaused = MutableStateFlow(false)

    fun setResolution(resolution: Int) {
        this.resolution = resolution
    }

    fun getResolution() = resolution

    fun isUnlocked1080() = exportResolution == 1080

    /** The watermark overlay is shown (isActive) until it is removed. */
    fun hasWatermark() = isActive

    fun setWatermarkVisible(visible: Boolean) {
        isActive = visible
    }
}
