/*
 * Runs the music album screen under Robolectric with the app's BaseApplication, the veimpl util
 * package instrumented and SlowPictureRead as a shadow. Each test writes small bitmaps to the
 * app's files directory and opens MusicAlbumActivity with them through openAlbum. It then idles
 * the main looper and checks the activity's MusicAlbumViewModel, the preview and the laid-out
 * views. Values that settle later are polled with awaitValue. Reads that depend on layout go
 * through afterFrame, which advances the looper clock by 17 ms before each read. inWindow decides
 * whether a view has a size and lies inside the decor view.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alvaza.AlvaZa
import com.alvaza.VirtualVideoView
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
import java.time.Duration

/**
 * instrumentedPackages makes Robolectric instrument com.bribeza.video.veimpl.util, so shadows can
 * apply to its classes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, instrumentedPackages = ["com.bribeza.video.veimpl.util"], shadows = [SlowPictureRead::class])
class MusicAlbumActivityTest {

    /**
     * Writes a 40x30 ARGB bitmap as a full-quality PNG to filesDir/name, replacing any earlier
     * file of that name. The returned media carry the same 40x30 size, which the Original-ratio
     * test expects as 40/30.
     */
    private fun image(name: String): LocalMedia {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, name)
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return LocalMedia(path = file.absolutePath, mineType = "image/png", width = 40, height = 30)
    }

    /** Opens the album as its picker does: the picked media under its list key, server stand-in on. */
    private fun openAlbum(picked: List<LocalMedia>): MusicAlbumActivity {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        // Called before the activity is built, since setup() runs its onCreate at once.
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
        val intent = Intent(app, MusicAlbumActivity::class.java)
            .putParcelableArrayListExtra("video_select_media_list", ArrayList(picked))
            .putExtra("FROM_SOURCE", "HOME_TO_MUSIC_ALBUM")
        return Robolectric.buildActivity(MusicAlbumActivity::class.java, intent).setup().get()
    }

    @Test
    fun pickedImagesBecomeTheSlideshowAndATransitionGoesOnTheChosenCard() {
        val activity = openAlbum(listOf(image("a.png"), image("b.png")))
        val viewModel = ViewModelProvider(activity)[MusicAlbumViewModel::class.java]
        shadowOf(Looper.getMainLooper()).idle()

        // One 3 s slide a picture, in the picked order, on the album card list.
        assertEquals(listOf(0f, 3f), viewModel.mediaInfoList.map { it.lineStart })
        // progressPoints are the slide boundaries: the starts 0 and 3, plus the end 6 of two 3 s
        // slides.
        assertEquals(listOf(0f, 3f, 6f), viewModel.progressPoints)
        assertEquals(6f, awaitValue({ activity.virtualVideo?.duration }) { it == 6f })
        val cards = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        // The card list only has children after a layout pass, so each read follows one 17 ms
        // frame.
        awaitValue(afterFrame { cards.childCount }) { it == 2 }

        // The cards lie side by side inside the window; the first card's transition slot opens
        // the transition panel for that card.
        val slot = cards.getChildAt(0).findViewById<View>(R.id.fl_transition)!!
        // The second card starts at or past the first card's right edge: the cards sit side by
        // side, neither stacked nor overlapping.
        assertTrue(cards.getChildAt(1).left >= cards.getChildAt(0).right)
        assertTrue(slot.isShown && inWindow(activity, slot))
        slot.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl_video_edit_container)!!.visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_video_edit_container) is TransitionListDialogFragment)
        // The panel edits the first card's entry, the same object as mediaInfoList[0].
        assertEquals(viewModel.mediaInfoList[0], viewModel.editMediaInfo)

        // Choosing a built-in transition in the panel applies it to that card only.
        viewModel.lastTransitionBean = TransitionBean(id = "1", name = "Left", transTag = "TO_LEFT", localPath = "builtin")
        EventIntentLiveData.send(EventWrapper("video_eventCHANGE_TRANSITION", Intent()))
        awaitValue({ viewModel.mediaInfoList[0].transition }) { it != null }
        // The "TO_LEFT" tag ends up as TRANSITION_TO_LEFT on card 0, while card 1 keeps no
        // transition.
        assertEquals(TransitionType.TRANSITION_TO_LEFT, viewModel.mediaInfoList[0].transition!!.type)
        assertNull(viewModel.mediaInfoList[1].transition)

        // The panel's "Apply to all" shows inside the window and puts it on every card.
        val apply = activity.findViewById<View>(R.id.apply_button)!!
        // The label may only be laid out after a frame, so it is re-read after each 17 ms step
        // until it is shown inside the window.
        val applyWord = awaitValue(afterFrame { activity.findViewById<View>(R.id.tv_apply) }) { it != null && it.isShown && inWindow(activity, it) }!!
        assertTrue(applyWord.isShown && inWindow(activity, applyWord) && inWindow(activity, apply))
        apply.performClick()
        assertEquals(TransitionType.TRANSITION_TO_LEFT, awaitValue({ viewModel.mediaInfoList[1].transition?.type }) { it != null })

        // A served transition with its engine id goes on as that id.
        viewModel.lastTransitionBean = TransitionBean(id = "2", name = "Wipe", transitionId = 12, localPath = "served")
        EventIntentLiveData.send(EventWrapper("video_eventCHANGE_TRANSITION", Intent()))
        assertEquals(12, awaitValue({ viewModel.mediaInfoList[0].transition?.filterId }) { it == 12 })

        // A filter's intensity slider sets the preview's filter.
        val filter = VisualFilterConfig(image("lut.png").path)
        viewModel.changeFilterLookup(filter)
        // === requires the activity to hold the very config object passed in, not a copy.
        awaitValue({ activity.filterConfig }) { it === filter }
        viewModel.changeFilterValue(0.3f)
        // The slider value is written into that same config object, so its defaultValue becomes
        // 0.3.
        assertEquals(0.3f, awaitValue({ filter.defaultValue }) { it == 0.3f })
    }

    @Test
    fun pickedPicturesKeepTheirWidthAndHeight() {
        val app = RuntimeEnvironment.getApplication()
        // A landscape and a portrait photo, as the album picker hands them over.
        val picked = listOf(640 to 480, 480 to 640).map { (w, h) ->
            val file = File(app.filesDir, "${w}x$h.jpg")
            // The picture files are written at their stated sizes, 640x480 and 480x640, as JPEG at
            // quality 90.
            file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            LocalMedia(path = file.absolutePath, mineType = "image/jpeg", width = w, height = h)
        }
        val activity = openAlbum(picked)
        shadowOf(Looper.getMainLooper()).idle()

        // !! fails the test if any slide has no mediaObject.
        val slides = ViewModelProvider(activity)[MusicAlbumViewModel::class.java].mediaInfoList.map { it.mediaObject!! }
        assertEquals(listOf(640 to 480, 480 to 640), slides.map { it.width to it.height })
    }

    @Test
    fun theCanvasMenuIsAPanelOverTheBottomWithItsRatiosOnOneLine() {
        val activity = openAlbum(listOf(image("a.png")))
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.edit_canvas_btn)!!.performClick()
        // Waits until at least four ratio items are laid out, reading after each frame.
        val ratios = awaitValue(afterFrame { activity.findViewById<RecyclerView>(R.id.recycler_view) }) { it != null && it.childCount >= 4 }!!
        // the panel lies behind the whole menu, inside the window; the ratio names stand on one line
        val panel = activity.findViewById<View>(R.id.bottom_view)!!
        // The panel must be inside the window and span the ratio list vertically, top to bottom.
        assertTrue(inWindow(activity, panel) && panel.top <= ratios.top && panel.bottom >= ratios.bottom)
        // Records each item title's window y. All titles on one line means a single distinct
        // value.
        val nameTops = (0 until ratios.childCount).map { IntArray(2).also(ratios.getChildAt(it).findViewById<View>(R.id.tv_title)!!::getLocationInWindow)[1] }
        assertEquals(listOf(nameTops[0]), nameTops.distinct())
    }

    @Test
    fun theCanvasMenusOriginalGivesThePreviewThePicturesOwnRatio() {
        val activity = openAlbum(listOf(image("a.png")))
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.edit_canvas_btn)!!.performClick()
        awaitValue(afterFrame { activity.findViewById<RecyclerView>(R.id.recycler_view) }) { it != null && it.childCount >= 4 }
        // "Original" stands chosen; confirming it shapes the preview as the 40x30 picture
        activity.findViewById<View>(R.id.confirm_button)!!.performClick()
        assertEquals(40f / 30, activity.findViewById<VirtualVideoView>(R.id.virtual_video_view)!!.previewAspectRatio)
    }

    /**
     * Unlike assertInWindow in the picker tests, it also requires a non-zero width and height, and
     * it returns false instead of failing, so it can serve as a polling condition.
     */
    private fun inWindow(activity: MusicAlbumActivity, view: View): Boolean {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val window = activity.window.decorView
        return view.width > 0 && view.height > 0 && at[0] >= 0 && at[1] >= 0 &&
            at[0] + view.width <= window.width && at[1] + view.height <= window.height
    }

    // A frame comes only when the clock moves: the layout pass runs in it.
    private fun <T> afterFrame(read: () -> T): () -> T = {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        read()
    }
}
