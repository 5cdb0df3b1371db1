/*
 * Feeds two-finger pinches to CameraZoomHandler and checks the zoom it keeps and writes to
 * Robolectric's camera. Each camera gets its zoom support and maximum through its parameters.
 * setMainCamera then initializeZoom must run before touches, and again after a camera change,
 * which clamps the kept zoom into the new range.
 */
package com.video.music.editor.maker.recorder

import android.app.Application
import android.hardware.Camera
import android.os.SystemClock
import android.view.MotionEvent
import com.video.music.editor.maker.recorder.handler.CameraZoomHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraZoomHandlerTest {

    private fun pinch(action: Int, span: Float): MotionEvent {
        val ids = arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 })
        // Two pointers on one row, span pixels apart, so the finger distance equals span.
        val coords = arrayOf(
            MotionEvent.PointerCoords().apply { x = 100f; y = 100f },
            MotionEvent.PointerCoords().apply { x = 100f + span; y = 100f }
        )
        val now = SystemClock.uptimeMillis()
        return MotionEvent.obtain(now, now, action, 2, ids, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    private fun zoomCamera(maxZoom: Int, supported: Boolean = true): Camera {
        val camera = Camera.open()
        val parameters = camera.parameters
        parameters.set("zoom-supported", supported.toString())
        parameters.set("max-zoom", maxZoom.toString())
        // The changed parameters are set back on the camera, so its later parameters report the
        // new support and range.
        camera.parameters = parameters
        return camera
    }

    @Test
    fun pinchMovesZoomWithinCameraRangeAndAppliesIt() {
        val camera = zoomCamera(30)
        val handler = CameraZoomHandler()
        handler.setMainCamera(camera)
        handler.initializeZoom()

        // Starts at 200 px and widens to 300, half again the start; with a maximum of 30 the test
        // expects 15 on both the handler and the camera.
        handler.onTouch(pinch(MotionEvent.ACTION_POINTER_DOWN, 200f))
        handler.onTouch(pinch(MotionEvent.ACTION_MOVE, 300f))
        assertEquals(15, handler.zoomValue)
        assertEquals(15, camera.parameters.zoom)

        // Spreading far past double the start stops at the camera's maximum.
        handler.onTouch(pinch(MotionEvent.ACTION_MOVE, 2000f))
        assertEquals(30, handler.zoomValue)

        // A new pinch closing the fingers stops at 0.
        handler.onTouch(pinch(MotionEvent.ACTION_POINTER_DOWN, 400f))
        // From 30, narrowing 400 px down to 10 pushes zoom below the range, and it is held at 0.
        handler.onTouch(pinch(MotionEvent.ACTION_MOVE, 10f))
        assertEquals(0, handler.zoomValue)
    }

    @Test
    fun zoomIsClampedIntoTheRangeOfANewCamera() {
        val handler = CameraZoomHandler()
        handler.setMainCamera(zoomCamera(30))
        handler.initializeZoom()
        handler.onTouch(pinch(MotionEvent.ACTION_POINTER_DOWN, 100f))
        handler.onTouch(pinch(MotionEvent.ACTION_MOVE, 500f))
        assertEquals(30, handler.zoomValue)

        handler.setMainCamera(zoomCamera(10))
        handler.initializeZoom()
        // The zoom of 30 kept from the old camera is clamped to the new maximum of 10.
        assertEquals(10, handler.zoomValue)

        // A camera without zoom leaves only 0, and a single finger is not a pinch.
        handler.setMainCamera(zoomCamera(10, supported = false))
        handler.initializeZoom()
        assertEquals(0, handler.zoomValue)
        val now = SystemClock.uptimeMillis()
        // A one-pointer move is not handled, so onTouch returns false.
        assertEquals(false, handler.onTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1f, 1f, 0)))
    }
}
