package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import com.alvaza.AlvaZa
import com.blankj.utilcode.util.Utils
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.sticker.StickerView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The picture picked for the magic picture goes through foreground segmentation onto the sticker. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MagicPictureSegmentTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        // the media engine, as the app starts it
        AlvaZa.initialize(app, app.filesDir.absolutePath, "key", "secret", "licence", false)
    }

    @Test
    fun pickedPictureIsCutOutAndPlacedOnTheEditor() {
        // a person-like dark shape on a plain light background
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "person.jpg")
        val bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawRect(120f, 100f, 280f, 560f, Paint().apply { color = Color.rgb(40, 30, 90) })
        }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }

        // as the cutout picker's next button hands it on
        val intent = Intent(RuntimeEnvironment.getApplication(), MagicPictureActivity::class.java)
            .putParcelableArrayListExtra("video_select_media_list", arrayListOf(LocalMedia(id = 1, path = photo.path)))
        val activity = Robolectric.buildActivity(MagicPictureActivity::class.java, intent).setup().get()
        val stickerView = activity.findViewById<StickerView>(R.id.sticker_view)!!

        val end = System.currentTimeMillis() + 10_000
        while (stickerView.sticker == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNotNull(stickerView.sticker)
        val cutouts = File(PathConstants.getTempFilePath(activity, "x")).parentFile!!
            .listFiles { f -> f.name.startsWith("temp_hw_") && f.name.endsWith("_Segment.png") }
        assertTrue(cutouts!!.isNotEmpty())
    }
}
