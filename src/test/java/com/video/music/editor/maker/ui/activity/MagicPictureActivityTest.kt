package com.video.music.editor.maker.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.video.music.editor.maker.R
import com.video.music.editor.maker.startTestServer
import com.video.music.editor.maker.ui.view.LoadingAdDialog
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MagicPictureActivityTest {

    @Test
    fun noWatermarkSaveWithNoRewardAdCachedSavesThePicture() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // as the cutout picker opens it
        val intent = Intent(app, MagicPictureActivity::class.java)
            .putParcelableArrayListExtra("video_select_media_list", arrayListOf<LocalMedia>())
        val activity = Robolectric.buildActivity(MagicPictureActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.export)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No reward ad is cached: the loading dialog stays up while the check waits, which then
        // saves the picture and opens the result.
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoadingAdDialog })
        var next: Intent? = null
        val end = System.currentTimeMillis() + 8_000
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(activity).nextStartedActivity
        }
        assertEquals(PictureExportResultActivity::class.java.name, next!!.component!!.className)
        assertTrue(File(next.getStringExtra("export_file_path")!!).exists())
        assertTrue(activity.isFinishing)
        assertFalse(activity.supportFragmentManager.fragments.any { it is LoadingAdDialog && it.isAdded && !it.isRemoving })
    }
}
