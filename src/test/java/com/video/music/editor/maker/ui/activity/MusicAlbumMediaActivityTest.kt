/*
 * Drives MusicAlbumMediaActivity under Robolectric through two entry routes and checks what it
 * hands back or opens. Both tests start the activity with FROM_SOURCE and audio_default extras.
 * They then pump the paused main looper in a loop with a five-second deadline, sleeping between
 * passes so background work can post its results. The first feeds a video straight into the
 * activity's view model and reads the finishing result. The second serves two songs through
 * SelectLocalMusicActivityTest's provider and shared rows, taps a row with a real touch and finds
 * the dialog that opens.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.MimeTypeMap
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.AlvaZa
import com.blankj.utilcode.util.Utils
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.ui.fragment.template.edit.MusicBarEditDialogFragment
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumMediaViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicAlbumMediaActivityTest {

    @Before
    fun setUp() {
        // Both are set up before any activity exists, since each test builds its activity itself.
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
    }

    @Test
    fun aVideoChosenAsMusicGoesBackToTheAlbum() {
        // As MusicAlbumActivity opens it while the album has its own music.
        val intent = Intent(RuntimeEnvironment.getApplication(), MusicAlbumMediaActivity::class.java)
            .putExtra("FROM_SOURCE", "FROM_MUSIC_ALBUM")
            .putExtra("audio_default", false)
        val controller = Robolectric.buildActivity(MusicAlbumMediaActivity::class.java, intent).setup()
        val activity = controller.get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_reset)!!.visibility)

        // a 4 s clip, its length in ms as LocalMediaLoader reads it from MediaStore
        val video = LocalMedia(id = 3, path = "/sdcard/DCIM/trip.mp4", fileName = "trip.mp4", duration = 4000)
        // ViewModelProvider on the activity returns the instance scoped to that activity, so the
        // selection reaches the same model the screen observes without going through the picker
        // UI.
        ViewModelProvider(activity)[MusicAlbumMediaViewModel::class.java].sendSelectVideo(video)
        // Loops until the activity finishes or five seconds pass. idle() runs what the main looper
        // has queued, and the sleep gives other threads time to post more. On timeout the loop
        // just ends and the isFinishing assertion fails.
        val end = System.currentTimeMillis() + 5_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val music = shadowOf(activity).resultIntent
            .getParcelableExtra<AudioMusicInfo>(MusicAlbumMediaActivity.MUSIC_INFO_EXTRA)!!
        assertEquals("/sdcard/DCIM/trip.mp4", music.path)
        // The 4000 ms clip yields an endTime of 4000, equal to its duration of 4000, so the whole
        // clip is taken as the music.
        assertEquals(4000, music.endTime)
        assertEquals(4000, music.duration)
    }

    @Test
    fun theDevicesMusicListShowsBothSongsAndATapOpensTheTappedOne() {
        val app = RuntimeEnvironment.getApplication()
        val song = File(app.cacheDir, "song.mp3").apply { writeText("x") }
        val other = File(app.cacheDir, "other.m4a").apply { writeText("x") }
        // Sets the shared rows before the provider is registered: id 2 Other first, then id 1
        // Song. The provider ignores the sort argument, so a query returns this order.
        SelectLocalMusicActivityTest.rows = listOf(arrayOf(2, "Other", 61_000L, other.path), arrayOf(1, "Song", 3_000L, song.path))
        Robolectric.setupContentProvider(SelectLocalMusicActivityTest.Audio::class.java, "media")
        // the music bar the tapped song opens plays it through the engine
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg")
        // As the deep editor's music button opens it (the template editor's opens the same device list).
        val intent = Intent(app, MusicAlbumMediaActivity::class.java)
            .putExtra("FROM_SOURCE", "FROM_DEEP_EDIT")
            .putExtra("audio_default", true)
        val activity = Robolectric.buildActivity(MusicAlbumMediaActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 5_000
        var list: RecyclerView? = null
        // Each pass searches every fragment's view for music_list again, since the list sits in a
        // fragment that may attach after setup. The loop ends once a holder exists for position 1,
        // meaning both rows are bound.
        while (list?.findViewHolderForAdapterPosition(1) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            list = activity.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.music_list) }
        }

        val window = activity.window.decorView
        val rows = (0..1).map { list!!.findViewHolderForAdapterPosition(it)!!.itemView }
        val at = IntArray(2)
        for (row in rows) {
            row.getLocationInWindow(at)
            // A row passes only when it is shown and lies inside the window: top at or below 0,
            // bottom at most the window height, right edge at most the window width. The message
            // carries the position and size for a failure.
            assertTrue("row at ${at.toList()} ${row.width}x${row.height}",
                row.isShown && at[1] >= 0 && at[1] + row.height <= window.height && at[0] + row.width <= window.width)
        }
        rows[1].getLocationInWindow(at)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up at the row's centre go through the decor view, so hit-testing
            // decides which view gets the tap, rather than a direct performClick.
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + rows[1].width / 2f, at[1] + rows[1].height / 2f, 0))
        }
        val dialogEnd = System.currentTimeMillis() + 5_000
        while (activity.supportFragmentManager.fragments.none { it is MusicBarEditDialogFragment } && System.currentTimeMillis() < dialogEnd) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // single() fails if no dialog appeared before the deadline or if more than one did.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<MusicBarEditDialogFragment>().single()
        // Position 1 holds the second provider row, so the dialog's MUSIC argument must carry the
        // title Song.
        assertEquals("Song", dialog.requireArguments().getParcelable<AudioMusicInfo>("MUSIC")!!.title)
    }
}
