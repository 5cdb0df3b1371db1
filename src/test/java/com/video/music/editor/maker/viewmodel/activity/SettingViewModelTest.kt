/*
 * Checks that SettingViewModel.getResolutionFromCache reports the export resolution held in
 * ExportSettingsCache. YoloCache.init is called with the application before any cache use. The
 * value 1080 is set after the view model is built, so the flow's first value must reflect the
 * cache as it stands when the flow is collected.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingViewModelTest {

    @Test
    fun resolutionComesFromTheExportSettingsCache() = runBlocking {
        YoloCache.init(RuntimeEnvironment.getApplication())
        val viewModel = SettingViewModel(RuntimeEnvironment.getApplication())
        ExportSettingsCache.setExportResolution(1080)
        assertEquals(1080, viewModel.getResolutionFromCache().first())
    }
}
