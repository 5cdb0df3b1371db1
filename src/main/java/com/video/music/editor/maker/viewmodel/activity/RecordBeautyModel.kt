/*
 * Keeps a recording screen's beauty strengths and last face data, and relays beauty changes
 * through beautyFlow. Callers set strengths directly, push faces with updateFace and ask
 * isFaceReady.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.launch
import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.video.music.editor.maker.recorder.beauty.FaceManager
import com.video.music.editor.maker.recorder.beauty.FaceInfo

import kotlinx.coroutines.flow.MutableSharedFlow
class RecordBeautyModel(application: Application): AndroidViewModel(application) {

    val beautyFlow: MutableSharedFlow<Int> = MutableSharedFlow()

    var faceManager: FaceManager? = null

    var selectedIndex: Int = -1

    val faceOptional = true

    var smoothing = 0.5f

    var whitening = 0.5f

    var ruddy = 0.5f

    var sharpness = 0.5f

    var eyeEnlarge = 0.5f

    /**
     * Starts as a placeholder FaceInfo, and the private setter leaves updateFace as the only way
     * to replace it.
     */
    var face: FaceInfo = FaceInfo(0, 1.0f, null, null)
        private set

    fun attachContext(context: Context) {
    }

    fun updateFace(face: FaceInfo) {
        this.face = face
    }

    fun sendBeautyChange(value: Int) {
        viewModelScope.launch {
            beautyFlow.emit(value)
        }
    }

    fun isFaceReady(): Boolean {
        // Because faceOptional is the constant true, this returns true and never inspects face.
        if (faceOptional) return true
        val faceCameraCase = face.hasValues()
        return faceCameraCase
    }
}
