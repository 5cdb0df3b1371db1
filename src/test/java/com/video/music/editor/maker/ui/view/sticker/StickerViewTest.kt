/*
 * Exercises StickerView's touch handling by feeding synthetic MotionEvents to a 1000x1000 view
 * that holds one 200x100 sticker. A drag on the sticker's body moves its baseRect by the finger's
 * offset, and a touch outside the sticker deselects it. Taps on the rotated corner handles report
 * edit or delete to the StickerClickListener, and delete also clears the sticker.
 */
package com.video.music.editor.maker.ui.view.sticker

import android.app.Application
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickerViewTest {
    /**
     * Builds a single-pointer event whose down time and event time are the same, hands it straight
     * to onTouchEvent and recycles it. The returned value tells whether the view took the touch.
     */
    private fun touch(view: StickerView, action: Int, x: Float, y: Float): Boolean {
        val t = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(t, t, action, x, y, 0)
        return view.onTouchEvent(event).also { event.recycle() }
    }

    private fun stickerView(): StickerView {
        val view = StickerView(RuntimeEnvironment.getApplication())
        // Lays the view out before adding the sticker, so the sticker is placed where the view's
        // centre, 500,500, falls on its body, as the drag test needs.
        view.layout(0, 0, 1000, 1000)
        view.setSticker(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        return view
    }

    @Test
    fun dragOnTheBodyMovesTheStickerAndATapOutsideDeselectsIt() {
        val view = stickerView()
        val start = view.sticker.baseRect.left
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 500f, 500f))
        touch(view, MotionEvent.ACTION_MOVE, 530f, 500f)
        // A 30-pixel horizontal move shifts the left edge by exactly 30, from start to start + 30,
        // within 0.01.
        assertEquals(start + 30f, view.sticker.baseRect.left, 0.01f)

        // A down at 20,20 lies outside the sticker, so the view declines the event and clears the
        // active state.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 20f, 20f))
        assertFalse(view.sticker.isActive)
    }

    @Test
    fun topLeftHandleDeletesAndTopRightHandleAsksForAnEdit() {
        val view = stickerView()
        val calls = mutableListOf<String>()
        view.setStickerClickListener(object : StickerView.StickerClickListener {
            override fun onDelete() { calls += "delete" }
            override fun onEdit() { calls += "edit" }
        })
        // Handle rectangles are read at their rotated positions and touched at their centres. Edit
        // is touched first because delete removes the sticker along with its handles.
        val edit = view.sticker.topRightRotated
        touch(view, MotionEvent.ACTION_DOWN, edit.centerX(), edit.centerY())
        val delete = view.sticker.topLeftRotated
        touch(view, MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY())
        assertEquals(listOf("edit", "delete"), calls)
        assertNull(view.sticker)
    }
}
