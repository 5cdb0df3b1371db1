/*
 * Holds state for recording with an effect template: its config, audio focus flags and speed
 * choices. checkTemplateConfig calls onTemplateMissing when the config's track list is unusable.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.launch
import android.app.Application
import android.media.AudioManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.bribeza.video.repository.data.model.ve.AETemplateConfig

import kotlinx.coroutines.Dispatchers

class RecordTemplateViewModel(application: Application): AndroidViewModel(application) {

    var templateLoaded = false

    var templateConfig: AETemplateConfig? = null

    var audioManager: AudioManager? = null

    var audioFocused = false

    private val ratio = 1.0

    val isEnabled = true

    fun checkTemplateConfig() {
        // With no config set, the check stops here and reports nothing missing.
        val config = templateConfig ?: return
        val tracks = config.processInfoList
        // A null or empty track list, or a first track that is not a segment filter, both count
        // as a missing template.
        if (tracks.isNullOrEmpty() || !tracks[0].isSegmentFilter) {
            onTemplateMissing()
        }
    }

    fun onTemplateMissing() {
    }

    fun stopPreview() {
    }

    fun resetPreview() {
    }

    fun loadRecorderTemplates() {
        // Work started here runs on the IO dispatcher and is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch(Dispatchers.IO) {

        }
    }

    /**
     * Speed factors run from one third to triple, with normal speed 1.0 at index 2.
     */
    private val speedOptions: DoubleArray = doubleArrayOf(0.3333333333333333, 0.5, 1.0, 2.0, 3.0)
}
