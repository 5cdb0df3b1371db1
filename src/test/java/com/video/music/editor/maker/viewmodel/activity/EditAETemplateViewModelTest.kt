/*
 * Checks how EditAETemplateViewModel fills an AE template with the user's media. A small unpacked
 * template, with one replaceable image layer and one background layer, is written to disk. After
 * initData hands in the picked media, applyAETemplateConfig parses the template asynchronously and
 * replaces aeFragmentInfo, which starts as EmptyAEFragmentInfo. The tests poll that field. They
 * expect the picked image in the replaceable layer and no media in the background layer. When the
 * data file does not exist, the empty placeholder must be kept.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import com.alvaza.AlvaZa
import com.alvaza.models.AEFragmentInfo
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.veimpl.data.model.parse.EmptyAEFragmentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditAETemplateViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    // An unpacked template: its AE file has one replaceable image layer and one background layer.
    private fun unpackedTemplate(): AETemplateConfig {
        // The template lives under filesDir so the path given to AETemplateConfig points at a
        // real, readable file.
        val dir = File(app.filesDir, "template/t1").apply { mkdirs() }
        File(dir, "data.json").writeText(
            """{"w":720,"h":1280,"fr":30,"ip":0,"op":90,
              "assets":[{"id":"image_0","w":720,"h":1280,"u":"images/","p":"img_0.png"},
                        {"id":"image_1","w":720,"h":1280,"u":"images/","p":"img_1.png"}],
              "layers":[{"ty":2,"nm":"ReplaceableVideoOrPic1","refId":"image_0","ip":0,"op":90,"st":0,"ks":{}},
                        {"ty":2,"nm":"background","refId":"image_1","ip":0,"op":90,"st":0,"ks":{}}]}"""
        )
        return AETemplateConfig(id = "t1", dataPath = File(dir, "data.json").absolutePath)
    }

    /**
     * Idles the main looper and sleeps 20 ms each round until aeFragmentInfo is no longer the
     * empty placeholder or 5 seconds pass. On timeout it returns the placeholder, so the caller's
     * layer lookup fails.
     */
    private fun awaitFragment(vm: EditAETemplateViewModel): AEFragmentInfo {
        val end = System.currentTimeMillis() + 5000
        while (vm.aeFragmentInfo is EmptyAEFragmentInfo && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return vm.aeFragmentInfo
    }

    @Test
    fun templateLoadsWithChosenMediaInItsReplaceableLayer() {
        // The AE engine is initialised before the view model is asked to parse a template.
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        val image = File(app.filesDir, "pick.png")
        // Writes a real 16x16 PNG so the picked media is a decodable image file.
        image.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val vm = EditAETemplateViewModel(app)
        // initData runs before applyAETemplateConfig so the picked image is known by the time the
        // layers are filled.
        vm.initData(Category(), TemplateResponse(), listOf(LocalMedia(path = image.absolutePath, mineType = "image/png")), mutableMapOf())

        vm.applyAETemplateConfig(unpackedTemplate())

        val layers = awaitFragment(vm).layers
        val replaceable = layers.first { it.name == "ReplaceableVideoOrPic1" }
        assertEquals(image.absolutePath, replaceable.mediaObject?.mediaPath)
        // The background layer gets no media even though a picked image was available.
        assertNull(layers.first { it.name == "background" }.mediaObject)
    }

    @Test
    fun missingTemplateFileLeavesFragmentEmpty() {
        val vm = EditAETemplateViewModel(app)
        vm.applyAETemplateConfig(AETemplateConfig(id = "t2", dataPath = File(app.filesDir, "none/data.json").absolutePath))
        // A single idle suffices because nothing should ever be published; the placeholder must
        // remain.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(vm.aeFragmentInfo is EmptyAEFragmentInfo)
    }
}
