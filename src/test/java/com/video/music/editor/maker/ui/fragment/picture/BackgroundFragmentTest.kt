/*
 * Checks the picture background picker against two backgrounds written into
 * MagicPictureBackgroundCache. An observer on EventIntentLiveData's shared live event collects the
 * picture_background extra from every SWITCH_BACKGROUND event. The fragment announces the first
 * background when it opens and the tapped one on each click, and the selection mark moves to the
 * tapped row. The observer is removed at the end because the live data object is shared across
 * tests.
 */
package com.video.music.editor.maker.ui.fragment.picture

import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.cache.storage.YoloCache
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.cache.MagicPictureBackgroundCache
import com.bribeza.video.repository.data.reponse.MagicPictureBg
import com.video.music.editor.maker.R
import com.video.music.editor.maker.databinding.RvItemPictureBackgroundBinding
import com.video.music.editor.maker.ui.fragment.HostActivity
import com.video.music.editor.maker.ui.fragment.picture.edit.BackgroundFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundFragmentTest {

    /**
     * Scrolls, measures and lays the list out in a 1000×1000 box, then returns the holder for the
     * position. Without the layout pass, findViewHolderForAdapterPosition gives null and the `!!`
     * throws.
     */
    private fun holderAt(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        list.scrollToPosition(position)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        return list.findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun cachedBackgroundsShowAndTheTappedOneIsAnnounced() {
        // YoloCache is initialized with the application before the background cache is written.
        YoloCache.init(RuntimeEnvironment.getApplication())
        MagicPictureBackgroundCache.setMagicPictureBackgrounds(
            listOf(MagicPictureBg("o1", "t1"), MagicPictureBg("o2", "t2"))
        )
        val events = mutableListOf<String?>()
        val observer = Observer<EventWrapper<Intent>> {
            // Only this event name is recorded, so other traffic on the shared bus stays out of
            // the list. A null intent or a missing extra adds a null entry.
            if (it.event == "video_eventSWITCH_BACKGROUND") events += it.data?.getStringExtra("picture_background")
        }
        // observeForever needs no lifecycle owner, so events are received even though the test
        // itself has no lifecycle.
        EventIntentLiveData.INSTANCE.getLiveEvent().observeForever(observer)

        val fragment = HostActivity.show(BackgroundFragment.newInstance())
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_picture_list)!!
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, list.adapter!!.itemCount)
        // "o1" arrives on open, before any tap, as the initial selection.
        assertEquals(listOf<String?>("o1"), events)

        val second = holderAt(list, 1)
        second.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String?>("o1", "o2"), events)
        // Each position is rebound through holderAt before its mark is read. Only the tapped
        // second row stays VISIBLE.
        val marks = (0..1).map { RvItemPictureBackgroundBinding.bind(holderAt(list, it).itemView).ivSelectConfirm.visibility }
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), marks)
        EventIntentLiveData.INSTANCE.getLiveEvent().removeObserver(observer)
    }
}
