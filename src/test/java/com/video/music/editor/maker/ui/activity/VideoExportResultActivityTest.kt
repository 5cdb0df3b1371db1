/*
 * Drives the export result screen with the extras a finished export brings and checks four things:
 * the exported file plays, the recommendations and share panel appear, the 1080p re-export button
 * shows, and OK restarts the main screen as a new task. A second test checks that a pause the user
 * made survives the activity's own pause and resume. Both tests start the test server and write a
 * small file as the video before building the activity.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.video.music.editor.maker.R
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.fragment.common.ResultShareContentFragment
import com.video.music.editor.maker.ui.view.VideoPauseControlVideo
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VideoExportResultActivityTest {

    @Test
    fun exportedVideoPlaysWithShareAndRecommendationsAndHomeGoesBackToMain() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        val video = File(app.filesDir, "export.mp4").apply { writeText("x") }
        // The extras PreExportFragment.goToResult hands on when an export has finished.
        val intent = Intent(app, VideoExportResultActivity::class.java)
            .putExtra("export_file_path", video.path)
            .putExtra("export_file_category_id", "c1")
            .putExtra("template_category", Category(id = "c1", name = "Celebration"))
            .putExtra("video_template", TemplateResponse(id = "t1001", categoryId = "c1", name = "Birthday Wishes"))
            .putExtra("video_resolution", 720)
            .putExtra("video_with_water_mark", true)
            .putParcelableArrayListExtra("ae_template_layer", ArrayList<EditAEMediaInfo>())
            .putExtra("create_video_funnel_map", "{}")
            .putExtra("video_export_type", 0)

        val activity = Robolectric.buildActivity(VideoExportResultActivity::class.java, intent).setup().get()
        // setup() runs create, start and resume, and idling the main looper then runs the work
        // those callbacks posted before the player state is read.
        shadowOf(Looper.getMainLooper()).idle()

        val player = activity.findViewById<VideoPauseControlVideo>(R.id.video)!!
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.currentState)
        // the player stands wholly in the window at a real size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val shown = Rect()
        // getGlobalVisibleRect is false for a view off screen. A visible height equal to the full
        // height means no part is clipped, and 150 px rules out a collapsed player.
        assertTrue(player.getGlobalVisibleRect(shown) && shown.height() == player.height && player.height >= 150)
        // The templates of the same category are recommended below it.
        val mayLike = activity.binding.mayLikeList
        // awaitValue waits with a predicate of more than zero because the list fills only after
        // the templates load.
        assertTrue(awaitValue({ mayLike.adapter?.itemCount ?: 0 }, { it > 0 }) > 0)
        // The share panel is looked up by its container id, so it must be the fragment placed in
        // fl_share_content.
        val share = activity.supportFragmentManager.findFragmentById(R.id.fl_share_content)
        assertTrue(share is ResultShareContentFragment)
        // A 720p export with the watermark offers the no-watermark 1080p export.
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.btn_export_with_wm)!!.visibility)

        // OK is clicked only after every check because it leaves the screen.
        activity.findViewById<android.view.View>(R.id.ok)!!.performClick()

        val home = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("export_result", home.getStringExtra("page_from"))
        // CLEAR_TASK drops the screens below, so back does not return to the result screen.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun aVideoTheUserPausedStaysPausedWhenTheScreenComesBack() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        val video = File(app.filesDir, "export.mp4").apply { writeText("x") }
        // Only the path extra is given, which shows the screen opens and plays with the file
        // alone.
        val intent = Intent(app, VideoExportResultActivity::class.java).putExtra("export_file_path", video.path)
        val controller = Robolectric.buildActivity(VideoExportResultActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val player = controller.get().findViewById<VideoPauseControlVideo>(R.id.video)!!
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.currentState)
        player.onVideoPause() // the user pauses it
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.currentState)

        // Pausing and resuming the controller replays the screen going away and coming back, and
        // the player must not restart on resume.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.currentState)
    }
}
