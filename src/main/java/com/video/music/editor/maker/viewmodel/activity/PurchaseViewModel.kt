/*
 * Drives a purchase screen's rotating header and close signal through two shared flows with no
 * replay, so collectors must subscribe before anything is emitted. One background loop flips
 * pageCount and emits header keys until cancelled.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.launch
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
class PurchaseViewModel(application: Application) : AndroidViewModel(application) {
    private var switchJob: Job? = null
    var running = true
    val pageCountFlow: MutableSharedFlow<Int> = MutableSharedFlow()
    val headFlow: MutableSharedFlow<String> = MutableSharedFlow()
    var pageCount = 0

    fun startSwitchPageCount() {
        // Cancelling first keeps only one loop alive, so repeated calls never double the
        // switching.
        switchJob?.cancel()
        // Alternates the header between HEAD_A and HEAD_B while running
        switchJob = viewModelScope.launch(Dispatchers.IO) {
            while (running) {
                // From 0 the loop waits 6 s and shows HEAD_B, and from 1 it waits 4 s and shows
                // HEAD_A, so one full cycle takes 10 s.
                if (pageCount == 0) {
                    delay(6000L)
                    headFlow.emit("HEAD_B")
                    pageCount = 1
                } else if (pageCount == 1) {
                    delay(4000L)
                    headFlow.emit("HEAD_A")
                    pageCount = 0
                }
            }
        }
    }

    fun cancelSwitchJob() {
        switchJob?.cancel()
    }

    fun sendClose() {
        viewModelScope.launch {
            pageCountFlow.emit(0)
        }
    }
}
