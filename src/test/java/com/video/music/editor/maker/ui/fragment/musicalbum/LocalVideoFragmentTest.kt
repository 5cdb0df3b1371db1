/*
 * Checks that the local video picker lists videos from the "media" content authority and hands the
 * checked one to the shared MusicAlbumMediaViewModel. Media is registered under that authority
 * before the fragment starts, so every query the fragment makes there gets one fixed row. The test
 * waits for the adapter to fill, lays out the list, reads the card's duration and taps its check
 * button. It then taps the add button and collects selectVideoFlow to see which media was handed
 * on.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemMusicAlbumVideoCardNormalBinding
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumMediaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LocalVideoFragmentTest {

    /** The device's media store, holding one video of the test folder. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Builds a new cursor on every call and ignores uri, selection, args and sort. The row
         * values fill the requested projection's columns by position, so the caller must ask for
         * exactly these eleven columns in this order, or addRow throws.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(arrayOf(1L, "/sdcard/DCIM/Trip/clip.mp4", "clip.mp4", "video/mp4", 720, 1280, 2048L, 1_700_000_000L, 65_000L, 9L, "Trip"))
            }
        /**
         * Every operation other than query does nothing: it gives no type, inserts nothing and
         * reports zero rows changed.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Polls for up to 10 seconds, draining the main looper and sleeping 20 ms per round. On
     * timeout it simply returns, and the next assertion fails instead.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun deviceVideoIsListedAndTheCheckedOneIsHandedOn() {
        // The provider is registered before the fragment is shown, so the fragment's first media
        // query is already answered by Media.
        Robolectric.setupContentProvider(Media::class.java, "media")
        val fragment = HostActivity.show(LocalVideoFragment.newInstance())
        val viewModel = ViewModelProvider(fragment.requireActivity())[MusicAlbumMediaViewModel::class.java]
        // This is assigned on the shared view model before any click, so the value is in place
        // when the check and add buttons run.
        viewModel.source = "FROM_DEEP_EDIT"
        val picked = mutableListOf<LocalMedia>()
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.selectVideoFlow.collect { picked += it } }

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.video_list)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // There is exactly one item, matching the single row that Media returns.
        assertEquals(1, list.adapter!!.itemCount)
        // Direct measure and layout make the list bind the holder for position 0, which the card
        // binding below needs.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val card = RvItemMusicAlbumVideoCardNormalBinding.bind(list.findViewHolderForAdapterPosition(0)!!.itemView)
        // The row's 65_000 ms duration is 65 seconds, shown as minutes and seconds: "01:05".
        assertEquals("01:05", card.tvDuration.text.toString())
        card.btnCheck.performClick()
        // The check button records the row as currentMedia before anything is handed on.
        assertEquals("/sdcard/DCIM/Trip/clip.mp4", viewModel.currentMedia?.path)
        fragment.requireView().findViewById<View>(R.id.btn_add_audio)!!.performClick()
        waitFor { picked.isNotEmpty() }
        collector.cancel()
        // After the add button, exactly the checked path comes through selectVideoFlow.
        assertEquals(listOf("/sdcard/DCIM/Trip/clip.mp4"), picked.map { it.path })
    }
}
