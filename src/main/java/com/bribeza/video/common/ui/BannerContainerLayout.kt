package com.bribeza.video.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bribeza.video.common.databinding.BannerContainerLayoutBinding

/**
 * Holds a banner ad: shows the shimmering placeholder until the ad view replaces it
 * (BannerAd clears the container and adds the loaded AdView).
 */
class BannerContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        BannerContainerLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
