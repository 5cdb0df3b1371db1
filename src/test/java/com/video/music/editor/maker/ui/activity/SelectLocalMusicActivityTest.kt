/*
 * Serves device audio from a ContentProvider registered under the media authority. It checks that
 * SelectLocalMusicActivity lists every row and hides its empty view. The provider reads the
 * companion's rows, which MusicAlbumMediaActivityTest also sets before registering it.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.video.music.editor.maker.R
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
class SelectLocalMusicActivityTest {

    /**
     * Answers only queries: insert, delete and update change nothing, and getType names no type.
     */
    class Audio : ContentProvider() {
        override fun onCreate() = true
        /** rows hold _id, title, duration, _data; a song's own uri (…/media/<id>) answers its row's asked columns */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // A numeric last path segment picks the row with that _id; any other uri, such as
                // the collection's, gets all rows. For …/media/2, only the Other row comes back.
                val id = uri.lastPathSegment?.toIntOrNull()
                val columns = listOf("_id", "title", "duration", "_data")
                // Each requested column is looked up by name in columns, and the row's value at
                // that index is added. The cursor's column order therefore follows the projection.
                rows.filter { id == null || it[0] == id }.forEach { row -> addRow(projection!!.map { row[columns.indexOf(it)] }) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    companion object {
        /**
         * Kept in the companion so that the provider, which Robolectric creates rather than the
         * test, can read what the test set. It must be assigned before the activity queries.
         */
        var rows: List<Array<Any>> = emptyList()
    }

    @Test
    fun theDevicesSongsAreListed() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val song = File(app.cacheDir, "song.mp3").apply { writeText("x") }
        val other = File(app.cacheDir, "other.m4a").apply { writeText("x") }
        rows = listOf(arrayOf(2, "Other", 61_000L, other.path), arrayOf(1, "Song", 3_000L, song.path))
        Robolectric.setupContentProvider(Audio::class.java, "media")

        val activity = Robolectric.buildActivity(SelectLocalMusicActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.music_list)!!
        val end = System.currentTimeMillis() + 5_000
        while (list.adapter == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.i_empty)!!.visibility)
    }
}
