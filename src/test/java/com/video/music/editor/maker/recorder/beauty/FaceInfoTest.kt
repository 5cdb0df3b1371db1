/*
 * Checks that FaceInfo's mirrored eye triangle maps each x to 1 minus that x, for both eyes and
 * the nose.
 */
package com.video.music.editor.maker.recorder.beauty

import android.app.Application
import android.graphics.PointF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FaceInfoTest {

    @Test
    fun aMirroredEyeTriangleFlipsTheEyesAsWellAsTheNose() {
        val points = Array(106) { PointF(0.5f, 0.5f) }
        points[46] = PointF(0.45f, 0.6f)
        points[104] = PointF(0.3f, 0.4f)
        points[105] = PointF(0.6f, 0.4f)

        // The nose point at index 46 sits at 0.45, so mirroring puts it at 0.55. The 1e-6
        // tolerance absorbs float error.
        val triangle = FaceInfo(0, 1f, null, points).getEyeTriangle(true)

        // mirrored, the right eye at 0.6 lands at 0.4 on the left and the left eye at 0.3 at 0.7
        assertEquals(0.4f, triangle.left.x, 1e-6f)
        assertEquals(0.7f, triangle.right.x, 1e-6f)
        assertEquals(0.55f, triangle.nose.x, 1e-6f)
    }
}
