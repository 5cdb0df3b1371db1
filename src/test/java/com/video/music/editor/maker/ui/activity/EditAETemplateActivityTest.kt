package com.video.music.editor.maker.ui.activity

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.ViewModelProvider
import com.alvaza.AlvaZa
import com.blankj.utilcode.util.GsonUtils
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.veimpl.util.AETemplateConfigManager
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.video.music.editor.maker.viewmodel.activity.VideoTemplateDetailListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.view.View
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.video.music.editor.maker.ui.view.ResolutionSelectDialog
import android.view.ViewGroup
import androidx.core.view.children
import com.alvaza.internal.editor.EnhancePlaybackView
import com.video.music.editor.maker.ui.fragment.template.edit.TemplateCheckDialogFragment
import com.video.music.editor.maker.ui.fragment.template.edit.PreExportFragment
import com.video.music.editor.maker.ui.fragment.template.edit.EditTemplateForBFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.Before
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bribeza.video.veimpl.data.model.parse.ReplaceMedia
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.ui.fragment.template.edit.EditMaterialFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.video.music.editor.maker.R
import com.video.music.editor.maker.resetEventBus
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class EditAETemplateActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val category = Category("c1", "Celebration")

    @Before
    fun setUp() {
        startTestServer(app)
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        // the export button's highlight sweep restarts itself for ever
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(false)
    }

    // The category's templates as the detail list gets them from the server.
    private fun serverTemplate(id: String): TemplateResponse {
        val viewModel = VideoTemplateDetailListViewModel(app)
        val listed = mutableListOf<List<TemplateResponse>>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.templateListFlow.collect { listed += it } }
        viewModel.selectCategory(category, TemplateResponse(id = id))
        awaitValue({ listed.lastOrNull().orEmpty() }) { it.isNotEmpty() }
        collector.cancel()
        return listed.last().first { it.id == id }
    }

    private fun picture(name: String): LocalMedia {
        val file = File(app.filesDir, name)
        file.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return LocalMedia(path = file.absolutePath, mineType = "image/png")
    }

    // As the picker's next step does: the template package is checked, then the editor opens with
    // the template, the picked media, the funnel map and the category.
    private fun openEditor(template: TemplateResponse, picked: List<LocalMedia>): EditAETemplateActivity {
        val funnel = mapOf<String, Any>("ud_create_source" to 1)
        resetEventBus()
        AETemplateConfigManager.checkAETemplate(funnel, template)
        val intent = Intent(app, EditAETemplateActivity::class.java)
            .putExtra("video_template", template)
            .putParcelableArrayListExtra("video_select_media_list", ArrayList(picked))
            .putExtra("create_video_funnel_map", GsonUtils.toJson(funnel))
            .putExtra("template_category", category)
        return Robolectric.buildActivity(EditAETemplateActivity::class.java, intent).setup().get()
    }

    @Test
    fun theServersTemplateLoadsWithThePickedPicturesAsItsMaterials() {
        val picked = listOf(picture("a.png"), picture("b.png"), picture("c.png"))
        val activity = openEditor(serverTemplate("t1001"), picked)

        val viewModel = ViewModelProvider(activity)[EditAETemplateViewModel::class.java]
        awaitValue({ viewModel.editMediaList.size }) { it == 3 }
        assertEquals("t1001", viewModel.aeTemplateConfig?.id)
        // each replaceable layer holds one picked picture, in order; the background keeps none
        val layers = viewModel.aeFragmentInfo.layers
        assertEquals(picked.map { it.path }, (1..3).map { n -> layers.first { it.name == "ReplaceableVideoOrPic$n" }.mediaObject?.mediaPath })
        assertEquals(null, layers.first { it.name == "background" }.mediaObject)
        assertEquals(listOf("ReplaceableVideoOrPic1", "ReplaceableVideoOrPic2", "ReplaceableVideoOrPic3"), viewModel.editMediaList.map { it.name })
        assertEquals(3, awaitValue(afterFrame { activity.findViewById<RecyclerView>(R.id.recyclerview)?.adapter?.itemCount ?: 0 }) { it == 3 })
        // its cards lie side by side at the bottom of the window; the first card's edit opens the
        // filter editor with that card's material
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        assertEquals(3, awaitValue(afterFrame { list.childCount }) { it == 3 })
        // every card has its edit strip
        val edits = { (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.template_default_media)!!.isShown } }
        assertEquals(listOf(true, true, true), awaitValue(afterFrame { edits() }) { it == listOf(true, true, true) })
        assertTrue(list.getChildAt(1).left >= list.getChildAt(0).right)
        assertTrue(IntArray(2).also { list.getLocationInWindow(it) }[1] + list.height <= activity.window.decorView.height)
        // the resolution label, "Next" and the seek bar show inside the window, the label on its button
        val shown = listOf(R.id.ts_view, R.id.tv_export, R.id.video_seek).map { activity.findViewById<View>(it)!! }
        val inWindow = { v: View -> v.isShown && v.height > 0 && windowRect(v).let { r -> r.top >= 0 && r.bottom <= activity.window.decorView.height } }
        assertTrue(awaitValue(afterFrame { shown.all(inWindow) }) { it })
        assertTrue(windowRect(activity.findViewById(R.id.btn_resolution)!!).contains(windowRect(shown[0])))
        // the save-without-watermark button carries its word; the top row's buttons stand side by side in the window
        val row = listOf(R.id.btn_resolution, R.id.btn_local_music, R.id.btn_export_with_wm, R.id.export).map { windowRect(activity.findViewById(it)!!) }
        val noWatermark = activity.findViewById<View>(R.id.tv_no_watermark)!!
        assertTrue(noWatermark.isShown && row[2].contains(windowRect(noWatermark)))
        assertTrue(row.zipWithNext().all { (a, b) -> a.right <= b.left } && row.last().right <= activity.window.decorView.width)
        val cardEdit = list.getChildAt(0).findViewById<View>(R.id.template_default_media)!!
        assertTrue(cardEdit.isShown)
        cardEdit.performClick()
        awaitValue(afterFrame { shadowOf(activity).peekNextStartedActivityForResult() }) { it != null }
        val edit = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EditMediaFilterActivity::class.java.name, edit.intent.component?.className)
        assertEquals("ReplaceableVideoOrPic1", edit.intent.getParcelableExtra<EditAEMediaInfo>("edit_media_info")?.name)

        // a card's replace action asks the picker for one picture, which goes into that layer
        val second = viewModel.editMediaList[1]
        EventIntentLiveData.send(EventWrapper("video_eventREPLACE_MATERIAL_MEDIA", Intent().putExtra("edit_media_info", second)))
        val pick = awaitValue(afterFrame { shadowOf(activity).peekNextStartedActivityForResult() }) { it != null }!!
        assertEquals(SelectMediaActivity::class.java.name, pick.intent.component?.className)
        assertEquals(MediaLimit(0, 1, true), pick.intent.getParcelableExtra<MediaLimit>("video_media_limit"))
        val replacement = picture("new.png")
        shadowOf(activity).receiveResult(
            pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("select_local_media_list", arrayListOf(replacement))
        )
        awaitValue(afterFrame { viewModel.aeFragmentInfo.layers.first { it.name == second.name }.mediaObject?.mediaPath }) { it == replacement.path }
        assertEquals(replacement.path, viewModel.aeFragmentInfo.layers.first { it.name == second.name }.mediaObject?.mediaPath)
        // after the edit every card still has its edit strip
        assertEquals(listOf(true, true, true), awaitValue(afterFrame { edits() }) { it == listOf(true, true, true) })

        // the preview plays again from the start 100 ms after it ends (a playing view keeps the screen on)
        val playback = activity.findViewById<ViewGroup>(R.id.player)!!.children.filterIsInstance<EnhancePlaybackView>().first()
        playback.pause()
        playback.onEditorStopped(null)
        assertFalse(playback.keepScreenOn)
        assertTrue(awaitValue(afterFrame { playback.keepScreenOn }) { it })

        // export: back is blocked while it runs; the engine refuses (-401) the try and its retry, and
        // the editor takes its controls and back again
        val back = activity.findViewById<View>(R.id.back)!!
        val exports = mutableListOf<String>()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) { if (f is PreExportFragment) exports += "started" }
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) { if (f is PreExportFragment) exports += "ended" }
        }, true)
        activity.findViewById<View>(R.id.export)!!.performClick()
        assertEquals(listOf("started", "ended"), awaitValue(afterFrame { exports.toList() }) { it.size == 2 })
        assertEquals(View.VISIBLE, awaitValue(afterFrame { back.visibility }) { it == View.VISIBLE })

        // the watermark-free export waits for a reward ad; none comes, and after 5 checks a second
        // apart it goes on as the normal export ad would (no watermark), to the same refused export
        activity.findViewById<View>(R.id.btn_export_with_wm)!!.performClick()
        assertEquals(4, awaitValue(afterFrame { exports.size }) { it == 4 })
        assertEquals(false, viewModel.isWithWatermark())

        // system back leaves (at once, or after the leave dialog, as the device id falls)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing || activity.supportFragmentManager.fragments.any { it is TemplateCheckDialogFragment })
    }

    @Test
    fun afterChoosing480pBackLeavesTheEditor() {
        val activity = openEditor(serverTemplate("t1001"), listOf(picture("a.png"), picture("b.png"), picture("c.png")))
        val viewModel = ViewModelProvider(activity)[EditAETemplateViewModel::class.java]
        awaitValue({ viewModel.editMediaList.size }) { it == 3 }

        // the resolution label opens the dialog; 480p and confirm store the choice and close it
        activity.findViewById<View>(R.id.btn_resolution)!!.performClick()
        val editor = activity.supportFragmentManager.fragments.filterIsInstance<EditTemplateForBFragment>().single()
        val dialog = awaitValue(afterFrame { editor.childFragmentManager.fragments.filterIsInstance<ResolutionSelectDialog>().singleOrNull()?.view }) { it != null }!!
        dialog.findViewById<View>(R.id.btn_small_resolution)!!.performClick()
        dialog.findViewById<View>(R.id.btn_base_confirm)!!.performClick()
        assertEquals(listOf<Fragment>(), awaitValue(afterFrame { editor.childFragmentManager.fragments.filterIsInstance<ResolutionSelectDialog>() }) { it.isEmpty() })
        assertEquals(480, ExportSettingsCache.getExportResolution())

        // no export runs, so the back arrow shows and system back leaves (at once, or by the leave dialog's confirm)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.back)!!.visibility)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.fragments.filterIsInstance<TemplateCheckDialogFragment>().singleOrNull()
            ?.requireView()?.findViewById<View>(R.id.confirm)?.performClick()
        assertTrue(awaitValue(afterFrame { activity.isFinishing }) { it })
    }

    @Test
    fun theMaterialListScrollsBackToTheFirstCardsAsPlaybackReachesThem() {
        val fragment = HostActivity.show(EditMaterialFragment.newInstance())
        val viewModel = ViewModelProvider(fragment.requireActivity())[EditAETemplateViewModel::class.java]
        viewModel.editMediaList.addAll((1..9).map { EditAEMediaInfo("ReplaceableVideoOrPic$it", ReplaceMedia.IMAGE, null, "", 1f, 1f, it - 1f) })
        viewModel.musicBeatTimes = (0..8).map { it.toFloat() }
        fragment.lifecycleScope.launch { viewModel.editMediaListFlow.emit(viewModel.editMediaList) }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
        val first = { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }
        // the last beat brings the last card in, and the second beat brings the second card back
        fragment.lifecycleScope.launch { viewModel.currentProgressFlow.emit(8f) }
        assertTrue(awaitValue(afterFrame { first() }) { it > 1 } > 1)
        fragment.lifecycleScope.launch { viewModel.currentProgressFlow.emit(1f) }
        assertTrue(awaitValue(afterFrame { first() }) { it in 0..1 } in 0..1)
    }

    @Test
    fun aMaterialListWhoseViewIsRebuiltCollectsOnceAndOpensOnePicker() {
        resetEventBus()
        val fragment = HostActivity.show(EditMaterialFragment.newInstance())
        val viewModel = ViewModelProvider(fragment.requireActivity())[EditAETemplateViewModel::class.java]
        viewModel.initData(category, TemplateResponse(id = "t1001", pictureNeed = 3), listOf(), mutableMapOf())
        viewModel.editMediaList.addAll((1..3).map { EditAEMediaInfo("ReplaceableVideoOrPic$it", ReplaceMedia.IMAGE, null, "", 1f, 1f, it - 1f) })
        val collectors = { listOf(viewModel.editMediaListFlow, viewModel.currentProgressFlow, viewModel.aeFragmentInfoFlow).map { it.subscriptionCount.value } }
        // the view goes while the fragment stays, as on the back stack: nothing collects into it
        val fragments = fragment.parentFragmentManager
        fragments.beginTransaction().detach(fragment).commitNow()
        assertEquals(listOf(0, 0, 0), afterFrame(collectors)())
        // the view comes back with the list and one collector of each flow
        fragments.beginTransaction().attach(fragment).commitNow()
        assertEquals(listOf(1, 1, 1), afterFrame(collectors)())
        assertEquals(3, fragment.requireView().findViewById<RecyclerView>(R.id.recyclerview)!!.adapter?.itemCount)
        // a card's replace action opens the picker once
        val host = shadowOf(fragment.requireActivity())
        EventIntentLiveData.send(EventWrapper("video_eventREPLACE_MATERIAL_MEDIA", Intent().putExtra("edit_media_info", viewModel.editMediaList[0])))
        awaitValue(afterFrame { host.peekNextStartedActivityForResult() }) { it != null }
        assertEquals(SelectMediaActivity::class.java.name, host.nextStartedActivityForResult.intent.component?.className)
        assertNull(host.nextStartedActivityForResult)
    }

    private fun windowRect(view: View) = IntArray(2).also { view.getLocationInWindow(it) }
        .let { android.graphics.Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    // With the choreographer paused a frame comes only when the clock moves; until the layout pass
    // runs, its sync barrier holds back the fragment transactions (the material list) and events.
    private fun <T> afterFrame(read: () -> T): () -> T = {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        read()
    }
}
