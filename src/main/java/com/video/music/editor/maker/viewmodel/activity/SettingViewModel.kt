/*
 * Serves the settings screen: it reads the export resolution from cache as a cold flow and sends
 * feedback in the background. The shared flows are created without replay, so only collectors
 * active at the time of an emission receive it.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.request.FeedbackParams
import com.bribeza.video.repository.data.source.repository.FeedbackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class SettingViewModel(application: Application) : AndroidViewModel(application) {

    private val _resolutionFlow = MutableSharedFlow<Int>()

    /**
     * This is the same mutable instance as the private field, so outside callers can also emit
     * into it.
     */
    val resolutionFlow = _resolutionFlow

    /**
     * The camera menu's light mode, with fewer buttons shown.
     */
    val lightModeFlow = MutableSharedFlow<Boolean>()

    /**
     * Each collection reads the cache again. If the read throws, it emits 0 instead.
     */
    fun getResolutionFromCache(): Flow<Int> {
        return flow {
            var resolution = 0
            try {
                resolution = ExportSettingsCache.getExportResolution()
            } catch (e: Exception) {
                e.printStackTrace()

            }
            emit(resolution)
        }

    }

    fun postFeedBackToService(params: FeedbackParams) {
        // The send is cancelled when viewModelScope ends. Upstream errors are swallowed by catch,
        // and any results are discarded.
        viewModelScope.launch(Dispatchers.IO) {
            FeedbackRepository.getInstance().send(params)
                .catch { }
                .collect(FeedbackCollector)
        }

    }

}
