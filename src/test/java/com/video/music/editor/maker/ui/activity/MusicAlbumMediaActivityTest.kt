package com.video.music.editor.maker.ui.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.Utils
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.video.music.editor.maker.R
import com.video.music.editor.maker.model.AudioMusicInfo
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicAlbumMediaActivityTest {

    @Before
    fun setUp() {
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

        val video = LocalMedia(id = 3, path = "/sdcard/DCIM/trip.mp4", fileName = "trip.mp4", duration = 4)
        ViewModelProvider(activity)[MusicAlbumMediaViewModel::class.java].sendSelectVideo(video)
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
        assertEquals(4000, music.duration)
    }
}
