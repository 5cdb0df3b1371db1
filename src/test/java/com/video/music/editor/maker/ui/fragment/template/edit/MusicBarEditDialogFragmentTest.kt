/*
 * Checks that confirming the music trim dialog posts a single SELECT_AUDIO_MUSIC event on
 * EventIntentLiveData, carrying the track, and then closes the dialog. A track with an empty path
 * makes the dialog close itself right after showing. show() builds the activity, initializes
 * AlvaZa, then creates and shows the dialog. It returns both, so the caller can observe events on
 * the activity's lifecycle.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.alvaza.AlvaZa
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicBarEditDialogFragmentTest {

    /**
     * AlvaZa must be initialized before newInstance, and show() keeps that order for every test.
     */
    private fun show(music: AudioMusicInfo): Pair<HostActivity, MusicBarEditDialogFragment> {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The app starts the engine before any player is made.
        AlvaZa.initialize(activity.application, activity.filesDir.absolutePath, "key", "secret", "licence", false)
        val dialog = MusicBarEditDialogFragment.newInstance(music)
        dialog.showNow(activity.supportFragmentManager, "music")
        return activity to dialog
    }

    @Test
    fun confirmHandsTheTrimmedTrackOnAsTheSelectedMusic() {
        val (activity, dialog) = show(AudioMusicInfo("/sdcard/Music/a.mp3", "Song A", 0, 0, 30_000))
        val events = mutableListOf<EventWrapper<Intent>>()
        // The observer is bound to the resumed activity after the dialog is shown and before the
        // click, so only events from the click are collected.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(activity) { events.add(it) }

        dialog.requireView().findViewById<android.view.View>(R.id.btn_music_select)!!.performClick()
        // Idling delivers the posted event to the observer and runs the dialog's dismissal.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the click posted no event or more than one.
        val event = events.single()
        assertEquals("video_eventSELECT_AUDIO_MUSIC", event.event)
        // The track travels as a Parcelable extra under "MUSIC_ALBUM_MUSIC_FILE". With no trimming
        // done, it keeps start 0 and end 30000 unchanged.
        val picked = event.data!!.getParcelableExtra<AudioMusicInfo>("MUSIC_ALBUM_MUSIC_FILE")!!
        assertEquals("Song A", picked.title)
        assertEquals(0, picked.startTime)
        assertEquals(30_000, picked.endTime)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aTrackWithoutAFileClosesAtOnce() {
        val (_, dialog) = show(AudioMusicInfo("", "None", 0, 0, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // Accepts either a dismissal still in progress or one already finished, since the check
        // runs right after one idle pass.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }
}
