package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.AlvaZa
import com.bribeza.base.app.BaseApplication
import com.alvaza.models.TransitionType
import com.alvaza.models.VisualFilterConfig
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionBean
import com.video.music.editor.maker.R
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.fragment.musicalbum.TransitionListDialogFragment
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, instrumentedPackages = ["com.bribeza.video.veimpl.util"], shadows = [SlowPictureRead::class])
class MusicAlbumActivityTest {

    private fun image(name: String): LocalMedia {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, name)
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return LocalMedia(path = file.absolutePath, mineType = "image/png", width = 40, height = 30)
    }

    @Test
    fun pickedImagesBecomeTheSlideshowAndATransitionGoesOnTheChosenCard() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        // As the album picker opens it: the picked images under its list key.
        val intent = Intent(app, MusicAlbumActivity::class.java)
            .putParcelableArrayListExtra("video_select_media_list", arrayListOf(image("a.png"), image("b.png")))
            .putExtra("FROM_SOURCE", "HOME_TO_MUSIC_ALBUM")
        val activity = Robolectric.buildActivity(MusicAlbumActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[MusicAlbumViewModel::class.java]
        shadowOf(Looper.getMainLooper()).idle()

        // One 3 s slide a picture, in the picked order, on the album card list.
        assertEquals(listOf(0f, 3f), viewModel.mediaInfoList.map { it.lineStart })
        assertEquals(listOf(0f, 3f, 6f), viewModel.progressPoints)
        assertEquals(6f, awaitValue({ activity.virtualVideo?.duration }) { it == 6f })
        val cards = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        awaitValue({ cards.adapter?.itemCount ?: 0 }) { it == 2 }
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        cards.layout(0, 0, 1080, 400)

        // The first card's transition slot opens the transition panel for that card.
        cards.getChildAt(0).findViewById<View>(R.id.fl_transition)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl_video_edit_container)!!.visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_video_edit_container) is TransitionListDialogFragment)
        assertEquals(viewModel.mediaInfoList[0], viewModel.editMediaInfo)

        // Choosing a built-in transition in the panel applies it to that card only.
        viewModel.lastTransitionBean = TransitionBean(id = "1", name = "Left", transTag = "TO_LEFT", localPath = "builtin")
        EventIntentLiveData.send(EventWrapper("video_eventCHANGE_TRANSITION", Intent()))
        awaitValue({ viewModel.mediaInfoList[0].transition }) { it != null }
        assertEquals(TransitionType.TRANSITION_TO_LEFT, viewModel.mediaInfoList[0].transition!!.type)
        assertNull(viewModel.mediaInfoList[1].transition)

        // A served transition with its engine id goes on as that id.
        viewModel.lastTransitionBean = TransitionBean(id = "2", name = "Wipe", transitionId = 12, localPath = "served")
        EventIntentLiveData.send(EventWrapper("video_eventCHANGE_TRANSITION", Intent()))
        assertEquals(12, awaitValue({ viewModel.mediaInfoList[0].transition?.filterId }) { it == 12 })

        // A filter's intensity slider sets the preview's filter.
        val filter = VisualFilterConfig(image("lut.png").path)
        viewModel.changeFilterLookup(filter)
        awaitValue({ activity.filterConfig }) { it === filter }
        viewModel.changeFilterValue(0.3f)
        assertEquals(0.3f, awaitValue({ filter.defaultValue }) { it == 0.3f })
    }
}
