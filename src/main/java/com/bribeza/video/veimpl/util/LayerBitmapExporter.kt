/*
 * Renders a text layer to a bitmap with TextLayerRenderer and writes it to the path that
 * TextLayerPaths gives for that layer. It then recycles the bitmap and returns the path.
 * exportLayerPath is the form without layer info. saveBitmap does the encoding and writing.
 */
package com.bribeza.video.veimpl.util

import android.graphics.Bitmap
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.alvaza.models.AEFragmentInfo
import com.bribeza.video.repository.constants.TextLayerPaths
import com.bribeza.video.repository.data.model.ve.TemplateTextLayerInfo
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object LayerBitmapExporter {
    // 生成文本的png文件
    fun exportLayerBitmap(
        layerInfo: TemplateTextLayerInfo,
        text: String?,
        ttf: String?,
        info: AEFragmentInfo.LayerInfo?
    ): String { // 生成图片文件，并且输出到本地磁盘中
        // This bitmap is owned here and is recycled once it is written, so it must not leave this
        // method.
        val bitmap: Bitmap = TextLayerRenderer().render(layerInfo, text, ttf)
        val exportPath: String = if (info != null) {
            TextLayerPaths.getTextImagePath(Utils.getApp(), layerInfo)
        } else {
            TextLayerPaths.getTextImagePath(Utils.getApp(), layerInfo)
        }
        // PNG is lossless, so Bitmap.compress ignores the quality value of 98.
        saveBitmap(bitmap, exportPath, true)
        bitmap.recycle()

        // The path is returned whether or not the write succeeded, because saveBitmap only prints
        // its failures.
        return exportPath
    }

    fun exportLayerPath(layerInfo: TemplateTextLayerInfo, text: String?, ttf: String?): String? {
        return exportLayerBitmap(layerInfo, text, ttf, null)
    }

    fun saveBitmap(bitmap: Bitmap, path: String?, isPng: Boolean) {
        // A null or empty path writes nothing and raises no error.
        if (TextUtils.isEmpty(path)) {
            return
        }

        val file = File(path!!)
        if (file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        try {
            // FileOutputStream creates a missing file and truncates an existing one.
            val fos = FileOutputStream(file)
            if (isPng) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 98, fos)
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
