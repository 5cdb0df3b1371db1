package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class CameraCompleteViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts at the first item; plain fields, not observable.
     */
    var selectedIndex = 0
    var isActive: Boolean = true
}
