/*
 * Checks the export fragment's failure path: when the engine's licence check refuses, the fragment
 * retries once at the next lower resolution with reporting off. It then gives up, removes itself
 * and clears the view model's exporting flag. Setup must run in order: YoloCache and AlvaZa first,
 * then the activity, then the activity-scoped EditAETemplateViewModel. The view model is filled by
 * initData and set to resolution 720, no watermark and exporting true before the fragment is
 * added.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.alvaza.AlvaZa
import com.alvaza.VirtualVideo
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PreExportFragmentTest {

    @Test
    fun refusedExportIsRetriedOnceLowerThenGivenUp() {
        val app = RuntimeEnvironment.getApplication()
        YoloCache.init(app)
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // ViewModelProvider(activity) gives the instance scoped to this activity, which is the one
        // the assertions read afterwards.
        val viewModel = ViewModelProvider(activity)[EditAETemplateViewModel::class.java]
        viewModel.initData(
            Category(id = "c1", name = "Celebration"),
            TemplateResponse(id = "t1001", categoryId = "c1", name = "Birthday Wishes"),
            emptyList(), mutableMapOf()
        )
        // 720 is the starting resolution; after the single retry the fragment reports 480, the
        // next lower one.
        viewModel.setResolution(720)
        viewModel.setWatermark(false)

        // As the result screen's 1080p export and the editor start it.
        viewModel.setExporting(true)
        // The aspect ratio passed is 9/16 = 0.5625.
        val fragment = PreExportFragment.newInstance(VirtualVideo(), 9f / 16f)
        // Added without a container id, so the fragment has no place in the layout. The idle below
        // runs the commit together with the export attempt, its refusal and the retry.
        activity.supportFragmentManager.beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss()
        shadowOf(Looper.getMainLooper()).idle()

        // The engine's licence check refuses (-401): one retry at the next lower resolution, with
        // reporting off, and then the export is given up.
        assertEquals(1, fragment.retryCount)
        assertEquals(480, fragment.resolution)
        assertFalse(fragment.reportEnabled)
        assertFalse(fragment.isAdded)
        // Giving up must also reset exportingFlow, which was set to true before the fragment
        // started.
        assertFalse(viewModel.exportingFlow.value)
    }
}
