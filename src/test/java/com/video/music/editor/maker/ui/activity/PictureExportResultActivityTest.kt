/*
 * Saves a 600x800 PNG and opens PictureExportResultActivity with extras that point at it. It then
 * checks that the result image loads and is shown whole at a usable size. startTestServer runs
 * first with the application context.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.widget.ImageView
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.video.music.editor.maker.R
import com.video.music.editor.maker.awaitValue
import com.video.music.editor.maker.startTestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PictureExportResultActivityTest {

    @Test
    fun theSavedPictureShowsWhollyInsideTheWindowAtARealSize() {
        val app = RuntimeEnvironment.getApplication()
        startTestServer(app)
        val picture = File(app.filesDir, "magic_picture.png")
        // A blank ARGB_8888 bitmap is compressed at quality 100. use closes the stream, so the
        // file is complete before the activity reads it.
        picture.outputStream().use { Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // the extras the magic picture screen hands on once the picture is saved
        val intent = Intent(app, PictureExportResultActivity::class.java)
            .putExtra("video_template", TemplateResponse(id = "t2001", kind = "segmentation", categoryId = "c1"))
            .putExtra("template_category", Category(id = "c1", name = "Magic"))
            .putExtra(MagicPictureActivity.EXPORT_TAG, MagicPictureActivity.STATE_READY)
            .putExtra("export_file_path", picture.absolutePath)
        val activity = Robolectric.buildActivity(PictureExportResultActivity::class.java, intent).setup().get()

        val image = activity.findViewById<ImageView>(R.id.result_image_view)!!
        // awaitValue is given a supplier of the image's drawable and a non-null condition; the
        // assertion requires that a drawable has been set.
        assertNotNull(awaitValue({ image.drawable }, { it != null }))
        val shown = Rect()
        assertTrue(image.getGlobalVisibleRect(shown))
        // getGlobalVisibleRect returns false when no part is visible. A visible height equal to
        // the full height means the image is cut off neither at the top nor at the bottom.
        assertEquals(image.height, shown.height())
        assertTrue("${image.width}x${image.height}", image.width >= 200 && image.height >= 200)
    }
}
