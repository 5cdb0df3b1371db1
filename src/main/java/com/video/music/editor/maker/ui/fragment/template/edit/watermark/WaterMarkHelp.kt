/*
 * Adds a single watermark overlay to a parent layout and positions it from the cached export
 * configuration. addWatermark inflates the view hidden, wires its close icon and stroke frame,
 * then posts layoutWatermark so it runs after the view has been measured. layoutWatermark turns
 * the configured gravity and x/y offsets into a frame inside the parent, writes that frame into
 * the view's size and margins, and only then makes the view visible. refreshCloseIcon and
 * hideCloseAndStroke change the close icon and frame afterwards, and taps anywhere on the
 * watermark go to onAdClickListener.
 */
package com.video.music.editor.maker.ui.fragment.template.edit.watermark

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.video.music.editor.maker.R
import com.video.music.editor.maker.purchase.VipInfoManager
import com.bribeza.video.repository.data.cache.ExportSettingsCache

/**
 * Places one watermark view inside a layout; mWatermark, closeBtn and bgStroke are set
 * only when the export configuration has a non-empty watermark path.
 */
class WaterMarkHelp {
    lateinit var mWatermark: View
    /**
     * Cached measured size; stays 0 until the first layout pass reads it from the view, after
     * which later layouts reuse it.
     */
    private var watermarkWidth = 0
    private var watermarkHeight = 0

    lateinit var closeBtn: AppCompatImageView
    lateinit var bgStroke: ConstraintLayout


    fun addWatermark(
        context: Context,
        parent: ViewGroup,
        isFreeUser: Boolean = true
    ) {
        val configuration = ExportSettingsCache.getExportConfiguration()
        val watermarkPath = configuration.watermarkPath
        if (watermarkPath.isNotEmpty()) {
            // Inflated with no root, so the layout params from addView below decide its size, not
            // the XML root's.
            mWatermark = LayoutInflater.from(context).inflate(R.layout.layout_water_mark, null)
            // Kept invisible until layoutWatermark has placed it, so it never shows at its default
            // top-left spot.
            mWatermark.visibility = View.INVISIBLE
            parent.addView(
                mWatermark,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            closeBtn= mWatermark.findViewById<AppCompatImageView>(R.id.iv_close)!!
            bgStroke =  mWatermark.findViewById<ConstraintLayout>(R.id.view_water_mark)!!
            VipInfoManager.getInstance().isVip()
            closeBtn.setImageResource(R.mipmap.cat_label_remove_logo)
            // Paying users get the watermark with no close button and no border.
            if(!isFreeUser){
                hideCloseAndStroke()
            }
            // Posting waits for the view's first layout, so its width and height are known rather
            // than 0.
            mWatermark.post {
                layoutWatermark(parent,this@WaterMarkHelp)

            }
            // Clicks on the whole watermark, not only the close icon, go to onAdClickListener.
            mWatermark.setOnClickListener {
                onAdClickListener?.invoke()
            }
        }
    }


    fun hideWatermark() {
        mWatermark.visibility = View.GONE
    }

    /**
     * 隐藏关闭按钮和边框
     */
    fun hideCloseAndStroke() {
        closeBtn.visibility = View.INVISIBLE
        bgStroke.setBackgroundColor(Color.TRANSPARENT) // 传递 Android 颜色值
    }

    /**
     * 刷新关闭图标
     */
    fun refreshCloseIcon() {
        // A no-op when addWatermark found no watermark path and never set the views.
        if (this::closeBtn.isInitialized) {
            val isVip = VipInfoManager.getInstance().isVip()
            closeBtn.setImageResource(
                if (isVip) R.mipmap.cat_label_remove_logo else R.mipmap.cat_watermark_colse_ad
            )
        }
    }

    /**
     * Defaults to an empty action; setting it to null silences clicks.
     */
    var onAdClickListener: (() -> Unit)? = {}

    companion object {
        private fun layoutWatermark(root: ViewGroup, waterMarkHelp: WaterMarkHelp) {
            val configuration  = ExportSettingsCache.getExportConfiguration()
            val rWidth = root.width
            val rHeight = root.height
            val contentFrame = Rect()
            // Starts at the parent's origin, so the frame it produces is relative to the parent
            // and can be used directly as margins.
            val displayFrame = Rect(0, 0, rWidth, rHeight)

            val gravity = configuration.mWatermarkGravity

            // 确保有效的宽高值
            if (waterMarkHelp.watermarkWidth == 0 || waterMarkHelp.watermarkHeight == 0) {
                waterMarkHelp.watermarkWidth = waterMarkHelp.mWatermark.width
                waterMarkHelp.watermarkHeight = waterMarkHelp.mWatermark.height
            }

            // 核心对齐逻辑
            Gravity.apply(
                gravity,
                waterMarkHelp.watermarkWidth,
                waterMarkHelp.watermarkHeight,
                displayFrame,
                configuration.xAdj,
                configuration.yAdj,
                contentFrame
            )

            // 更新布局参数
            // The parent's own params type is kept, so any layout can hold the watermark.
            val layoutParams = (waterMarkHelp.mWatermark.layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = contentFrame.width()
                height = contentFrame.height()
                // Margins carry the computed offset of contentFrame, along with its width and height.
                leftMargin = contentFrame.left
                // Example: parent 1080x1920, watermark 200x80, gravity BOTTOM|RIGHT, xAdj 20, yAdj
                // 30 gives left 1080-20-200 = 860 and top 1920-30-80 = 1810.
                topMargin = contentFrame.top
            }

            waterMarkHelp.mWatermark.visibility = View.VISIBLE
            // Assigning the params again is what requests a new layout with the new size and
            // margins.
            waterMarkHelp.mWatermark.layoutParams = layoutParams

        }
    }
}
