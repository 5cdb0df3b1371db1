/*
 * Exercises SelfieSegmenterImpl, built through SelfieSegmenterFactory, on small synthetic bitmaps.
 * segment works only between load and close. The mask keeps the input's size, swaps width and
 * height for a 90 degree rotation, and scores the subject square high and the background low. The
 * tests also check that a second load keeps the same graph and that frameCount advances with each
 * segment only in single image mode.
 */
package com.google.mlkit.vision.segmentation.internal

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import com.google.mlkit.common.internal.CommonComponentRegistrar
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.common.sdkinternal.ModelContext
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.common.internal.VisionCommonRegistrar
import com.google.mlkit.vision.segmentation.SegmentationMask
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelfieSegmenterImplTest {

    @Before
    fun initMlKit() {
        // InputImage needs the ML Kit context that the libraries' init provider sets up in the app.
        MlKitContext.initializeIfNeeded(
            RuntimeEnvironment.getApplication(),
            listOf(CommonComponentRegistrar(), VisionCommonRegistrar())
        )
    }

    /**
     * The cast exposes implementation fields such as mediaPipeGraph, isFirstRun and frameCount,
     * which the tests read directly.
     */
    private fun segmenter(mode: Int = SelfieSegmenterOptions.SINGLE_IMAGE_MODE) =
        SelfieSegmenterFactory(ModelContext("segmentation-selfie")).create(
            SelfieSegmenterOptions.Builder().setDetectorMode(mode).build()
        ) as SelfieSegmenterImpl

    /** A grey picture with a red square in the middle third. */
    private fun picture(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (y in 0 until height) for (x in 0 until width) {
            // Middle third on each axis. For 30x18 that is x in 10 until 20 and y in 6 until 12,
            // so the sample at (15, 9) lies inside the square and (1, 1) outside it.
            val inside = x in width / 3 until 2 * width / 3 && y in height / 3 until 2 * height / 3
            bitmap.setPixel(x, y, if (inside) Color.RED else Color.GRAY)
        }
        return bitmap
    }

    /**
     * The buffer holds one 4-byte float per pixel in row order, so pixel (x, y) starts at byte (y
     * * width + x) * 4; for (15, 9) on a 30-wide mask that is (9 * 30 + 15) * 4 = 1140.
     */
    private fun SegmentationMask.at(x: Int, y: Int) = buffer.getFloat((y * width + x) * 4)

    @Test
    fun segmentNeedsLoadAndCloseEndsIt() {
        val segmenter = segmenter()
        val image = InputImage.fromBitmap(picture(12, 12), 0)
        // Before load there is no graph, and segment throws a RuntimeException.
        assertThrows { segmenter.segment(image) }

        segmenter.load()
        segmenter.segment(image)
        // isFirstRun turns false after the first segment call.
        assertFalse(segmenter.isFirstRun)

        segmenter.close()
        // close drops the graph and sets isFirstRun back to true, which returns the segmenter to
        // its unloaded state, where segment throws again.
        assertNull(segmenter.mediaPipeGraph)
        assertTrue(segmenter.isFirstRun)
        assertThrows { segmenter.segment(image) }
    }

    @Test
    fun maskMarksTheSubjectAndFollowsTheRotation() {
        val segmenter = segmenter().apply { load() }
        val mask = segmenter.segment(InputImage.fromBitmap(picture(30, 18), 0))
        assertEquals(30, mask.width)
        assertEquals(18, mask.height)
        // The mask value is above 0.9 at the red square's centre and below 0.1 in the grey corner.
        assertTrue(mask.at(15, 9) > 0.9f)
        assertTrue(mask.at(1, 1) < 0.1f)

        // With rotation 90, the 30x18 bitmap comes out as an 18-wide, 30-high mask.
        val rotated = segmenter.segment(InputImage.fromBitmap(picture(30, 18), 90))
        assertEquals(18, rotated.width)
        assertEquals(30, rotated.height)
    }

    @Test
    fun loadIsOnceAndOnlySingleImageModeCountsFrames() {
        val single = segmenter(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
        single.load()
        val graph = single.mediaPipeGraph
        single.load()
        // Reference equality: the second load keeps the first graph instead of building a new one.
        assertTrue(graph === single.mediaPipeGraph)
        // In single image mode, load already counts one frame and each segment adds one more.
        assertEquals(1, single.frameCount)
        single.segment(InputImage.fromBitmap(picture(8, 8), 0))
        assertEquals(2, single.frameCount)

        val stream = segmenter(SelfieSegmenterOptions.STREAM_MODE).apply { load() }
        stream.segment(InputImage.fromBitmap(picture(8, 8), 0))
        // In stream mode, the count stays at one after a segment.
        assertEquals(1, stream.frameCount)
    }

    /**
     * Passes only if block throws a RuntimeException. Any other Throwable escapes and fails the
     * test, and a normal return raises AssertionError.
     */
    private fun assertThrows(block: () -> Unit) {
        try {
            block()
        } catch (expected: RuntimeException) {
            return
        }
        throw AssertionError("expected an exception")
    }
}
