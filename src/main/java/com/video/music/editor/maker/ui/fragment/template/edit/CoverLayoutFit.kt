/*
 * Shows a watermark over the frame when the template host has one, then waits for the first layout
 * pass where the cover and preview both have a size. It sizes the cover to its own width at the
 * preview's aspect ratio and makes the progress view and frame 10dp larger around it, so this
 * sizing happens once.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.ui.fragment.template.edit.watermark.WaterMarkHelp

/** Cover setup and layout fit. */
internal fun PreExportFragment.initCover(context: Context) {

        if (templateHost.hasWatermark()) {
            WaterMarkHelp().show(context, binding.rlFrame, false)
        }

        binding.cover.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val maxWidth = binding.cover.width
                    // Returning early keeps the listener attached, so a later layout pass retries
                    // once sizes are known.
                    if (maxWidth <= 0) return

                    val lp = binding.cover.layoutParams
                    val videoWidth = templateHost.previewView.width
                    val videoHeight = templateHost.previewView.height
                    if (videoHeight <= 0 || videoWidth <= 0) return

                    // Integer math keeps the aspect ratio: a 1080x1920 preview with a 540 wide
                    // cover gives 1920*540/1080 = 960.
                    val maxHeight = videoHeight * maxWidth / videoWidth
                    lp.width = maxWidth
                    lp.height = maxHeight  + SizeUtils.dp2px(4f)
                    binding.cover.layoutParams = lp

                    // clip the cover frame to the outline provider
                    binding.coverFrame.clipToOutline = true
                    binding.coverFrame.outlineProvider = coverOutlineProvider()

                    val cirLp = binding.squareProgress.layoutParams
                    cirLp.width = maxWidth + SizeUtils.dp2px(10f)
                    cirLp.height = maxHeight + SizeUtils.dp2px(10f)
                    binding.squareProgress.layoutParams = cirLp
                    binding.squareProgress.visibility = View.VISIBLE

                    val rlLp = binding.rlFrame.layoutParams
                    rlLp.width = maxWidth + SizeUtils.dp2px(10f)
                    rlLp.height = maxHeight + SizeUtils.dp2px(10f)
                    binding.rlFrame.layoutParams = rlLp

                    // Setting layout params requests a new layout, so without this removal the
                    // sizing would repeat on each pass.
                    binding.cover.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
    }
