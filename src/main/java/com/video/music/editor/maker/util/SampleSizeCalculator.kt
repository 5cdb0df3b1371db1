/*
 * Finds the smallest power-of-two divisor that makes both bitmap sides fit within the given
 * bounds.
 */
package com.video.music.editor.maker.util

object SampleSizeCalculator {
    fun calculateInSampleSize(maxW: Int, maxH: Int, bitmapW: Int, bitmapH: Int): Int {
        var inSampleSize = 1
        while (true) {
            // For 4000x3000 into 1080x1080: 1 and 2 are too large, and at 4 the sides are 1000 and
            // 750, so it returns 4.
            if (bitmapW / inSampleSize > maxW || bitmapH / inSampleSize > maxH) {
                inSampleSize = inSampleSize shl 1
            } else {
                return inSampleSize
            }
        }
    }
}
