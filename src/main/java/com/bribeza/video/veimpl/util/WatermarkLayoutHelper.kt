/*
 * computeLayoutRect reads only the image's pixel size. It builds a virtual frame from minSide and
 * the aspect ratio, then turns the image size and the margins into fractions of that frame,
 * anchored to the corner that gravity picks.
 */
package com.bribeza.video.veimpl.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.view.Gravity

/**
 * Where a watermark image sits in an exported frame, as a rect normalised to (0,0)-(1,1) (the
 * form Watermark.setShowRect takes).
 */
object WatermarkLayoutHelper {

    private const val ASSET_PREFIX = "asset://"

    /**
     * The frame is minSide on its short side with the given width/height ratio; the image keeps
     * its pixel size and sits xMargin/yMargin pixels from the corner that gravity names
     * (bottom-right unless gravity says left or top). Null when the image cannot be read.
     */
    fun computeLayoutRect(
        context: Context,
        path: String,
        minSide: Int,
        aspectRatio: Float,
        xMargin: Int,
        yMargin: Int,
        gravity: Int,
    ): RectF? {
        // !(aspectRatio > 0f) also rejects NaN, which fails every comparison.
        if (path.isEmpty() || minSide <= 0 || !(aspectRatio > 0f)) return null
        // With inJustDecodeBounds, decoding fills only outWidth and outHeight and allocates no
        // pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            if (path.startsWith(ASSET_PREFIX)) {
                context.assets.open(path.removePrefix(ASSET_PREFIX)).use { BitmapFactory.decodeStream(it, null, options) }
            } else {
                BitmapFactory.decodeFile(path, options)
            }
        } catch (e: Exception) {
            return null
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        val frameWidth: Float
        val frameHeight: Float
        // e.g. minSide 720 with ratio 16/9 gives a 1280 x 720 frame, and ratio 0.5 gives 720 x
        // 1440.
        if (aspectRatio >= 1f) {
            frameHeight = minSide.toFloat()
            frameWidth = minSide * aspectRatio
        } else {
            frameWidth = minSide.toFloat()
            frameHeight = minSide / aspectRatio
        }
        // e.g. a 200 x 100 image in a 1280 x 720 frame with margins of 20, bottom-right: width
        // 0.15625, height 0.1389, left 1 - 0.015625 - 0.15625 = 0.828125, top 1 - 0.0278 - 0.1389
        // = 0.8333.
        val width = options.outWidth / frameWidth
        val height = options.outHeight / frameHeight
        // Gravity.START also counts as left because the mask drops its relative bit; center and
        // every other horizontal value anchor to the right.
        val left = if (gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.LEFT) {
            xMargin / frameWidth
        } else {
            1f - xMargin / frameWidth - width
        }
        val top = if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.TOP) {
            yMargin / frameHeight
        } else {
            1f - yMargin / frameHeight - height
        }
        return RectF(left, top, left + width, top + height)
    }
}
