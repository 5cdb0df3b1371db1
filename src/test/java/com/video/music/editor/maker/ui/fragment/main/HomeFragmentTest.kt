/*
 * Drives the main activity under Robolectric. The Me tab must list exported videos and liked
 * templates as visible cards, and a card must open a preview with its controls fully in the
 * window. Coming back from an export result must show a guide that hides once and stays hidden.
 * Each test pauses the choreographer so frames run only as the looper's clock moves, and fills
 * shared state before building the activity. It keeps the controller so tearDown can end the
 * activity and unpause frames.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bribeza.video.repository.data.livedata.ExportTemplateListLiveData
import com.bribeza.video.repository.data.livedata.TemplateLikeListLiveData
import com.bribeza.video.repository.data.model.media.ExportTemplate
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.google.android.material.tabs.TabLayout
import com.video.music.editor.maker.ProvidersFirstRunner
import com.video.music.editor.maker.R
import com.video.music.editor.maker.VideoEditorApplication
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startServerStandIn
import com.video.music.editor.maker.ui.activity.MainActivity
import com.video.music.editor.maker.ui.activity.PreVideoTemplateActivity
import com.video.music.editor.maker.ui.activity.VideoExportResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

@RunWith(ProvidersFirstRunner::class)
@Config(application = VideoEditorApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class HomeFragmentTest {
    /**
     * Set by each test and read by tearDown; it stays null if a test fails before building the
     * activity, and the safe calls then do nothing.
     */
    private var controller: ActivityController<MainActivity>? = null

    /** The device's videos: the two the app exported into CatCut. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Values land in the projection's columns by position, so each row must match the
         * projection's length.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                addRow(arrayOf(2, "/sdcard/Movies/CatCut/20261214_101500_VIDEO_CatCut.mp4", "20261214_101500_VIDEO_CatCut.mp4", "video/mp4", 720, 1280, 100, 200, 9000, 1, "CatCut"))
                addRow(arrayOf(1, "/sdcard/Movies/CatCut/20261214_100000_VIDEO_CatCut.mp4", "20261214_100000_VIDEO_CatCut.mp4", "video/mp4", 720, 1280, 100, 100, 9000, 1, "CatCut"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @After
    fun tearDown() {
        // the main screen's end clears its cold-start flag, as Android's would
        controller?.pause()?.stop()?.destroy()
        // Paused frames are static state, and unpausing them keeps later tests from inheriting
        // stalled frames.
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun theMeTabShowsTheExportedVideosAndTheLikedTemplatesAsCards() {
        ShadowChoreographer.setPaused(true)
        // the app starts with its server stand-in up
        startServerStandIn()
        // With lazy application loading the application is created only here, after frames are
        // paused and the server is started, so its start-up sees both.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registers the video provider under the media authority, so media queries the app makes
        // return the two rows above.
        Robolectric.setupContentProvider(Media::class.java, "media")
        // two videos made from templates, kept as the export keeps them, and two templates liked
        ExportTemplateListLiveData.addExportTemplate(ExportTemplate(TemplateResponse(id = "t1001", name = "Birthday Wishes"), "/sdcard/Movies/CatCut/20261214_100000_VIDEO_CatCut.mp4"))
        ExportTemplateListLiveData.addExportTemplate(ExportTemplate(TemplateResponse(id = "t1003", name = "Night Sky"), "/sdcard/Movies/CatCut/20261214_101500_VIDEO_CatCut.mp4"))
        TemplateLikeListLiveData.addTemplateLike(TemplateResponse(id = "t1002", name = "Summer Trip"))
        TemplateLikeListLiveData.addTemplateLike(TemplateResponse(id = "t1004", name = "Road Trip"))

        // the main screen as the splash opens it; the user taps its Me tab
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller!!.get()
        // A tap on the tab's own view, so the tab's click handling runs as for a user.
        main.findViewById<TabLayout>(R.id.main_tab_layout)!!.getTabAt(1)!!.view.performClick()
        assertEquals(2, cardsOnScreen(main, R.id.rv_mine_video_list))
        // The list must sit directly in the refresh layout, so pull-to-refresh wraps it.
        assertEquals(R.id.refresh, (main.findViewById<View>(R.id.rv_mine_video_list)!!.parent as View).id)
        // its Pro button: a shape that shows, under the word Pro
        val pro = main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView().findViewById<ViewGroup>(R.id.btn_pro)!!
        // Being shown is not enough: the lottie's composition must load with at least one layer,
        // so an empty or failed animation fails the check.
        assertTrue(pro.isShown && awaitValue({ pro.findViewById<LottieAnimationView>(R.id.pro_lottie)!!.composition?.layers.orEmpty() }) { it.isNotEmpty() }.isNotEmpty())
        // The label is read as the button's second child, so reordering its children changes what
        // this checks.
        assertEquals("Pro", (pro.getChildAt(1) as TextView).text.toString())

        // a video's card opens its preview: the player fills the screen between the title and the
        // delete, share and use buttons, all wholly inside the window
        main.findViewById<RecyclerView>(R.id.rv_mine_video_list)!!.getChildAt(0).performClick()
        // The preview is built from the intent the card click recorded, so it receives whatever
        // extras the main screen put on it.
        val preview = Robolectric.buildActivity(PreVideoTemplateActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Lets 100 ms of looper time pass so the preview lays out before its views are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        for (id in listOf(R.id.video, R.id.deletess, R.id.btn_share, R.id.use)) {
            val view = preview.findViewById<View>(id)!!
            val shown = Rect()
            // A global visible rect as tall as the view means no part is clipped by the window; a
            // zero height would pass the first two tests, so it is ruled out too.
            assertTrue(view.getGlobalVisibleRect(shown) && shown.height() == view.height && view.height > 0)
        }
        // The 250 px floor keeps the player from shrinking to a strip between the title and the
        // buttons.
        assertTrue(preview.findViewById<View>(R.id.video)!!.height >= 250)
        preview.finish()

        // the favorites tab
        main.findViewById<TabLayout>(R.id.tab_mine)!!.getTabAt(1)!!.view.performClick()
        assertEquals(2, cardsOnScreen(main, R.id.rv_favorite_list))
        assertEquals(R.id.refresh, (main.findViewById<View>(R.id.rv_favorite_list)!!.parent as View).id)
    }

    @Test
    fun backFromAVideoResultTheGuideSaysWhereTheVideoIsThenHidesForGood() {
        ShadowChoreographer.setPaused(true)
        startServerStandIn()
        val app = RuntimeEnvironment.getApplication()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller!!.get()
        // an export's result screen opens over it; the user goes back from there
        controller!!.pause().stop()
        // The export file is written first so the path points at an existing file.
        val result = Robolectric.buildActivity(VideoExportResultActivity::class.java, Intent(app, VideoExportResultActivity::class.java)
            .putExtra("export_file_path", File(app.filesDir, "export.mp4").apply { writeText("x") }.path)
            .putExtra("video_template", TemplateResponse(id = "t1001", categoryId = "c1", name = "Birthday Wishes"))).setup().get()
        result.onBackPressed()
        // The intent the result screen started on going back is delivered to the still-living main
        // activity, which then restarts and resumes as after a back navigation.
        controller!!.newIntent(shadowOf(result).nextStartedActivity).restart().resume()
        val guide = main.findViewById<TextView>(R.id.iv_export_success_guide_hint)!!
        // The guide's shown state is read until true; the assertion fails if it never shows.
        assertTrue(awaitValue({ guide.isShown }) { it })
        // it says where the video is kept, above the recommended box and not over it
        assertTrue(guide.text.contains(main.getString(R.string.mine_tab_my_video)))
        // After showRewardBox and 100 ms of looper time, the guide's bottom must not pass the
        // box's top.
        main.showRewardBox()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(guide.bottom <= main.findViewById<View>(R.id.recommend_box)!!.top)
        // a few seconds later it hides, and the next resume does not bring it back
        assertFalse(awaitValue({ guide.isShown }) { !it })
        // A second resume must not bring the guide back; the sleep gives work on other threads
        // time to post back before the looper runs it.
        controller!!.pause().resume()
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(guide.isShown)
    }

    /** The list's cards that stand in the window, once the main looper has laid them out. */
    private fun cardsOnScreen(main: MainActivity, listId: Int): Int = awaitValue({
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        main.findViewById<RecyclerView>(listId)?.let { list -> (0 until list.childCount).count { list.getChildAt(it).run { isShown && getGlobalVisibleRect(Rect()) } } } ?: 0
    }) { it == 2 }
}
