package com.bribeza.video.veimpl.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.RectF

/**
 * Where a watermark image sits in an exported frame, as a rect in 0..1 of the frame: at the
 * bottom-right corner, xAdj/yAdj (plus margin) pixels in from the edges.
 */
object WatermarkUtils {

    fun getWatermarkRect(
        context: Context,
        path: String,
        resolution: Int,
        aspectRatio: Float,
        xAdj: Int,
        yAdj: Int,
        margin: Int
    ): RectF? {
        if (path.isEmpty() || resolution <= 0 || aspectRatio <= 0f) return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching {
            context.assets.open(path.removePrefix("asset://")).use { BitmapFactory.decodeStream(it, null, options) }
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        val width = resolution.toFloat()
        val height = resolution / aspectRatio
        val right = 1f - (xAdj + margin) / width
        val bottom = 1f - (yAdj + margin) / height
        return RectF(right - options.outWidth / width, bottom - options.outHeight / height, right, bottom)
    }
}
