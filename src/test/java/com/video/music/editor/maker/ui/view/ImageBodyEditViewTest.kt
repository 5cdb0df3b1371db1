/*
 * Checks that ImageBodyEditView moves its image only once a drag passes the touch slop. touch()
 * builds one event and feeds it directly to onTouch, with no window or dispatch. The test compares
 * the X translation of getDrawMatrix before and after each move.
 */
package com.video.music.editor.maker.ui.view

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageBodyEditViewTest {
    private fun ImageBodyEditView.touch(action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(0L, 0L, action, x, y, 0)
        onTouch(this, event)
        event.recycle()
    }

    @Test
    fun aDragPastTheTouchSlopMovesTheImageAndASmallerOneDoesNot() {
        val view = ImageBodyEditView(RuntimeEnvironment.getApplication(), null)
        view.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        // The baseline translation is read after setBitmap, since placing the bitmap sets the
        // starting matrix.
        val startX = view.getMatrixValue(view.getDrawMatrix(), Matrix.MTRANS_X)

        view.touch(MotionEvent.ACTION_DOWN, 200f, 200f)
        view.touch(MotionEvent.ACTION_MOVE, 201f, 200f)
        // A 1 px move from the down point stays under the slop, so the translation is unchanged
        // within 0.01.
        assertEquals(startX, view.getMatrixValue(view.getDrawMatrix(), Matrix.MTRANS_X), 0.01f)

        view.touch(MotionEvent.ACTION_MOVE, 260f, 200f)
        view.touch(MotionEvent.ACTION_UP, 260f, 200f)
        // A 60 px move passes the slop, and the translation grows by the full 60 measured from the
        // down point, not from where the slop was crossed.
        assertEquals(startX + 60f, view.getMatrixValue(view.getDrawMatrix(), Matrix.MTRANS_X), 0.01f)
    }
}
