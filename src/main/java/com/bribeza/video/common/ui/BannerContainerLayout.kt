/*
 * A frame that inflates its placeholder layout as a child and starts its shimmer at once.
 */
package com.bribeza.video.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bribeza.video.common.databinding.BannerContainerLayoutBinding

/**
 * The slot a banner ad goes into: it shows the shimmering banner placeholder until the loaded
 * banner takes the place of its children.
 */
class BannerContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true adds the binding's root to this frame; the binding is not
     * kept.
     */
    init {
        BannerContainerLayoutBinding.inflate(LayoutInflater.from(context), this, true)
            .shimmerLayout.startShimmer()
    }
}
