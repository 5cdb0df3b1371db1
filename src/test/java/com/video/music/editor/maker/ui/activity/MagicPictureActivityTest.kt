/*
 * Drives MagicPictureActivity through its save buttons and its layout. Each save test starts the
 * test server and grants write permission. It builds the activity from an Intent shaped like the
 * cutout picker's, clicks a save button, then polls the main looper until a started activity shows
 * up or 8 s pass. It then checks that PictureExportResultActivity was started with a saved file.
 * The interstitial tests put entries into InterstitialAdCommonManager's shared cache list before
 * the activity is built, and dropCachedAds empties that list after every test.
 */
package com.video.music.editor.maker.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.view.View
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.common.ad.helper.AdSdk
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.telsavio.telsavio.ad.bean.IAdObject
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.ad.manager.InterstitialAdCommonManager
import com.telsavio.telsavio.ad.manager.InterstitialAdExtraManager
import com.telsavio.telsavio.ad.manager.NativeFullScreenManager
import com.telsavio.telsavio.cloud.AdConfigNewServerManager
import com.telsavio.telsavio.initializer.DefaultAdConfigInitializer
import com.video.music.editor.maker.awaitValue
import com.telsavio.telsavio.ad.platform.admob.interstitial.AdmobInterstitialAd
import com.video.music.editor.maker.R
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.view.LoadingAdDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.io.File
import java.time.Duration

/**
 * Robolectric creates BaseApplication as the application, so its own start-up runs before each
 * test body.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MagicPictureActivityTest {

    @Test
    fun noWatermarkSaveWithNoRewardAdCachedSavesThePicture() {
        val app = RuntimeEnvironment.getApplication()
        // Started before the activity is built, as in every test here.
        startTestServer(app)
        // Granted before the click, because the save writes a file that the test later opens by
        // path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // as the cutout picker opens it
        val intent = Intent(app, MagicPictureActivity::class.java)
            .putParcelableArrayListExtra("video_select_media_list", arrayListOf<LocalMedia>())
        // setup() takes the activity through create, start, resume and visible, so the export
        // button is laid out and can take a click.
        val activity = Robolectric.buildActivity(MagicPictureActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.export)!!.performClick()
        // Runs the tasks the click posted on the main looper, so the dialog fragment is added
        // before the assertion below looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        // No reward ad is cached: the loading dialog stays up while the check waits, which then
        // saves the picture and opens the result.
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoadingAdDialog })
        // it shows its loading shape and word
        val loading = (activity.supportFragmentManager.fragments.first { it is LoadingAdDialog } as LoadingAdDialog).viewBinding
        // The animation's composition arrives asynchronously, so awaitValue polls it; a null
        // composition reads as an empty layer list through orEmpty().
        assertTrue(awaitValue({ loading.loading.composition?.layers.orEmpty() }) { it.isNotEmpty() }.isNotEmpty())
        // statue is the dialog's text view; it must hold the loading string.
        assertEquals(app.getString(R.string.text_content_loading), loading.statue.text.toString())
        // Holds the first Intent the activity starts; if none comes within 8 s it stays null, and
        // next!! below fails the test.
        var next: Intent? = null
        val end = System.currentTimeMillis() + 8_000
        while (next == null && System.currentTimeMillis() < end) {
            // The real-time sleep gives background work time to finish; idling then runs whatever
            // it posted back to the main thread.
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity takes the Intent off Robolectric's queue, so each started
            // activity is seen once.
            next = shadowOf(activity).nextStartedActivity
        }
        assertEquals(PictureExportResultActivity::class.java.name, next!!.component!!.className)
        // export_file_path names the saved picture; the file has to be on disk.
        assertTrue(File(next.getStringExtra("export_file_path")!!).exists())
        assertTrue(activity.isFinishing)
        // A dialog that is still listed but is being removed, or is no longer added, counts as
        // dismissed.
        assertFalse(activity.supportFragmentManager.fragments.any { it is LoadingAdDialog && it.isAdded && !it.isRemoving })
    }

    @Test
    fun thePictureAndTheReplaceAndSaveButtonsLieWhollyInsideTheWindow() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        // as the cutout picker opens it
        val intent = Intent(app, MagicPictureActivity::class.java)
            .putParcelableArrayListExtra("video_select_media_list", arrayListOf<LocalMedia>())
        val activity = Robolectric.buildActivity(MagicPictureActivity::class.java, intent).setup().get()
        // Moves the clock 100 ms ahead so that delayed posts and the layout pass run before the
        // views are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // The picture area, the replace button and both save buttons.
        for (id in listOf(R.id.sticker_view, R.id.replace_button, R.id.tv_no_watermark, R.id.btn_export_with_wm)) {
            val view = activity.findViewById<View>(id)!!
            val shown = Rect()
            // getGlobalVisibleRect returns false for a view clipped out entirely. A visible height
            // equal to the full height means nothing is cut off vertically, and height > 0 rules
            // out a collapsed view. The resource entry name is the failure message, so the view
            // that failed is named.
            assertTrue(view.resources.getResourceEntryName(id), view.getGlobalVisibleRect(shown) && shown.height() == view.height && view.height > 0)
        }
        // The picture area must be at least 200 px tall.
        assertTrue(activity.findViewById<View>(R.id.sticker_view)!!.height >= 200)
    }

    @After
    fun dropCachedAds() {
        InterstitialAdCommonManager.getInstance().mCacheAdList = mutableListOf<IAdObject<*, *>>()
    }

    /**
     * Builds one cached interstitial entry around an anonymous InterstitialAd subclass, keyed by
     * the given unit id and stamped with the current time.
     */
    private fun interstitial(unit: String): IAdObject<*, *> = AdmobInterstitialAd().apply {
        setAdObject(object : InterstitialAd(unit) {}, unit, "", 60)
        createTime = System.currentTimeMillis()
        platformCacheType = 100001
        groupBundleName = "default"
    }

    @Test
    fun saveWithWatermarkRightAfterTheTemplatePagesInterstitialSavesThePicture() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the ad SDK as the splash starts it, with the interstitials its loads cache
        AdSdk.initOnce(app)
        // Two entries, so the template page can take one and one is left for the save.
        InterstitialAdCommonManager.getInstance().mCacheAdList = mutableListOf(interstitial("i-1"), interstitial("i-2"))
        // the template page shows its interstitial when it opens; the user goes on at once
        AdShowManager.openTempDetailPage(Robolectric.buildActivity(Activity::class.java).setup().get(), "ad_scenes_enter_preview_page")
        shadowOf(Looper.getMainLooper()).idle()
        // one interstitial left cached for the save
        assertEquals(1, InterstitialAdCommonManager.getInstance().mCacheAdList.size)
        val photo = File(app.filesDir, "person.png")
        // A 40×30 PNG written to disk, so the picked LocalMedia points at a real, decodable image.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // as the cutout picker opens it for the segmentation template
        val intent = Intent(app, MagicPictureActivity::class.java)
            .putExtra("video_template", TemplateResponse(id = "t2001", kind = "segmentation", cover = AppServer.baseUrl() + "files/cover_green.png"))
            .putParcelableArrayListExtra("video_select_media_list", arrayListOf(LocalMedia(path = photo.absolutePath, mineType = "image/png")))
        val activity = Robolectric.buildActivity(MagicPictureActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The watermark save, which is the path that may show the remaining interstitial.
        activity.findViewById<View>(R.id.btn_export_with_wm)!!.performClick()
        var next: Intent? = null
        val end = System.currentTimeMillis() + 8_000
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(activity).nextStartedActivity
        }
        assertEquals(PictureExportResultActivity::class.java.name, next?.component?.className)
        // length() > 0 checks that the saved file has content, not only that it exists.
        assertTrue(File(next!!.getStringExtra("export_file_path")!!).length() > 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun saveWithWatermarkWithOnlyTheColdStartsLoadsLeftSavesThePicture() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Clears the singleton so an instance left by an earlier test is not reused; it is cleared
        // again after the save.
        NativeFullScreenManager.instance = null
        // the start's ad loads: the served ad config, the splash's ad set-up and its cold-start
        // request (interstitial and the telsavio full-screen source)
        DefaultAdConfigInitializer().create(app)
        // Waits until the served ad config has arrived and is no longer expired; the steps that
        // follow rely on it.
        awaitValue({ AdConfigNewServerManager.instance.isConfigExpired() }) { !it }
        AdSdk.configure(app)
        AdSdk.initOnce(app)
        // Asks for the cold-start scene's ads, the same request the app makes on start.
        AdHandler.loadAds(app, "ad_req_scenes_cold_start_app", "")
        val photo = File(app.filesDir, "person.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, MagicPictureActivity::class.java)
            .putExtra("video_template", TemplateResponse(id = "t2001", kind = "segmentation", cover = AppServer.baseUrl() + "files/cover_green.png"))
            .putParcelableArrayListExtra("video_select_media_list", arrayListOf(LocalMedia(path = photo.absolutePath, mineType = "image/png")))
        val activity = Robolectric.buildActivity(MagicPictureActivity::class.java, intent).setup().get()
        // Waits until the cold-start load has filled the interstitial cache.
        awaitValue({ InterstitialAdCommonManager.getInstance().isAdAvailable("") }) { it }
        // the detail page's interstitial took the cached ones (and any that still come) more than 5 s ago
        repeat(40) {
            InterstitialAdCommonManager.getInstance().mCacheAdList = mutableListOf<IAdObject<*, *>>()
            InterstitialAdExtraManager.getInstance().mCacheAdList = mutableListOf<IAdObject<*, *>>()
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25)
        }
        // One more clear after the loop, because the last idle may have added an ad that just
        // arrived.
        InterstitialAdCommonManager.getInstance().mCacheAdList = mutableListOf<IAdObject<*, *>>()
        InterstitialAdExtraManager.getInstance().mCacheAdList = mutableListOf<IAdObject<*, *>>()
        // 6 000 ms back puts the last show past the 5 s named in the comment above.
        AdHandler.lastShowTime = System.currentTimeMillis() - 6_000

        activity.findViewById<View>(R.id.btn_export_with_wm)!!.performClick()
        var next: Intent? = null
        val end = System.currentTimeMillis() + 8_000
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(activity).nextStartedActivity
        }
        // Reset before the assertions, so it happens even when an assertion fails.
        NativeFullScreenManager.instance = null
        assertEquals(PictureExportResultActivity::class.java.name, next?.component?.className)
        assertTrue(File(next!!.getStringExtra("export_file_path")!!).length() > 0)
    }
}
