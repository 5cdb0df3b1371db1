/*
 * Loads backgrounds from the repository and relays one-shot UI signals (close VIP dialog, unlock
 * VIP dialog, close watermark) to observers through shared flows. Each sender launches in
 * viewModelScope, so pending emits are cancelled when the view model is cleared.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bribeza.video.repository.data.reponse.MagicPictureBg
import com.bribeza.video.repository.data.source.repository.MagicPictureRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class MagicPictureViewModel(application: Application) : AndroidViewModel(
    application
) {

    /**
     * The signal flows always carry 0, so collectors react to the emission itself. With no replay,
     * a signal sent before anyone collects is lost.
     */
    val unlockVipFlow = MutableSharedFlow<Int>()
    val closeWaterMarkFlow = MutableSharedFlow<Int>()
    val closeVipFlow = MutableSharedFlow<Int>()
    var vipEnabled = true
    val backgroundList = MutableSharedFlow<List<MagicPictureBg>>()

    fun sendCloseVipDialog() {
        viewModelScope.launch {
            closeVipFlow.emit(0)
        }
    }

    fun sendUnlockVipDialog() {
        viewModelScope.launch {
            unlockVipFlow.emit(0)
        }
    }

    fun getBackgroundList() {
        // Each call starts a new collection on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            MagicPictureRepository.getInstance()
                .getMagicPictures()
                .catch {
                    // On failure, publish an empty list
                    backgroundList.emit(mutableListOf())
                }.collect {
                    // Every list the repository emits is forwarded as it arrives.
                    backgroundList.emit(it)
                }
        }
    }

    fun sendCloseWaterMark() {
        viewModelScope.launch {
            closeWaterMarkFlow.emit(0)
        }
    }
}
