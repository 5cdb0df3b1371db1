/*
 * Checks LocalMediaLoader.loadMedia against Media, a ContentProvider registered under the
 * authority "media". Media answers every query with three fixed rows and stores the selection args
 * in the companion, so the test can see what was asked. The first folder is "Recent" with every
 * accepted item, followed by one folder per bucket. GIFs are left out unless AlbumConfig asks for
 * them.
 */
package com.bribeza.video.repository.util.media

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalMediaLoaderTest {

    /** MediaStore as the device would answer: the rows, newest first. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // Keeps the args of the latest query; a query without args stores null.
            lastArgs = args?.toList()
            // MatrixCursor takes its column names from the loader's projection, so each row's
            // values must line up with that order.
            return MatrixCursor(projection).apply {
                addRow(arrayOf(3, "/dcim/Camera/c.mp4", "c.mp4", "video/mp4", 10, 20, 100, 300, 5000, 1, "Camera"))
                addRow(arrayOf(2, "/pics/b.gif", "b.gif", "image/gif", 10, 20, 100, 200, 0, 2, "Pics"))
                addRow(arrayOf(1, "/pics/a.jpg", "a.jpg", "image/jpeg", 10, 20, 100, 100, 0, 2, "Pics"))
            }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    companion object {
        var lastArgs: List<String>? = null
    }

    @Test
    fun foldersStartWithRecentAndLeaveGifsOutUnlessAsked() = runBlocking {
        // Registers Media under the MediaStore authority, so the loader's queries reach it.
        Robolectric.setupContentProvider(Media::class.java, "media")
        val app = RuntimeEnvironment.getApplication()

        // The GIF is excluded here, so Recent holds the video and the JPEG.
        val folders = LocalMediaLoader.loadMedia(app, AlbumConfig(listOf(0, 1))).first()
        assertEquals(listOf("Recent", "Camera", "Pics"), folders.map { it.folderName })
        assertEquals(listOf("/dcim/Camera/c.mp4", "/pics/a.jpg"), folders[0].mediaList.map { it.path })
        // Recent 2, Camera 1 (the video), Pics 1 (the JPEG, since the GIF is excluded).
        assertEquals(listOf(2, 1, 1), folders.map { it.totalNum })
        // DATE_ADDED as the store gives it, in seconds (the mine page turns it into a date)
        assertEquals(300L, folders[0].mediaList[0].dateAddedTime)

        val withGif = LocalMediaLoader.loadMedia(app, AlbumConfig(listOf(0), gif = true)).first()
        // With gif = true, Recent holds all three rows.
        assertEquals(3, withGif[0].totalNum)
        // Only images were asked of the store.
        assertEquals(listOf("1"), lastArgs)
    }
}
