/*
 * Checks that MineFavoriteViewModel.addFavoriteTemplate toggles a template in the favourites
 * stored by TemplateCache. The cache is seeded with one default TemplateResponse. After the first
 * add, only t1 remains, so the seeded entry is dropped. A second add of the same template removes
 * it and leaves the list empty.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import android.os.Looper
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineFavoriteViewModelTest {

    @Test
    fun addingReplacesThePlaceholderAndAddingAgainRemoves() {
        // YoloCache is initialised before TemplateCache is written.
        YoloCache.init(RuntimeEnvironment.getApplication())
        TemplateCache.setMyFavoriteTemplates(listOf(TemplateResponse()))
        val viewModel = MineFavoriteViewModel(RuntimeEnvironment.getApplication())
        val template = TemplateResponse(id = "t1", name = "one")

        viewModel.addFavoriteTemplate(template)
        // Idling the looper lets the view model's update reach the cache before the cache is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("t1"), TemplateCache.getMyFavoriteTemplates().map { it.id })

        viewModel.addFavoriteTemplate(template)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), TemplateCache.getMyFavoriteTemplates().map { it.id })
    }
}
