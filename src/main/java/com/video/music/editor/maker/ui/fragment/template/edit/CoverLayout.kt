/*
 * Adds a watermark to the frame when the policy asks for one, then waits for layout to size the
 * cover image to the video's aspect ratio. The progress view and the frame are then set 10dp wider
 * and taller than the cover so they surround it.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver

import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.ui.fragment.template.edit.watermark.WaterMarkHelp

internal fun CameraExportFragment.setupCoverLayout(context: Context) {
    if (watermarkPolicy.shouldShowWatermark()) {
        val waterMarkHelp = WaterMarkHelp()
        waterMarkHelp.addWaterMark(context, binding.rlFrame, false)
    }
    binding.ivCover.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            val width = binding.ivCover.width
            // The width is zero until the cover has been measured.
            if  (width > 0) {
                val videoWidth = getVideoWidth()
                val videoHeight = getVideoHeight()
                if (videoHeight > 0 && videoWidth > 0) {
                    // The height follows the video's aspect ratio: a 1080-wide cover for a
                    // 1920x1080 video gets about 607.
                    val height = width * videoHeight / videoWidth
                    val params = binding.ivCover.layoutParams
                    params.width = width
                    params.height = height + SizeUtils.dp2px(4f)
                    binding.ivCover.layoutParams = params

                    val paramsProgress =
                        binding.squareProgress.layoutParams
                    paramsProgress.width = width + SizeUtils.dp2px(10f)
                    paramsProgress.height = height + SizeUtils.dp2px(10f)
                    binding.squareProgress.layoutParams = paramsProgress
                    binding.squareProgress.visibility = View.VISIBLE

                    val paramFrame = binding.rlFrame.layoutParams
                    paramFrame.width = width + SizeUtils.dp2px(10f)
                    paramFrame.height = height + SizeUtils.dp2px(10f)
                    binding.rlFrame.layoutParams = paramFrame

                    // The listener is removed only after sizing, so a zero width or video size
                    // retries on the next layout pass.
                    binding.ivCover.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        }
    })
}
