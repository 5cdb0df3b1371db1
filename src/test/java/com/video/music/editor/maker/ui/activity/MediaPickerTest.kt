/*
 * Drives the app's media pickers under Robolectric and checks what they select, what they show and
 * what they pass on. The media come from a content provider that returns three fixed JPEG rows.
 * setUp must run before each test: it initialises the utility and cache singletons, grants storage
 * permissions, registers the provider under the "media" authority and wires DownloadService for
 * binding. Each test builds a picker activity from an intent, then uses waitFor to pump the main
 * looper until the grid holds its four cards (the camera card plus the three rows). Only then does
 * it click, tap or read the activity's view model. Results are checked in the view model, in the
 * next started intent or in the activity's result intent.
 */
package com.video.music.editor.maker.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import com.drakeet.multitype.MultiTypeAdapter
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.video.music.editor.maker.R
import com.video.music.editor.maker.service.DownloadService
import com.video.music.editor.maker.ui.fragment.media.MediaListFragment
import com.video.music.editor.maker.ui.fragment.media.SelectMediaPopupFragment
import com.video.music.editor.maker.ui.fragment.media.cutout.MediaCutoutListFragment
import com.video.music.editor.maker.ui.fragment.media.cutout.SelectCutoutMediaPopupFragment
import com.video.music.editor.maker.viewmodel.activity.SelectMediaMainViewModel
import com.video.music.editor.maker.viewmodel.activity.SelectCutoutMediaMainViewMode
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startTestServer
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.veimpl.util.AETemplateConfigManager
import com.sun.net.httpserver.HttpServer
import stub.server.AppServer
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The media pickers as the app starts them: they list the device's MediaStore and hand on what is picked. */
@RunWith(RobolectricTestRunner::class)
class MediaPickerTest {

    /** The device's media store: the rows LocalMediaLoader reads, in its column order. */
    class FakeMediaStore : ContentProvider() {
        /**
         * Returning true marks the provider as loaded, so Robolectric keeps it registered.
         */
        override fun onCreate() = true
        /**
         * Ignores uri, selection, args and sort, so every query gets the same three rows. The
         * cursor is built on the caller's own projection, so column names match what the reader
         * asks for. Values are positional, though: MatrixCursor.addRow throws if the array length
         * differs from the projection's column count.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // Row i gets id i and path img<i>.jpg, all 1080x1920 image/jpeg. The eighth value
                // drops by one per row. Every row carries 7L and "Camera", the bucket id and name
                // that the same-name folder test selects.
                for (i in 1..3) addRow(arrayOf<Any?>(i.toLong(), "/sdcard/DCIM/Camera/img$i.jpg", "img$i.jpg", "image/jpeg",
                    1080, 1920, 2048L, 1_700_000_000L - i, 0L, 7L, "Camera"))
            }
        /**
         * The provider only answers queries: getType gives null, and insert, delete and update
         * change nothing and report zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        // Without these grants the permission checks on the Robolectric application would report
        // denied.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // "media" is the MediaStore authority, so queries on MediaStore content URIs are routed to
        // FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        // the template download service SelectMediaActivity binds
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        // A bindService call for this component then connects to the binder of the instance
        // created just above.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java), service.binder)
    }

    /**
     * Checks done first, so a condition that is already true returns at once. Otherwise it runs
     * all due main-looper tasks and sleeps 10 ms per round, which lets results posted from
     * background threads, such as the media load, get delivered. After 5 s of wall-clock time,
     * check throws IllegalStateException naming what.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Looks exactly one level down: the first child of type F under any top-level fragment, or
     * null while none is attached. The list fragments sit inside the popup fragment, not directly
     * in the activity.
     */
    private inline fun <reified F : Fragment> FragmentActivity.child(): F? =
        supportFragmentManager.fragments.firstNotNullOfOrNull { parent ->
            parent.childFragmentManager.fragments.filterIsInstance<F>().firstOrNull()
        }

    /** The folder's media cards (position 0 is the camera card). */
    private fun cards(list: Fragment?): RecyclerView? = list?.view?.findViewById<RecyclerView>(R.id.recyclerview)
        ?.takeIf { (it.adapter?.itemCount ?: 0) == 4 && it.findViewHolderForAdapterPosition(3) != null }

    /**
     * The limit and the template both ask for two images. Three card clicks must leave only the
     * first two selected, and Next must start the template editor with the template and both
     * picks.
     */
    @Test
    fun templatePickerListsDeviceMediaTakesUpToTheTemplatesCountAndOpensTheEditor() {
        val template = TemplateResponse(id = "tpl_1", pictureNeed = 2)
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectMediaActivity::class.java)
            .putExtra("video_media_limit", MediaLimit(videoNeed = 0, imageNeed = 2))
            .putExtra("video_template", template)
        // setup() runs create, start, resume and the first layout, so the fragments exist when it
        // returns.
        val activity = Robolectric.buildActivity(SelectMediaActivity::class.java, intent).setup().get()

        waitFor("the Recent folder's cards") { cards(activity.child<MediaListFragment>()) != null }
        val grid = cards(activity.child<MediaListFragment>())!!
        // Positions 1..3 are img1..img3 because position 0 is the camera card. Idling after each
        // click lets each selection settle before the next one.
        for (position in 1..3) {
            grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // ViewModelProvider returns the instance already created for this activity, so the clicks'
        // selection is visible in it.
        val viewModel = ViewModelProvider(activity)[SelectMediaMainViewModel::class.java]
        // the third card is over the template's two pictures
        assertEquals(listOf("/sdcard/DCIM/Camera/img1.jpg", "/sdcard/DCIM/Camera/img2.jpg"), viewModel.selectedMedia.map { it.path })

        // single() fails the test if the popup fragment is absent or attached more than once.
        val editPanel = activity.supportFragmentManager.fragments.filterIsInstance<SelectMediaPopupFragment>().single()
            .view!!.findViewById<View>(R.id.edit_media_container)!!
        editPanel.findViewById<View>(R.id.next)!!.performClick()
        // Returns and consumes an intent recorded by startActivity, or null when nothing was
        // started; null would fail at the component access.
        val started = shadowOf(activity).nextStartedActivity
        // The editor is matched by class name as a string.
        assertEquals("com.video.music.editor.maker.ui.activity.EditAETemplateActivity", started.component!!.className)
        assertEquals(template, started.getParcelableExtra<TemplateResponse>("video_template"))
        assertEquals(2, started.getParcelableArrayListExtra<LocalMedia>("video_select_media_list")!!.size)
    }

    /** The folder lists that [popup] shows, each as its folder's name and media (the camera card left out). */
    private fun shownLists(popup: Fragment): List<Pair<String?, List<String>>> =
        popup.childFragmentManager.fragments.filterIsInstance<MediaListFragment>().filter { it.isVisible }.map { list ->
            list.requireArguments().getString(MediaListFragment.FOLDER_NAME_KEY) to
                (list.requireView().findViewById<RecyclerView>(R.id.recyclerview)!!.adapter as MultiTypeAdapter).items.filterIsInstance<LocalMedia>().map { it.path }
        }

    /**
     * Builds the same two-image intent for template tpl_1 as the first test and returns the
     * controller after setup.
     */
    private fun openTemplatePicker() = Robolectric.buildActivity(SelectMediaActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SelectMediaActivity::class.java)
            .putExtra("video_media_limit", MediaLimit(videoNeed = 0, imageNeed = 2))
            .putExtra("video_template", TemplateResponse(id = "tpl_1", pictureNeed = 2))).setup()

    /**
     * Two folders named "Camera" that differ only in bucket id must each show their own media.
     */
    @Test
    fun aSecondFolderOfTheSameNameShowsItsOwnMedia() {
        val activity = openTemplatePicker().get()
        waitFor("the Recent folder's cards") { cards(activity.child<MediaListFragment>()) != null }
        val viewModel = ViewModelProvider(activity)[SelectMediaMainViewModel::class.java]
        // a second "Camera" bucket, as on a device with a camera folder on its SD card
        val other = LocalMediaFolder(8L, "Camera", "/sdcard/Pictures/Camera/other.jpg",
            mediaList = mutableListOf(LocalMedia(id = 4L, path = "/sdcard/Pictures/Camera/other.jpg", mineType = "image/jpeg", bucketId = 8L, folderName = "Camera")))
        // Appending to the view model's list gives two "Camera" folders: bucket 7 from the
        // provider and bucket 8 added here.
        viewModel.folderList.add(other)
        val popup = activity.supportFragmentManager.fragments.filterIsInstance<SelectMediaPopupFragment>().single()
        // Selecting bucket 7 first sets a baseline: one visible list, named Camera, holding the
        // three provider rows.
        viewModel.updateSelectMediaFolder(viewModel.folderList.first { it.bucketId == 7L })
        waitFor("the first Camera folder's media") { shownLists(popup).singleOrNull()?.let { it.first == "Camera" && it.second.size == 3 } == true }
        viewModel.updateSelectMediaFolder(other)
        // The whole list of (name, paths) pairs is compared, so a second visible list or any of
        // bucket 7's paths fails the wait.
        waitFor("the second Camera folder's media") { shownLists(popup) == listOf("Camera" to listOf("/sdcard/Pictures/Camera/other.jpg")) }
    }

    @Test
    fun aSecondFolderOfTheSameNameShowsItsOwnMediaInTheCutoutPicker() {
        // MediaLimit(0, 1, true) uses the same positional arguments as the cutout hand-off test
        // further down.
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectCutoutMediaActivity::class.java)
            .putExtra("video_media_limit", MediaLimit(0, 1, true))
        val activity = Robolectric.buildActivity(SelectCutoutMediaActivity::class.java, intent).setup().get()
        waitFor("the cutout picker's cards") { cards(activity.child<MediaCutoutListFragment>()) != null }
        val viewModel = ViewModelProvider(activity)[SelectCutoutMediaMainViewMode::class.java]
        val other = LocalMediaFolder(8L, "Camera", "/sdcard/Pictures/Camera/other.jpg",
            mediaList = mutableListOf(LocalMedia(id = 4L, path = "/sdcard/Pictures/Camera/other.jpg", mineType = "image/jpeg", bucketId = 8L, folderName = "Camera")))
        // Unlike the template picker's test, there is no bucket 7 baseline here: the new folder is
        // selected straight away.
        viewModel.folders.add(other)
        viewModel.updateSelectMediaFolder(other)
        val popup = activity.supportFragmentManager.fragments.filterIsInstance<SelectCutoutMediaPopupFragment>().single()
        // Re-evaluated on each poll, this gives one path list per visible cutout list. Folder
        // names are not compared in this picker.
        val shown = {
            popup.childFragmentManager.fragments.filterIsInstance<MediaCutoutListFragment>().filter { it.isVisible }.map { list ->
                (list.requireView().findViewById<RecyclerView>(R.id.recyclerview)!!.adapter as MultiTypeAdapter).items.filterIsInstance<LocalMedia>().map { it.path }
            }
        }
        waitFor("the second Camera folder's media") { shown() == listOf(listOf("/sdcard/Pictures/Camera/other.jpg")) }
    }

    /**
     * Pressing Next while the template's package download is held open must not start a second
     * package job.
     */
    @Test
    fun nextWhileTheTemplatesPackageStillDownloadsRunsOnePackageJob() {
        startTestServer(RuntimeEnvironment.getApplication())
        // the stand-in's package, answered only when let go, as on a slow network
        val answer = CountDownLatch(1)
        // Port 0 lets the system pick a free port. The handler blocks on the latch, so the
        // download stays pending until countDown, and then it relays the package bytes fetched
        // from AppServer.
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                answer.await()
                val zip = URL(AppServer.baseUrl() + "files/t1001.zip").readBytes()
                // The content length is the exact byte count. use closes the body stream, which
                // completes the exchange.
                ex.sendResponseHeaders(200, zip.size.toLong())
                ex.responseBody.use { it.write(zip) }
            }
            start()
        }
        // file points at the held server's chosen port, so this template's package download goes
        // through the latch.
        val template = TemplateResponse(id = "t1001", pictureNeed = 2, file = "http://127.0.0.1:${slow.address.port}/t1001.zip")
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectMediaActivity::class.java)
            .putExtra("video_media_limit", MediaLimit(videoNeed = 0, imageNeed = 2))
            .putExtra("video_template", template)
        val activity = Robolectric.buildActivity(SelectMediaActivity::class.java, intent).setup().get()
        waitFor("the Recent folder's cards") { cards(activity.child<MediaListFragment>()) != null }
        // Next is clicked while the latch is still shut, so the package download the picker began
        // on opening is still in flight.
        activity.findViewById<View>(R.id.next)!!.performClick()
        answer.countDown()

        // Polls until a config is cached for this template; its id must equal the template's id.
        assertEquals("t1001", awaitValue({ AETemplateConfigManager.getCachedConfig(template)?.id }) { it != null })
        // one job follows the package's download: the one the picker started as it opened
        assertEquals(1, DownloadFileManager.getDownloadFlow(template.file).subscriptionCount.value)
        // stop(0) closes the server without waiting for open exchanges.
        slow.stop(0)
    }

    /** A finger's tap at the middle of [view], through the activity's window. */
    private fun tap(activity: Activity, view: View) {
        // Takes the view's top-left corner in window coordinates and aims at its centre. Example:
        // a 360x240 view at (0, 500) is tapped at (180, 620).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // DOWN and UP share one timestamp and are sent with no looper run between them. They enter
        // through the decor view, so dispatch finds the target by position.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        // A View posts its click on ACTION_UP, so the click only runs once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fails, with the view's class, window position and size in the message, unless the view is
     * shown and its whole rectangle lies within the decor view's bounds. A zero-size view at a
     * valid position still passes.
     */
    private fun assertInWindow(activity: Activity, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val window = activity.window.decorView
        assertTrue("${view.javaClass.simpleName} at ${at.toList()} ${view.width}x${view.height}",
            view.isShown && at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= window.width && at[1] + view.height <= window.height)
    }

    @Test
    fun theGridsCardsStandInTheWindowAndATapOnOnePicksIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectMediaActivity::class.java)
            .putExtra("video_media_limit", MediaLimit(videoNeed = 0, imageNeed = 2))
            .putExtra("video_template", TemplateResponse(id = "tpl_1", pictureNeed = 2))
        val activity = Robolectric.buildActivity(SelectMediaActivity::class.java, intent).setup().get()
        waitFor("the Recent folder's cards") { cards(activity.child<MediaListFragment>()) != null }
        val grid = cards(activity.child<MediaListFragment>())!!
        // All four cards, camera card included, and the activity's Next button must lie fully
        // inside the window.
        for (position in 0..3) assertInWindow(activity, grid.findViewHolderForAdapterPosition(position)!!.itemView)
        assertInWindow(activity, activity.findViewById<View>(R.id.next)!!)

        // Position 2 is img2. The tap goes through touch dispatch rather than performClick, so the
        // card must actually sit where it is drawn.
        tap(activity, grid.findViewHolderForAdapterPosition(2)!!.itemView)
        val viewModel = ViewModelProvider(activity)[SelectMediaMainViewModel::class.java]
        assertEquals(listOf("/sdcard/DCIM/Camera/img2.jpg"), viewModel.selectedMedia.map { it.path })
    }

    @Test
    fun singlePickHandsTheTappedMediaBackToTheCaller() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectMediaActivity::class.java)
            .putExtra("video_media_limit", MediaLimit(imageNeed = 1, single = true))
        val activity = Robolectric.buildActivity(SelectMediaActivity::class.java, intent).setup().get()

        waitFor("the Recent folder's cards") { cards(activity.child<MediaListFragment>()) != null }
        // Position 2 holds img2, after the camera card and img1.
        cards(activity.child<MediaListFragment>())!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // In single mode the picker finishes on its own after one pick, so the wait ends once
        // finish() has been called.
        waitFor("the picker to finish") { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The picks come back under "select_local_media_list", not the editor's
        // "video_select_media_list" key.
        val picked = shadowOf(activity).resultIntent.getParcelableArrayListExtra<LocalMedia>("select_local_media_list")!!
        assertEquals(listOf("/sdcard/DCIM/Camera/img2.jpg"), picked.map { it.path })
    }

    @Test
    fun cutoutPickerHandsThePictureToTheMagicPictureScreen() {
        // as MagicPictureActivity opens it to replace the picture
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectCutoutMediaActivity::class.java)
            .putExtra("video_media_limit", MediaLimit(0, 1, true))
        val activity = Robolectric.buildActivity(SelectCutoutMediaActivity::class.java, intent).setup().get()
        // The popup fragment is already attached when setup() returns.
        assertTrue(activity.supportFragmentManager.fragments.any { it is SelectCutoutMediaPopupFragment })

        waitFor("the cutout picker's cards") { cards(activity.child<MediaCutoutListFragment>()) != null }
        // Position 1 is img1, the first provider row after the camera card.
        cards(activity.child<MediaCutoutListFragment>())!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("the picker to finish") { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val picked = shadowOf(activity).resultIntent.getParcelableArrayListExtra<LocalMedia>("video_select_media_list")!!
        assertEquals(listOf("/sdcard/DCIM/Camera/img1.jpg"), picked.map { it.path })
    }
}
