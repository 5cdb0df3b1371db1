/*
 * Checks the my-videos list. With storage granted, it lists only device videos whose paths match a
 * cached template export; without storage access, only the no-permission state shows. A provider
 * registered under the media authority supplies the device's videos, and Utils and YoloCache are
 * initialised before the fragment is shown.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.model.media.ExportTemplate
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.drakeet.multitype.MultiTypeAdapter
import com.video.music.editor.maker.R
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.ui.fragment.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineVideoFragmentTest {

    /** The device's videos: one exported by the app into CatCut, one from the camera. */
    class Media : ContentProvider() {
        /**
         * Returning true marks the provider as loaded.
         */
        override fun onCreate() = true
        /**
         * Values land in the projection's columns by position, so each row must match the
         * projection's length.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(arrayOf(2, "/sdcard/Movies/CatCut/party.mp4", "party.mp4", "video/mp4", 720, 1280, 100, 200, 9000, 1, "CatCut"))
                addRow(arrayOf(1, "/sdcard/DCIM/Camera/walk.mp4", "walk.mp4", "video/mp4", 720, 1280, 100, 100, 5000, 2, "Camera"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun listsTheVideosExportedFromTemplates() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registers the provider under the media authority, so the fragment's media queries return
        // the two rows.
        Robolectric.setupContentProvider(Media::class.java, "media")
        // Only the first row's path is saved as an export, so the camera video must stay out of
        // the list.
        TemplateCache.setMyExportVideos(
            listOf(ExportTemplate(TemplateResponse(id = "t1001", name = "Birthday Wishes"), "/sdcard/Movies/CatCut/party.mp4"))
        )

        val fragment = HostActivity.show(MineVideoFragment.newInstance())
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_mine_video_list)!!
        // The adapter may be unset at first, so the items read as empty until it is set and
        // filled.
        val videos = awaitValue({ (list.adapter as MultiTypeAdapter?)?.items.orEmpty() }) { it.isNotEmpty() }

        // Exactly one item, the exported video, with each item read as LocalMedia.
        assertEquals(listOf("/sdcard/Movies/CatCut/party.mp4"), videos.map { (it as LocalMedia).path })
    }

    @Test
    fun withoutStorageAccessOnlyTheNoPermissionStateShows() {
        // No permission is granted and no provider registered, so the fragment starts without
        // storage access.
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        val fragment = HostActivity.show(MineVideoFragment.newInstance())
        // Runs queued work so the permission state has been applied to the views.
        shadowOf(Looper.getMainLooper()).idle()
        val root = fragment.requireView()
        assertTrue(root.findViewById<View>(R.id.i_no_permissions)!!.isShown)
        // Texts are compared as literal English, so they follow the default locale's strings.
        assertEquals("Allow storage access to see the videos you made", root.findViewById<TextView>(R.id.tv_no_per_title)!!.text.toString())
        assertEquals("Allow access", root.findViewById<TextView>(R.id.tv_no_per_btn)!!.text.toString())
        // The empty state must stay hidden, so the two states never show together.
        assertFalse(root.findViewById<View>(R.id.i_empty)!!.isShown)
    }
}
