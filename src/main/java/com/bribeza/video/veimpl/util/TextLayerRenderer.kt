/*
 * render builds a fresh bitmap on each call. It sizes an ARGB_8888 bitmap to the layer and
 * prepares a TextPaint from the layer's style. It wraps the text with StaticLayout to the padded
 * width and draws a stroke pass under a fill pass. The class keeps no state between calls.
 */
package com.bribeza.video.veimpl.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.bribeza.video.repository.data.model.ve.TemplateTextLayerInfo
import java.io.File

/**
 * Draws a text layer's content into a bitmap of the layer's box: its font file (when present),
 * size, colour, opacity, bold/italic, alignment, padding and stroke.
 */
class TextLayerRenderer {

    fun render(layerInfo: TemplateTextLayerInfo, text: String?, ttf: String?): Bitmap {
        // Sizes below 1 are raised to 1 because createBitmap rejects zero or negative dimensions.
        val width = layerInfo.width.coerceAtLeast(1)
        val height = layerInfo.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val style = when {
            layerInfo.bold && layerInfo.italic -> Typeface.BOLD_ITALIC
            layerInfo.bold -> Typeface.BOLD
            layerInfo.italic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        val base = if (!ttf.isNullOrEmpty() && File(ttf).exists()) Typeface.createFromFile(ttf) else Typeface.DEFAULT
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = Typeface.create(base, style)
            // Without a font size, the text is half the box height; e.g. a 120 px high box gives
            // 60 px text.
            textSize = if (layerInfo.fontSize > 0) layerInfo.fontSize.toFloat() else height / 2f
            color = layerInfo.textColor
            // This is set after color, so it replaces the colour's own alpha; e.g. a layer alpha
            // of 0.5 gives 127.
            alpha = (layerInfo.alpha * 255).toInt().coerceIn(0, 255)
        }
        // Appending four zeros makes indexes 0 to 3 exist even for a short or empty list. Below,
        // indexes 0 and 2 narrow the layout width, and 0 and 1 offset the drawing.
        val padding = layerInfo.textPadding + listOf(0, 0, 0, 0)
        val align = when (layerInfo.alignment.lowercase()) {
            "center" -> Layout.Alignment.ALIGN_CENTER
            "right" -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_NORMAL
        }
        val content = text.orEmpty()
        val layoutWidth = (width - padding[0] - padding[2]).coerceAtLeast(1)
        // One builder serves both passes, so the stroke and the fill wrap into identical lines.
        val builder = { p: TextPaint ->
            StaticLayout.Builder.obtain(content, 0, content.length, p, layoutWidth).setAlignment(align)
                .apply { if (layerInfo.lineNum > 0) setMaxLines(layerInfo.lineNum) }.build()
        }
        val canvas = Canvas(bitmap)
        canvas.translate(padding[0].toFloat(), padding[1].toFloat())
        // The stroke is drawn first, so the fill then covers its inner half.
        if (layerInfo.strokeWidth > 0) {
            val stroke = TextPaint(paint).apply {
                this.style = Paint.Style.STROKE
                strokeWidth = layerInfo.strokeWidth.toFloat()
                color = layerInfo.strokeColor
            }
            builder(stroke).draw(canvas)
        }
        builder(paint).draw(canvas)
        return bitmap
    }
}
