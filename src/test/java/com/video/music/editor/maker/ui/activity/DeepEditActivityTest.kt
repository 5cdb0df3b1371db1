/*
 * Runs the deep-edit editor on two generated PNG pictures and follows a filter, a transition and
 * an export through MusicAlbumViewModel, read from the activity's ViewModel store. SlowPictureRead
 * replaces MediaObjectUtils.createMediaObject with a delayed version, so the shadow must be listed
 * in the config and its package instrumented. The scene list and filter values change on other
 * threads, so each check polls with awaitValue until the expected value appears. Fragment
 * lifecycle callbacks record when the export sheet is attached and destroyed.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.alvaza.AlvaZa
import com.alvaza.models.MediaObject
import com.alvaza.models.Transition
import com.alvaza.models.VisualFilterConfig
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.view.ResolutionSelectDialog
import com.video.music.editor.maker.ui.fragment.musicalbum.DeepEditExportFragment
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.time.Duration

/**
 * The picked pictures are read after the editor's first scene build has started (so that build
 * finds no media), as on a device; Robolectric's threads would otherwise let the build start late.
 */
@Implements(MediaObjectUtils::class, isInAndroidSdk = false)
class SlowPictureRead {
    companion object {
        @JvmStatic
        @Implementation
        fun createMediaObject(media: LocalMedia): MediaObject {
            // Each picture costs half a second, so two pictures are ready about a second after
            // reading starts.
            Thread.sleep(500)
            // The MediaObject is built from the path alone; none of the LocalMedia's other fields
            // are passed on.
            return MediaObject(media.path)
        }
    }
}

/**
 * isInAndroidSdk = false on the shadow and the instrumented package let Robolectric rewrite this
 * app class, which it otherwise leaves alone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, instrumentedPackages = ["com.bribeza.video.veimpl.util"], shadows = [SlowPictureRead::class])
class DeepEditActivityTest {

    /**
     * Writes a 40 by 30 PNG into filesDir and describes it with the same size, so the editor reads
     * a real, decodable image.
     */
    private fun image(name: String): LocalMedia {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, name)
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return LocalMedia(path = file.absolutePath, mineType = "image/png", width = 40, height = 30)
    }

    @Test
    fun theEditorBuildsItsScenesAndAnExportTheLicenceRefusesEndsWithoutTheResultPage() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        // As the picker opens it for a deep edit.
        val intent = Intent(app, DeepEditActivity::class.java)
            .putParcelableArrayListExtra("video_select_media_list", arrayListOf(image("a.png"), image("b.png")))
            .putExtra("FROM_SOURCE", "HOME_TO_DEEP_EDIT")
        val controller = Robolectric.buildActivity(DeepEditActivity::class.java, intent).setup()
        val activity = controller.get()
        // ViewModelProvider on the activity returns the instance held in the activity's store,
        // creating it on first use.
        val viewModel = ViewModelProvider(activity)[MusicAlbumViewModel::class.java]
        val exports = mutableListOf<String>()
        // Passing false reports only fragments of this manager, not fragments in its child
        // managers.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f is DeepEditExportFragment) exports.add("attached")
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is DeepEditExportFragment) exports.add("destroyed")
            }
        }, false)

        // One scene a picked image.
        assertEquals(2, awaitValue({ viewModel.sceneList.size }) { it == 2 })
        // Two picked images give two scenes and two media entries.
        assertEquals(2, viewModel.mediaInfoList.size)

        // The timeline with the scenes' thumbnails and its add button lie inside the window.
        val inWindow = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }.let { v.isShown && v.height > 0 && it[1] >= 0 && it[1] + v.height <= activity.window.decorView.height } }
        assertTrue(awaitValue({
            // Each poll moves the main looper's clock 17 ms, about one frame at 60 Hz, so layout
            // and drawing can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
            listOf(R.id.hsv_timeline, R.id.ll_add).all { inWindow(activity.findViewById(it)!!) }
        }) { it })

        // A filter from the filter panel, then its intensity slider: the preview's filter takes it.
        val filter = VisualFilterConfig(image("lut.png").path)
        viewModel.changeFilterLookup(filter)
        // The === check requires the activity to hold this very config object, not an equal copy.
        awaitValue({ activity.filterConfig }) { it === filter }
        viewModel.changeFilterValue(0.3f)
        // The intensity is written onto that same config object, so its defaultValue reads 0.3.
        assertEquals(0.3f, awaitValue({ filter.defaultValue }) { it == 0.3f })

        // A transition from the transition panel with "apply to all": every scene gets it (the
        // editor's thread may be changing the list while the test reads it).
        viewModel.isApplyAll = true
        viewModel.changeTransition(Transition(12))
        // runCatching turns a read that clashes with a change to the list into null, which fails
        // the check so the list is read again.
        assertEquals(listOf(12, 12), awaitValue({ runCatching { viewModel.sceneList.map { it.transition?.filterId } }.getOrNull() }) { it == listOf(12, 12) })

        activity.findViewById<View>(R.id.btn_save)!!.performClick()
        // Waits until the export sheet has been both attached and destroyed, in that order.
        awaitValue({ exports.toList() }) { it == listOf("attached", "destroyed") }

        // The resolution shown (the cached export resolution) goes to the export; the engine's
        // licence check refuses the finished export (-401), so its file is removed and no result
        // page opens.
        assertEquals(listOf("attached", "destroyed"), exports)
        assertEquals(ExportSettingsCache.getExportResolution(), viewModel.resolution)
        // orEmpty covers listFiles returning null when the export folder does not exist.
        assertTrue(File(PathConstants.getExportDir(app)).listFiles().orEmpty().none { it.name.endsWith(".mp4") })
        assertNull(shadowOf(activity).nextStartedActivity)
        // Drains whatever the main looper still holds before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun choosing480pShowsItOnTheResolutionLabel() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        ExportSettingsCache.setExportResolution(720)
        val intent = Intent(app, DeepEditActivity::class.java)
            .putParcelableArrayListExtra("video_select_media_list", arrayListOf(image("a.png"), image("b.png")))
            .putExtra("FROM_SOURCE", "HOME_TO_DEEP_EDIT")
        val activity = Robolectric.buildActivity(DeepEditActivity::class.java, intent).setup().get()
        // Reads the text of the TextSwitcher's current child; a child that is not a TextView gives
        // null.
        val label = { (activity.findViewById<TextSwitcher>(R.id.ts_view)!!.currentView as? TextView)?.text?.toString() }
        assertEquals("720p", label())

        // the label opens the resolution dialog; 480p and confirm
        activity.findViewById<View>(R.id.btn_resolution)!!.performClick()
        // Waits until the dialog has been added and has its view, then uses that view for the
        // clicks.
        val dialog = awaitValue({ activity.supportFragmentManager.fragments.filterIsInstance<ResolutionSelectDialog>().singleOrNull()?.view }) { it != null }!!
        dialog.findViewById<View>(R.id.btn_small_resolution)!!.performClick()
        dialog.findViewById<View>(R.id.btn_base_confirm)!!.performClick()
        assertEquals("480p", awaitValue({ label() }) { it == "480p" })
        // The choice is also stored in ExportSettingsCache, not only shown on the label.
        assertEquals(480, ExportSettingsCache.getExportResolution())
    }
}
