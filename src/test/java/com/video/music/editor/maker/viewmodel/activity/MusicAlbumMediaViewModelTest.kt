/*
 * Checks MusicAlbumMediaViewModel's scan of local audio through a ContentProvider registered under
 * the media authority, which answers every query with the rows in the companion object. Five rows
 * cover a valid track, a missing file, a non-audio file, a track under one second and a negative
 * id. Only the valid row must come through localMusicFlow, with its duration in whole seconds and
 * its file given as a content URI.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.bribeza.video.repository.data.reponse.MusicBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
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
class MusicAlbumMediaViewModelTest {

    /**
     * Builds a MatrixCursor on whatever projection the view model asks for and fills it with rows,
     * so each row must follow that column order: id, title, duration in ms, path. The other
     * operations do nothing.
     */
    class Audio : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { rows.forEach { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    companion object {
        /**
         * Kept in the companion because Robolectric, not the test, creates the provider instance
         * that reads it.
         */
        var rows: List<Array<Any>> = emptyList()
    }

    @Test
    fun onlyExistingAudioOfASecondOrMoreIsListed() {
        val app = RuntimeEnvironment.getApplication()
        val song = File(app.cacheDir, "song.mp3").apply { writeText("x") }
        val photo = File(app.cacheDir, "photo.jpg").apply { writeText("x") }
        // Each row after the first breaks one rule. gone.mp3 is never written, and photo.jpg has a
        // non-audio extension. 999 ms is under a second, and -1 is a negative id.
        rows = listOf(
            arrayOf(7, "Song", 3_999L, song.path),
            arrayOf(8, "Gone", 5_000L, File(app.cacheDir, "gone.mp3").path),
            arrayOf(9, "Photo", 5_000L, photo.path),
            arrayOf(10, "Blip", 999L, song.path),
            arrayOf(-1, "Bad id", 5_000L, song.path),
        )
        // The provider must be registered before the view model queries the media store.
        Robolectric.setupContentProvider(Audio::class.java, "media")
        val viewModel = MusicAlbumMediaViewModel(app)
        var music: List<MusicBean>? = null
        val collector = CoroutineScope(Dispatchers.Unconfined).launch {
            viewModel.localMusicFlow.collect { music = it }
        }

        viewModel.getLocalMusicList(app)
        // The scan finishes off the main thread, so the test idles and sleeps until a list arrives
        // or 10 seconds pass.
        val end = System.currentTimeMillis() + 10_000
        while (music == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        collector.cancel()

        val only = music!!.single()
        assertEquals("7", only.id)
        assertEquals("Song", only.name)
        // A duration of 3999 ms becomes 3, so durations are cut down to whole seconds.
        assertEquals(3L, only.duration)
        // From Android 10 on, a track is opened through its content URI.
        assertEquals("${MediaStore.Audio.Media.EXTERNAL_CONTENT_URI}/7", only.file)
    }
}
