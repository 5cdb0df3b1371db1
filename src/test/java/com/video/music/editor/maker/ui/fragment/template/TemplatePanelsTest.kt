package com.video.music.editor.maker.ui.fragment.template

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.alvaza.models.AEFragmentInfo
import com.bribeza.video.veimpl.data.model.parse.EmptyAEFragmentInfo
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.ui.fragment.HostActivity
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

/** The share dialogs and the template music panels, each opened as its caller would open it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplatePanelsTest {

    private val screen = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    private fun <D : DialogFragment> D.open(): View {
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
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(video, send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("text/plain", send.type)
    }

    @Test
    fun resultShareShowsThePlatformsChoices() {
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
        assertTrue(dialog.editedAudio == music)
    }
}
