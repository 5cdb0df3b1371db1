/*
 * Checks dialogs and editing panels on their own. Each test hosts its fragment on HostActivity or
 * an app screen, runs the main looper and reads the intent, result or view state left behind.
 * Dialogs open through open() on a host screen built per test instance. The music panels share
 * EditAETemplateViewModel with their activity, so music is fed through the view model. The
 * timeline and filter panels need AlvaZa initialized and real PNG files on disk.
 */
package com.video.music.editor.maker.ui.fragment

import com.bribeza.base.app.BaseApplication
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alvaza.models.AEFragmentInfo
import com.bribeza.video.veimpl.data.model.parse.EmptyAEFragmentInfo
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.ui.fragment.musicalbum.EditTimeLineFragment
import com.video.music.editor.maker.ui.fragment.template.ResultShareDialog
import com.video.music.editor.maker.ui.fragment.template.ShareVideoDialogFragment
import com.video.music.editor.maker.ui.activity.MusicAlbumActivity
import com.video.music.editor.maker.startTestServer
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.data.model.parse.ReplaceMedia
import com.bribeza.video.veimpl.ui.view.thumbNail.ThumbNailLineGrop
import com.alvaza.AlvaZa
import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.video.music.editor.maker.ui.fragment.template.edit.filter.EditVideoFilterFragment
import com.video.music.editor.maker.ui.fragment.template.edit.EditMusicDialogFragment
import com.video.music.editor.maker.ui.fragment.template.edit.EditMusicFragment
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Panels no screen of the first commit adds: the share dialogs, the template music panels, the timeline and video filter panels. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PanelsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets a fresh host screen.
     */
    private val screen = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    private fun <D : DialogFragment> D.open(): View {
        // showNow commits at once, and idle runs posted work before the view is read.
        showNow(screen.supportFragmentManager, "dialog")
        shadowOf(Looper.getMainLooper()).idle()
        return requireView()
    }

    @Test
    fun videoShareOtherSharesThePathAsText() {
        val video = File(screen.filesDir, "out.mp4").apply { writeText("v") }.path
        val view = ShareVideoDialogFragment.newInstance(video).open()
        view.findViewById<View>(R.id.btn_other)!!.performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        // The chooser wraps the SEND intent in EXTRA_INTENT, and the video path travels as plain
        // text, not as a stream.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(video, send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("text/plain", send.type)
    }

    @Test
    fun resultShareShowsThePlatformsChoices() {
        // For the Facebook type, the dialog titles itself for Facebook, puts the story option on
        // the right and hides the middle button.
        val view = ResultShareDialog.newInstance(ResultShareDialog.TYPE_FACEBOOK, "/sdcard/out.mp4").open()
        assertEquals(screen.getString(R.string.share_to_facebook), view.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(screen.getString(R.string.share_story), view.findViewById<TextView>(R.id.tv_right)!!.text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_mid)!!.visibility)
    }

    @Test
    fun musicPanelShowsTheChosenMusicAndOpensItsCropDialog() {
        val panel = HostActivity.show(EditMusicFragment.newInstance())
        val activity = panel.requireActivity()
        val view = panel.requireView()
        // With no music chosen, the edit button stays hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_music_edit)!!.visibility)
        val music = AudioMusicInfo("/sdcard/Music/a.mp3", "Song A", 0, 30_000, 30_000)
        ViewModelProvider(activity)[EditAETemplateViewModel::class.java].apply {
            // The editor has loaded a 12 s template.
            aeFragmentInfo = object : AEFragmentInfo by EmptyAEFragmentInfo() { override fun getDuration() = 12f }
            currentMusic = music
            sendSelectMusic(music)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btn_music_edit)!!.visibility)

        view.findViewById<View>(R.id.btn_music_edit)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<EditMusicDialogFragment>().single()
        assertEquals("Song A", dialog.requireView().findViewById<TextView>(R.id.tv_music_name)!!.text.toString())
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.cl_music_range_item)!!.visibility)
        // The crop dialog edits the very music that was selected, compared by equality.
        assertTrue(dialog.editedAudio == music)
    }

    @Test
    fun musicPanelNamesTheChosenMusicAndLetsItGoWhenItsViewIs() {
        val panel = HostActivity.show(EditMusicFragment.newInstance())
        val activity = panel.requireActivity()
        val viewModel = ViewModelProvider(activity)[EditAETemplateViewModel::class.java]
        viewModel.sendSelectMusic(AudioMusicInfo("/sdcard/Music/a.mp3", "Song A", 0, 30_000, 30_000))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Song A", panel.requireView().findViewById<TextView>(R.id.tv_music_name)!!.text.toString())
        // Another screen covers the panel (its view goes, it stays in the back stack) and music changes.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        val crashes = mutableListOf<Throwable>()
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        // A temporary handler records whatever reaches the thread's uncaught handler while the
        // second song is sent, and the finally block restores the old one even if idle throws.
        main.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            viewModel.sendSelectMusic(AudioMusicInfo("/sdcard/Music/b.mp3", "Song B", 0, 30_000, 30_000))
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            main.uncaughtExceptionHandler = handler
        }
        // An empty list shows the panel, whose view is gone, threw nothing on the new music.
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun timelineLaysTheAlbumsPicturesOnTheThumbnailLine() {
        startTestServer(screen.application)
        AlvaZa.initialize(screen.application, screen.filesDir.absolutePath, "key", "secret", "licence", false)
        // Two 40x30 bitmaps are encoded and written, so each path points to a real PNG file.
        val pictures = (0..1).map {
            val file = File(screen.filesDir, "$it.png")
            file.outputStream().use { out -> Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out) }
            LocalMedia(path = file.absolutePath, mineType = "image/png", width = 40, height = 30)
        }
        // The music album screen as the album picker opens it, with the panel in its edit container.
        val intent = Intent(screen, MusicAlbumActivity::class.java)
            .putParcelableArrayListExtra("video_select_media_list", ArrayList(pictures)).putExtra("FROM_SOURCE", "HOME_TO_MUSIC_ALBUM")
        val album = Robolectric.buildActivity(MusicAlbumActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = EditTimeLineFragment.newInstance()
        // commitNow puts the panel in the album screen's edit container at once, where it reads
        // the album's two pictures.
        album.supportFragmentManager.beginTransaction().add(R.id.fl_video_edit_container, panel).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // There is one thumbnail item per picture, so two.
        assertEquals(2, panel.requireView().findViewById<ThumbNailLineGrop>(R.id.thumbnail)!!.mThumbnailItems.size)
    }

    @Test
    fun videoFilterPanelListsTheFiltersAndHandsTheClipWithTheChosenFilterBackOnConfirm() {
        AlvaZa.initialize(screen.application, screen.filesDir.absolutePath, "key", "secret", "licence", false)
        val file = File(screen.filesDir, "clip.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The clip's media object is built from the PNG path, and its content is that same path,
        // which the result must keep.
        val info = EditAEMediaInfo("clip", ReplaceMedia.VIDEO, MediaObjectUtils.createMediaObject(file.path), file.path, 1f, 3f, 0f)
        val panel = EditVideoFilterFragment.newInstance(info, "{}")
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(11, screen.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter!!.itemCount)

        // The warm filter is chosen through the panel's view model by its display string.
        panel.viewModel.updateFilter(screen.getString(R.string.filter_warm))
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.confirm)!!.performClick()
        // Confirm sets the activity result instead of starting a screen, and the media info comes
        // back under edit_media_info.
        val result = shadowOf(screen).resultIntent!!.getParcelableExtra<EditAEMediaInfo>("edit_media_info")!!
        assertEquals(file.path, result.content)
        // single() requires exactly one filter on the returned media object, and its file path
        // must contain the asserted name.
        assertTrue(result.mediaObject!!.filterList.single().filterFilePath.contains("lookup7"))
    }
}
